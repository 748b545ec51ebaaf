/*
 * Lists the customer's saved payment cards, opens ActRegistrarTarjeta to add one, and either shows
 * a card's details with a delete action or, when started with ExtraKeyIsPayment true, returns the
 * tapped card's token to the caller. Requests are told apart by process id: GetPaymentTask runs
 * with id 1 and RevokePaymentTask with id 2. onMessageDismissed fills the list on id 1 and reloads
 * it after a successful delete on id 2. The detail dialog is built once and refilled for each
 * tapped card, and deleteCard reads the token back from that dialog. Leaving the screen goes
 * through setResultAndFinish, which puts the token id and card name in the result intent.
 */
package com.belrofen.taxi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.util.AppConstants;
import app.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import app.listener.ItemClickListener;

import app.payment.GetPaymentTask;
import app.payment.RevokePaymentTask;

import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;

import app.dialog.BottomAlertDialog;
import app.dialog.Dialogs;

import util.ActivityHelper;
import config.ConfigUtils;
import app.taxi.ServerConfig;

public class ActMetodoPago extends BaseActivity {

    private BottomAlertDialog dialog;
    private String clientId;
    /**
     * Cards from the last successful load; null until the first load finishes.
     */
    private ArrayList cards;
    @SDBindView(R.id.metodo_pago_list)
    RecyclerView cardList;
    @SDBindView(R.id.metodo_pago_add)
    View metodoPagoAdd;
    @SDBindView(R.id.ap_layout_loading)
    View viewLoading;
    @SDBindView(R.id.ap_layout_empty)
    View viewEmpty;
    @SDBindView(R.id.ap_layout_main)
    View viewMain;
    @SDBindView(R.id.vl_message)
    TextView viewLoadingMessage;
    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;
    @SDBindView(R.id.ve_message)
    TextView viewEmptyMessage;
    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;
    private BeanClienteUsuario clientUser;
    /**
     * Set only by readExtras; true makes a tap return the card, false opens the detail dialog.
     */
    private Boolean isPayment = false;
    /**
     * Last tapped card; fillCardDialog reads it.
     */
    private BeanCardPaymentInfo selectedCard;
    private final int defaultMode = 1;
    private TextView cardNumberField;
    private TextView cardNameField;
    private TextView cvvField;
    private TextView expiryField;
    /**
     * Holds the token of the card shown in the dialog; deleteCard reads the token from here.
     */
    private TextView tokenText;

    @Override
    public void onMessageDismissed(long idResultado) {

        Log.v(getClass().getSimpleName(), "subAccDesMensaje idResultado " + getResultCode(idResultado).toString());

        // Process id 1 is the card-list request from requestCards; 2 is the delete from
        // deleteCard.
        if (getModel(idResultado).getProcessId() == 1) {

            if (getResultCode(idResultado) == AppConstants.ResultCode.OK_MSG
                    || getResultCode(idResultado) == AppConstants.ResultCode.OK_NOMSG) {
                loadCards(idResultado);
            } else if (getResultCode(idResultado) == AppConstants.ResultCode.ERROR_MSG
                    || getResultCode(idResultado) == AppConstants.ResultCode.ERROR_NOMSG) {
                // Loading is hidden and a message is shown; any previously loaded list stays.
                updateVisibility(false, cards == null ? 0 : cards.size());
                // Shown for both error codes; any list loaded earlier stays in the adapter.
                Dialogs.showMessage(getContext(), getString(R.string.mp_metodo_pago_no_tarjeta));
            }
        } else if (getModel(idResultado).getProcessId() == 2) {

            Log.v(getClass().getSimpleName(), "PROCESS_DELETE_METHOD_PAYMENT");
            Log.v(getClass().getSimpleName(), "BeanGeneric " + getModel(idResultado).getResult());

            switch (getResultCode(idResultado)) {
                case OK_MSG: {
                    // A delete that succeeded closes the detail dialog and reloads the list, which
                    // first brings back the loading view.
                    dialog.dismiss();
                    Dialogs.showMessage(context, getString(R.string.mp_metodo_pago_eliminar_tarjeta_ok));
                    requestCards(false);
                    break;
                }
                case OK_NOMSG: {
                    dialog.dismiss();
                    Dialogs.showMessage(context, getString(R.string.mp_metodo_pago_eliminar_tarjeta_ok));
                    requestCards(false);
                    break;
                }
                case ERROR_MSG: {
                    // ERROR_MSG shows a fixed server-error text.
                    Dialogs.showMessage(context, getString(R.string.mp_metodo_pago_server_error));
                    break;
                }
                case ERROR_NOMSG: {
                    // ERROR_NOMSG shows the text the server sent in the BeanGeneric result.
                    BeanGeneric bean = (BeanGeneric) getModel(idResultado).getResult();
                    Dialogs.showMessage(context, bean.getResultado());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Binds each card's number and name into a row; the holder keeps the bound card so a click
     * reports it to the listener.
     */
    public class CardAdapter extends RecyclerView.Adapter {

        protected ArrayList cards;
        protected Context context;
        public ItemClickListener listener;

        public CardAdapter(Context context, ArrayList cards, ItemClickListener listener) {
            this.context = context;
            this.cards = cards;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // Assumes a non-null list; loadCards always passes one.
            return this.cards.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Set item views based on your views and data model
            BeanCardPaymentInfo card = (BeanCardPaymentInfo)this.cards.get(position);
            CardViewHolder holder = (CardViewHolder) viewHolder;
            holder.numberText.setText(card.getNroTarjeta());
            holder.nameText.setText(card.getNombreTarjeta());
            // Reset on every bind, so a recycled row reports the card now at its position.
            holder.card = card;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_metodo_pago, viewGroup, false);
            // Return a new holder instance
            CardViewHolder viewHolder = new CardViewHolder(view);
            // The parent's context replaces the one given to the constructor.
            this.context = viewGroup.getContext();
            return viewHolder;
        }

        private class CardViewHolder extends RecyclerView.ViewHolder {
            public TextView numberText;
            public TextView nameText;
            public BeanCardPaymentInfo card;

            public CardViewHolder(View itemView) {
                super(itemView);
                numberText = (TextView) itemView.findViewById(R.id.item_mp_numero);
                nameText = (TextView) itemView.findViewById(R.id.item_mp_name);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(card);
                    }
                });
            }
        }

    }

    @Override
    protected void initControls() {

        setContentView(R.layout.activity_metodo_pago);
        setFlag(ActivityHelper.getStyle(this));
        setupToolbar(R.id.amp_toolbar, true);

        metodoPagoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this button and the menu entry open the register screen with request code
                // 1.
                startRegisterCard();
            }
        });

        clientUser = ApplicationClass.getInstance().getUsuario();

        // isPayment must be read before any card can be tapped, since the item listener checks it.
        readExtras();
        // clientId is used by requestCards and is parsed back to an int in deleteCard.
        clientId = String.valueOf(ApplicationClass.getInstance().getUsuario().getIdCliente());
        requestCards(false);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        setupEmptyView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startRegisterCard; the list is reloaded only when a card was
        // added (RESULT_OK).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestCards(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED with null token extras.
        setResultAndFinish(RESULT_CANCELED, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_metodo_pago_add) {
            startRegisterCard();
            return true;
        } else if (id == android.R.id.home) {
            setResultAndFinish(RESULT_CANCELED, null, null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void readExtras() {
        final Bundle bundle;
        bundle = this.getIntent().getExtras();
        // With no extras, isPayment stays false and a tap shows details.
        if (bundle == null) return;
        isPayment = bundle.getBoolean("ExtraKeyIsPayment", false);
        return;
    }

    private void deleteCard() {

        // The token comes from the dialog, so the card deleted is the one shown there.
        String token = tokenText.getText().toString();
        BeanCardPaymentInfo deleteCard = new BeanCardPaymentInfo();
        deleteCard.setIdCliente(Integer.parseInt(clientId));
        // Process id 2 sends this result to the delete branch of onMessageDismissed.
        deleteCard.setIdToken(token);

        (new RevokePaymentTask(this, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 2, deleteCard)).start();
    }

    private void startRegisterCard() {
        Intent intent = new Intent(this, ActRegistrarTarjeta.class);
        startActivityForResult(intent, 1);
    }

    private void requestCards(final boolean showDialog) {

        try {
            // The loading view is shown before the task starts; showDialog is passed on to the
            // task.
            updateVisibility(true, 0);
            (new GetPaymentTask(this, clientId, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 1, showDialog)).start();
        } catch (Exception ex) {

            // A failure to start is only logged, leaving the loading view visible.
            Log.e("ActMetodoPago", "Error <subMetodosPago>: " + ex.getMessage());
        }
    }

    private void loadCards(long idRequest) {

        try {

            BeanGeneric bean = (BeanGeneric)getModel(idRequest).getResult();
            Log.e("Ana_perez", "subLlenarAdapterMetodoPago");

            // The raw list is cast to card objects; a null list gives an empty card list, so cards
            // is never null after this point.
            List objListMeto =  ServerConfig.castList(bean.getList(), BeanCardPaymentInfo.class);
            if (objListMeto != null) {
                cards = new ArrayList<>();
                for (int i = 0; i < objListMeto.size(); i++) {
                    BeanCardPaymentInfo beanCardPaymentInfo = (BeanCardPaymentInfo) objListMeto.get(i);
                    cards.add(beanCardPaymentInfo);
                }
            } else {
                cards = new ArrayList<>();
            }

            if( cards.isEmpty() ) {
                // With no cards left, the stored selected card is cleared.
                PreferencesUtils.setSharedValue(context, "PREF_KEY_TCARD", "");
            }

            // Runs only if nothing above threw; an exception before this line leaves the loading
            // view up.
            updateVisibility(false, cards.size());

            // A new adapter is built on every load, so a reload after a delete or an add replaces
            // all rows.
            CardAdapter cardAdapter = new CardAdapter(ActMetodoPago.this, cards, new ItemClickListener() {
                @Override
                public void onItemSelected(Object item) {

                    selectedCard = (BeanCardPaymentInfo) item;
                    Log.e("Ana_perez", "onItemSelected");

                    if (isPayment) {
                        // In payment mode, the card can be saved as JSON under PREF_KEY_TCARD when
                        // card saving is enabled. The token id and the card name are then
                        // returned, with the name in the ExtraKeyTokenDNI extra.
                        if( ConfigUtils.isCardSavingEnabled(context) ){
                            String getJsonCard = pe.com.selnelia.bean.BeanMapper.toJson(selectedCard);
                            PreferencesUtils.setSharedValue(context, "PREF_KEY_TCARD",getJsonCard);
                        }
                        setResultAndFinish(RESULT_OK, selectedCard.getIdToken(), selectedCard.getNombreTarjeta());
                    } else {
                        showCarrera();
                    }
                }
            });
            cardList.setAdapter(cardAdapter);

        } catch (Exception e) {

            e.printStackTrace();
            // Errors are only logged; the screen keeps its current views.
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterMetodoPago>: " + e.getMessage());
        }
    }

    private void showCarrera() {

        // The dialog and its field references are created once; later taps only refill it.
        if( this.dialog == null ) {
            createCardDialog();
            fillCardDialog();
        } else {
            fillCardDialog();
        }
    }
    private void fillCardDialog() {

        // Dashes become spaces, so 1234-5678 is shown as 1234 5678.
        this.cardNumberField.setText(selectedCard.getNroTarjeta().replace("-", " "));
        this.cardNameField.setText(selectedCard.getNombreTarjeta());
        // Uses the year's characters at index 2 and 3, so a four-digit year gives its last two
        // digits; a year shorter than four characters makes substring throw.
        this.expiryField.setText(String.format("%s/%s", selectedCard.getFechaTarjetaMes(), selectedCard.getFechaTarjetaAnio().substring(2, 4)));
        // The CVV is always masked and never read from the card.
        this.cvvField.setText("***");
        // Stored so deleteCard can read the token of the card shown.
        this.tokenText.setText(selectedCard.getIdToken());

        dialog.show();
    }

    private void setupEmptyView() {

        // The empty-state texts are literal Spanish strings, not resources.
        viewEmptyTitle.setText("Aún no tiene tarjetas");
        viewEmptyMessage.setText("Cuando añades una tarjeta, los verás aqui");
        viewEmptyMessage.setVisibility(View.VISIBLE);
        viewEmptyImage.setImageResource(R.drawable.vector_ic_credit_card_logo);

        viewLoadingMessage.setText(getString(R.string.mp_http_obteniendo_metodo_pagos));
    }

    /**
     * Exactly one of the three views is visible; loading wins, otherwise an itemCount of 0 shows
     * the empty view.
     */
    private void updateVisibility(boolean isLoading, int itemCount) {
        if (isLoading) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);
            if (itemCount > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Puts the token id and card name in the result intent even when they are null, then closes
     * the screen.
     */
    private void setResultAndFinish(int resultCode, String tokenId, String tokenDni) {
        Intent data = new Intent();
        data.putExtra("ExtraKeyTokenId", tokenId);
        data.putExtra("ExtraKeyTokenDNI", tokenDni);
        setResult(resultCode, data);
        finish();
    }

    private void createCardDialog() {

        // The positive button only closes the dialog; the negative button starts the delete for
        // the card shown.
        BottomAlertDialog bottomDialog = new BottomAlertDialog(this, R.layout.dialog_registrar_tarjeta, "Detalle de la tarjeta");
        bottomDialog.setCancelable(true);
        bottomDialog.setPositiveButton(getString(R.string.mp_historial_carreras_cerrar), v -> bottomDialog.dismiss());
        bottomDialog.setNegativeButton(getString(R.string.mp_dlg_button_eliminar), v -> deleteCard());
        dialog = bottomDialog;

        // The card fields are EditText views in the layout, but they are only used for display.
        cardNameField = (EditText)dialog.findViewById(R.id.registrar_tarjeta_card_name);
        cardNumberField = (EditText)dialog.findViewById(R.id.registrar_tarjeta_card_number);
        cvvField = (EditText)dialog.findViewById(R.id.registrar_tarjeta_card_cvv);
        expiryField = (EditText)dialog.findViewById(R.id.registrar_tarjeta_card_mm);


        tokenText = (TextView)dialog.findViewById(R.id.dlg_met_pago_token);
        // The token view is disabled so it only carries the token for deleteCard.
        tokenText.setEnabled(false);
    }
}
