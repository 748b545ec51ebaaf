/*
 * Chat screen between the client and the driver of the service in progress, which is read as JSON
 * from shared preferences. Messages are fetched by ChatLoadTask and posted by ChatSendTask, each
 * tagged with its own process id, and both report back through onMessageDismissed, which routes by
 * that id to onMensajesLoaded or onMensajeSent. A sent text is shown at once as a local demo
 * bubble; after a successful send the whole list is cleared and fetched again. Reloads also run on
 * every onResume and while the activity is registered on NotificationBus, from onCreate to
 * onDestroy. A horizontal row of predefined phrases fills the input box, and a call button opens
 * the dialer.
 */
package com.belrofen.taxi.activity;

import app.base.BaseActivity;
import chat.ChatAdapter;
import chat.ChatDemoAdapter;
import app.taxi.MaestroRepository;
import app.listener.ItemClickListener;
import events.NotificationBus;
import androidx.core.content.ContextCompat;
import task.ChatLoadTask;
import task.ChatSendTask;
import app.util.AppConstants;
import app.util.PreferencesUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.chat.BeanChat;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.renlerel.bean.chat.BeanChatResponse;
import pe.com.renlerel.bean.push.BeanNotificationOS;

/**
 * Observes NotificationBus. Each notification triggers a message reload on the UI thread.
 */
public class ActChat extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Process ids handed to the tasks and used as case labels in onMessageDismissed, so they must
     * stay distinct compile-time constants.
     */
    private final int tipoCargaMensajes = 1;
    private final int tipoEnviarMensaje = 2;
    private final int tipoLlamada       = 3;

    @SDBindView(R.id.ac_txvLoading)
    TextView txvLoading;

    @SDBindView(R.id.ac_viewLoading)
    View viewLoading;

    @SDBindView(R.id.ac_rcvChat)
    RecyclerView rcvChat;

    @SDBindView(R.id.ac_btnEnviar)
    FloatingActionButton btnEnviar;

    @SDBindView(R.id.ac_edtMensaje)
    EditText ac_edtMensaje;

    @SDBindView(R.id.ac_rcvChatDemo)
    RecyclerView rcvChatDemo;

    @SDBindView(R.id.ac_txvNombreConductor)
    TextView txvNombreConductor;

    @SDBindView(R.id.ac_txvMovilModelo)
    TextView txvMovilModelo;

    @SDBindView(R.id.ac_txvMovilPlaca)
    TextView txvMovilPlaca;

    @SDBindView(R.id.ac_btnLlamar)
    View btnLlamar;

    private BeanServicioEnCurso servicioEnCurso;
    private ChatAdapter chatAdapter;

    /**
     * Becomes false when the list cannot scroll further down, meaning the last message is in view;
     * it is refreshed on scroll-state changes and read by the layout listener to keep the list
     * pinned to the bottom.
     */
    private boolean canScrollDown = true;

    @Override
    public void update(Observable o, Object arg) {
        final BeanNotificationOS notification = (BeanNotificationOS) arg;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadMensajes();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * true slides the loading view in from below and false slides it out, each over 400 ms;
     * loadMensajes shows it and every load reply hides it, whatever the result.
     */
    private void animateLoading(boolean run) {
        try {
            if(run){
                YoYo.with(Techniques.SlideInUp)
                        .duration(400)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(viewLoading);
            } else {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(400)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(viewLoading);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With show true the text is appended as an outgoing bubble flagged as demo and scrolled into
     * view; with false every message in the adapter is cleared, not only demo ones, and the reload
     * that follows repopulates the list.
     */
    private void addDemoMessage(boolean show, String textoEnviar) {
        try{
            if(show){
                BeanChat beanChat = new BeanChat(true, textoEnviar);
                    beanChat.setDemo(true);
                chatAdapter.addMessage(beanChat);
                rcvChat.scrollToPosition(rcvChat.getAdapter().getItemCount() - 1);
            } else{
                chatAdapter.clearMessages();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * finish() is requested when the stored JSON is empty or maps to null; servicioEnCurso then
     * stays null and initControls stops setting up the screen.
     */
    private void loadServicioEnCurso() {
        try {
            String json = PreferencesUtils.getSharedValue(context, "ServicioCurso");

            if (json.isEmpty()) {
                finish();
            }

            BeanServicioEnCurso beanServicioEnCurso = BeanMapper.fromJson(json, BeanServicioEnCurso.class);

            if (beanServicioEnCurso == null) {
                finish();
            }

            this.servicioEnCurso = beanServicioEnCurso;

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The returned messages replace those already shown, and an empty list adds nothing.
     */
    private void onMensajesLoaded(long idResultado) {
        try {
            BeanChatResponse response = (BeanChatResponse) getModel(idResultado).getResult();

            response.setDefaults();

            ArrayList<BeanChat> mensajes = response.getMensajes();
            // The list is cleared before adding, so a reply replaces everything shown, including
            // any demo bubble still present.
            chatAdapter.clearMessages();
            if(!mensajes.isEmpty()){
                chatAdapter.addMessages(mensajes);
            }
            RecyclerView.Adapter adapter = rcvChat.getAdapter();
            if(adapter != null){
                rcvChat.scrollToPosition(adapter.getItemCount() - 1);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The optimistic bubble is dropped and a fresh load follows, so the sent text reappears as the
     * server stored it.
     */
    private void onMensajeSent(long idResultado) {
        try {
            BeanChatResponse response = (BeanChatResponse) getModel(idResultado).getResult();

            // removeDemoMessage
            addDemoMessage(false, "");
            loadMensajes();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The load request carries the client and service ids; its reply arrives in onMessageDismissed
     * under tipoCargaMensajes, which also hides the loading view.
     */
    private void loadMensajes() {
        try {
            animateLoading(true);

            BeanChatRequest request = new BeanChatRequest();
            request.setIdCliente(this.servicioEnCurso.getIdCliente());
            request.setIdServicio(this.servicioEnCurso.getIdServicio());

            new ChatLoadTask(this, request, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, this.tipoCargaMensajes).start();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Whitespace-only input sends nothing. The send request carries only the service id and the
     * text, and the input is cleared right after the task starts, without waiting for the reply.
     */
    private void sendMensaje() {
        try {
            // prepare body
            String textoEnviar = ac_edtMensaje.getText().toString().trim();

            if(textoEnviar.isEmpty()){
                return;
            }

            // pre-show text
            addDemoMessage(true, textoEnviar);

            // params
            BeanChatRequest request = new BeanChatRequest();
            request.setIdServicio(this.servicioEnCurso.getIdServicio());
            request.setMensaje(textoEnviar);

            // send
            new ChatSendTask(this, request, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, this.tipoEnviarMensaje).start();

            // reset text
            ac_edtMensaje.setText("");
            ac_edtMensaje.requestFocus();

            // scroll to bottom
            rcvChat.smoothScrollToPosition(chatAdapter.getItemCount());

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed.
     */
    private void llamarConductor() {
        try {
            String number = servicioEnCurso.getCelular().trim();
            Log.e(this.getClass().getSimpleName(), "LLAMANDO AL CONDUCTOR CON NUMERO:[" + number + "]");
            String dial = "tel:" + number;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(dial));
            startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tints the send button gray while the trimmed text is empty and in the primary color
     * otherwise; clicks stay enabled, and sendMensaje itself ignores blank text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.toString().trim().isEmpty()){
                btnEnviar.setSupportImageTintList(ContextCompat.getColorStateList(context, R.color.colorTextGray_alpha));
            } else {
                btnEnviar.setSupportImageTintList(ContextCompat.getColorStateList(context, R.color.colorPrimary));
            }
        }
    };

    /**
     * Routes first by process id, then by result code. Load replies always hide the loading view,
     * and their errors are otherwise ignored; send replies act only on success, so after a failed
     * send the demo bubble stays until the next reload clears it.
     */
    @Override
    public void onMessageDismissed(long idResultado) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(this.getClass().getSimpleName(), "info <process>: " + idResultado);
        int tipoRespuesta = getModel(idResultado).getProcessId();

        Log.i(this.getClass().getSimpleName(), "info <getIdHttpResultado>: " + getResultCode(idResultado));

        switch( tipoRespuesta ) {
            case tipoCargaMensajes:
                animateLoading(false);
                switch (getResultCode(idResultado)) {
                    case OK_MSG:
                    case OK_NOMSG:
                        try {
                            onMensajesLoaded(idResultado);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case ERROR_MSG:
                    case ERROR_NOMSG:
                        break;
                    default:
                        break;
                }
                break;

            case tipoEnviarMensaje:
                switch (getResultCode(idResultado)) {
                    case OK_MSG:
                    case OK_NOMSG:
                        try {
                            onMensajeSent(idResultado);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                break;
        }
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_chat);
        setupToolbar(R.id.ac_toolbar, true);

        // load service
        loadServicioEnCurso();
        // Without a stored service nothing else is wired: no driver info, no adapter and no click
        // listeners.
        if (this.servicioEnCurso == null) {
            return;
        }

        // load driverInfo
        txvNombreConductor.setText(this.servicioEnCurso.getNombreCompleto());
        txvMovilModelo.setText(this.servicioEnCurso.getTipovehiculo());
        txvMovilPlaca.setText(this.servicioEnCurso.getPlaca());

        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Stacking from the end lays out a short conversation against the bottom, next to the
        // input box.
        llm.setStackFromEnd(true);
        rcvChat.setLayoutManager(llm);

        rcvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                canScrollDown = recyclerView.canScrollVertically(1);
            }
        });

        // When the list's bottom edge moves up, e.g. from 1800 to 1100 px, and the last message
        // was in view, the scroll to the last item is posted so it runs after the new layout; if
        // the user had scrolled up, the position is left alone.
        rcvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                Log.e("RECYCLERVIEW", "Cambio el layout = "+ canScrollDown);

                if (bottom < oldBottom) {
                    Log.e("RECYCLERVIEW", "bottom = "+ bottom + " - oldBottom = "+ oldBottom);
                    rcvChat.post(new Runnable() {
                        @Override
                        public void run() {


                            if( !canScrollDown ){
                                try {
                                    Log.e("RECYCLERVIEW", "ya no puede escrollera" );
                                    RecyclerView.Adapter adapter = rcvChat.getAdapter();
                                    if(adapter != null){
                                        rcvChat.scrollToPosition(adapter.getItemCount() - 1);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });

        // The photo URL is looked up by the driver id of the current service and passed to the
        // adapter for the driver's bubbles.
        String driverPhoto = ApplicationClass.getInstance().getFotoUrl(this.servicioEnCurso.getIdConductor());

        chatAdapter = new ChatAdapter(context, driverPhoto);
        rcvChat.setAdapter(chatAdapter);

        btnEnviar.setOnClickListener(this);
        btnLlamar.setOnClickListener(this);
        ac_edtMensaje.addTextChangedListener(textWatcher);

        /// rcvChatDemo
        ArrayList<BeanMaestro> maestroChat = MaestroRepository.getChatMessages(context);

        // With no predefined phrases the row is hidden; the return only skips that row's setup.
        if(maestroChat.isEmpty()){
            rcvChatDemo.setVisibility(View.GONE);
            return;
        }

        rcvChatDemo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Tapping a phrase replaces the input text and puts the cursor at its end; nothing is sent
        // until the send button is pressed.
        rcvChatDemo.setAdapter(new ChatDemoAdapter(context, maestroChat, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                try{
                    BeanMaestro beanMaestro = (BeanMaestro) item;
                    ac_edtMensaje.setText(beanMaestro.getDescription());
                    ac_edtMensaje.setSelection(ac_edtMensaje.getText().toString().length());
                    ac_edtMensaje.requestFocus();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if(v == btnEnviar){
            this.sendMensaje();
        } else if(v == btnLlamar){
            this.llamarConductor();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and removal in onDestroy limit bus updates to the activity's lifetime,
        // so the bus stops calling it once it is destroyed.
        NotificationBus.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        NotificationBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the foreground, so returning to the chat always
        // fetches the latest messages.
        loadMensajes();
    }
}
