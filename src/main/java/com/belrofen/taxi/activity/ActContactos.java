/*
 * Lets the user pick a device contact or type one in, and returns it to the calling activity as
 * JSON in the "result" extra. On start it checks READ_CONTACTS: if granted it lists phone rows in
 * a RecyclerView; if not, it shows a message whose button asks again or opens the app settings.
 * The floating button switches between the list and a manual-entry form. Both paths end in
 * sendContactResult, which sets the result and closes the activity.
 */
package com.belrofen.taxi.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import contact.ContactosAdapter;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import java.util.ArrayList;

import app.listener.ItemClickListener;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.renlerel.bean.contacto.BeanContacto;

public class ActContactos extends BaseActivity implements View.OnClickListener {

    @SDBindView(R.id.aco_rcvContactos)
    RecyclerView rcvContactos;

    @SDBindView(R.id.aco_fabContactosAñadir)
    SDFloatingActionButton fabContactosAñadir;

    @SDBindView(R.id.aco_txvContactoNombre)
    EditText txvContactoNombre;

    @SDBindView(R.id.aco_txvContactoTelefono)
    EditText txvContactoTelefono;

    @SDBindView(R.id.aco_btnContactoAñadir)
    Button btnContactoAñadir;

    @SDBindView(R.id.aco_viewMessage)
    View viewMessage;

    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;

    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;

    @SDBindView(R.id.ve_button)
    Button viewEmptyButton;

    @SDBindView(R.id.aco_viewNewContact)
    View viewNewContact;

    /**
     * Only one permission is checked, so showPermissionDenied can pass element 0 to the rationale
     * check.
     */
    private static String[] contactPermissions = {Manifest.permission.READ_CONTACTS};
    /**
     * Request code for the app-settings screen, kept apart from code 100, which is used for the
     * runtime permission request.
     */
    private final int contactsRequestCode = 1;
    /**
     * True while the list (or the empty/denied message) is showing; false while the manual-entry
     * form is showing.
     */
    private boolean listMode = true;

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_contacts_operation);
        setupToolbar(R.id.aco_toolbar, true);

        fabContactosAñadir.setVisibility(View.VISIBLE);
        fabContactosAñadir.setOnClickListener(this);
        btnContactoAñadir.setOnClickListener(this);

        // Runs after the bound views are set up, because loading the list and showing the denied
        // message both write to them.
        checkContactsPermission();
    }

    @Override
    public void onPermissionResult(int requestCode, boolean permisoOtorgado) {
        switch (requestCode) {
            // Matches the code passed to askPermissions in checkContactsPermission.
            case 100: {
                if (permisoOtorgado) {
                    loadContactList();
                } else {
                    showPermissionDenied();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called when the user comes back from the settings screen. The list is loaded only if the
        // permission was granted there; otherwise the denied message stays.
        if (requestCode == contactsRequestCode) {
            if (hasPermissions(contactPermissions)) {
                loadContactList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == fabContactosAñadir) {
            // Going to the form hides the list and message and swaps the button icon. Going back
            // shows the list only if the permission is held, else the message again.
            if (listMode) {
                txvContactoNombre.requestFocus();
                showKeyboard(txvContactoNombre);

                fabContactosAñadir.setImageResource(R.drawable.vector_ic_perm_contact_calendar);
                viewMessage.setVisibility(View.GONE);
                viewNewContact.setVisibility(View.VISIBLE);
                rcvContactos.setVisibility(View.GONE);
            } else {
                hideKeyboard();

                fabContactosAñadir.setImageResource(R.drawable.vector_ic_person_add);
                viewNewContact.setVisibility(View.GONE);

                if (hasPermissions(contactPermissions)) {
                    rcvContactos.setVisibility(View.VISIBLE);
                } else {
                    viewMessage.setVisibility(View.VISIBLE);
                }
            }
            // Flipped after the views change, so the branch above reads the mode that was active
            // before the tap.
            listMode = !listMode;
            return;
        }

        // A typed contact has no id; sendContactResult still adds the client id and active flag
        // before returning it.
        if (view == btnContactoAñadir) {
            String nombre = txvContactoNombre.getText().toString().trim();
            String telefono = txvContactoTelefono.getText().toString().trim();

            BeanContacto contacto = new BeanContacto();
            contacto.setNombre(nombre);
            contacto.setTelefono(telefono);
            sendContactResult(contacto);
        }
    }

    private ArrayList queryContacts() {
        ArrayList list = new ArrayList<BeanContacto>();

        // Reads phone data rows, not contacts, so a contact with two numbers gives two entries.
        // Results are sorted by display name A to Z, and the selection keeps only rows flagged as
        // having a number.
        Cursor phonesCursor = getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                                "account_type"
                        },
                        ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1 ",
                        null,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC",
                        null);

        // A null cursor or zero rows gives an empty list, which loadContactList shows as the
        // empty-contacts message.
        if (phonesCursor != null) {
            if (phonesCursor.getCount() > 0) {
                while (phonesCursor.moveToNext()) {
                    long idContacto = phonesCursor.getLong(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String nombre = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String telefono = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    BeanContacto contacto = new BeanContacto();
                    contacto.setId(idContacto);
                    contacto.setNombre(nombre);
                    contacto.setTelefono(telefono);
                    list.add(contacto);
                }
            }
            // Closed inside the null check, once every row has been copied into beans.
            phonesCursor.close();
        }
        return list;
    }

    private void showEmptyContacts() {
        viewMessage.setVisibility(View.VISIBLE);
        viewEmptyImage.setImageResource(R.drawable.vector_ic_perm_contact_calendar);
        viewEmptyTitle.setText("Usted no cuenta con contactos registrados, puede añadir un contacto manualmente.");
        viewEmptyButton.setVisibility(View.GONE);
    }

    private void showPermissionDenied() {
        viewMessage.setVisibility(View.VISIBLE);
        viewEmptyImage.setImageResource(R.drawable.vector_ic_perm_contact_calendar);
        viewEmptyTitle.setText("Para continuar. permita que la aplicacion acceda a sus contactos a través de la Configuracion.");
        viewEmptyButton.setText("Ir a configuración");
        viewEmptyButton.setVisibility(View.VISIBLE);
        // If the system will still show the permission prompt, ask again in place. If it won't
        // (for example after a permanent denial), open the app settings, whose result comes back
        // to onActivityResult.
        viewEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), contactPermissions[0])) {
                    checkContactsPermission();
                } else {
                    startAppSettings();
                }
            }
        });
    }

    private void loadContactList() {
        // The layout manager is set on every call, so a reload after returning from settings still
        // has one.
        this.rcvContactos.setLayoutManager(new LinearLayoutManager(getContext()));

        ArrayList list = queryContacts();
        if (list.isEmpty() == false) {
            viewMessage.setVisibility(View.GONE);

            // Tapping a row returns that contact right away, in the same way the manual form's add
            // button does.
            ContactosAdapter adapter = new ContactosAdapter(list, new ItemClickListener() {
                @Override
                public void onItemClick(Object o) {
                    BeanContacto contacto = (BeanContacto) o;
                    sendContactResult(contacto);
                }
            });
            rcvContactos.setAdapter(adapter);
        } else {
            showEmptyContacts();
        }
    }

    private void startAppSettings() {
        // Opens this app's details page in system settings; request code 1 is contactsRequestCode.
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())) , 1);
    }

    private void sendContactResult(BeanContacto contacto) {
        // Tags the contact with the signed-in user's client id and marks it active. The caller
        // then gets it as a JSON string, not a parcelable.
        contacto.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
        contacto.setActivo(true);
        Intent intent = new Intent();
        intent.putExtra("result" , BeanMapper.toJson(contacto));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void checkContactsPermission() {
        if (hasPermissions(contactPermissions)) {
            loadContactList();
        } else {
            // The answer arrives in onPermissionResult with code 100.
            askPermissions(contactPermissions , 100);
        }
    }
}
