/*
 * Tests the contact picker for a logged-in passenger. First, a screen is told its READ_CONTACTS
 * request was denied, and it shows a message view with a settings button. Then the permission is
 * granted and Agenda is registered under the contacts authority, answering every query with a
 * fixed two-row cursor. A second screen lists those rows. Clicking the second row finishes it with
 * RESULT_OK and a JSON contact carrying the name, number, the passenger's client id and an active
 * flag.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.selnelia.bean.BeanMapper;
import testsupport.Home322;
import testsupport.TestBackend;

/**
 * A contact of the phone chosen to ride: without access to the contacts the screen asks for it;
 * with access the chosen one goes back as the passenger's contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ActContactosTest {

    /** The phone's contacts. */
    public static class Agenda extends ContentProvider {
        /**
         * Static so the test can set the cursor before Robolectric creates the provider; every
         * query returns this same cursor whatever URI, projection or selection is asked for.
         */
        static MatrixCursor filas;

        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return filas; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Inserts, deletes and updates change nothing and return null or 0.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void phoneContactIsHandedBackOnceContactsAreAllowed() throws Exception {
        TestBackend.start();
        BeanClienteUsuario cliente = Home322.loggedIn("contactos@correo.pe");

        ActContactos negado = Robolectric.buildActivity(ActContactos.class).setup().get();
        // The denial is handed straight to the screen's callback with request code 100 and one
        // DENIED entry, without any dialog.
        negado.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, negado.findViewById(R.id.aco_viewMessage).getVisibility());
        assertEquals("Ir a configuración", ((TextView) negado.findViewById(R.id.ve_button)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The columns are the Phone data keys plus "account_type"; each row below gives the six
        // values in that order, with no photo.
        MatrixCursor agenda = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, "account_type"});
        agenda.addRow(new Object[]{7L, "Pedro Soto", "911222333", null, "k7", "local"});
        agenda.addRow(new Object[]{9L, "Rosa Díaz", "922333444", null, "k9", "local"});
        Agenda.filas = agenda;
        // Registering under ContactsContract.AUTHORITY makes content-resolver queries for contacts
        // reach Agenda.
        Robolectric.buildContentProvider(Agenda.class).create(ContactsContract.AUTHORITY);

        ActContactos screen = Robolectric.buildActivity(ActContactos.class).setup().get();
        RecyclerView lista = screen.findViewById(R.id.aco_rcvContactos);
        // Measuring and laying out by hand creates the view holders that
        // findViewHolderForAdapterPosition needs; the 4000-pixel bound leaves room for both rows.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 1080, lista.getMeasuredHeight());
        assertEquals(2, lista.getAdapter().getItemCount());
        lista.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String json = shadowOf(screen).getResultIntent().getStringExtra("result");
        BeanContacto elegido = BeanMapper.fromJson(json, BeanContacto.class);
        assertEquals("Rosa Díaz", elegido.getNombre());
        assertEquals("922333444", elegido.getTelefono());
        // The JSON is matched with a space after each colon, as it is produced here, and is also
        // the failure message.
        assertTrue(json, json.contains("\"idCliente\": " + cliente.getIdCliente()) && json.contains("\"activo\": true"));
    }
}
