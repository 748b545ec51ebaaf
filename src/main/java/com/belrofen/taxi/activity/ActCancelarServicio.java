/*
 * Shows a list of cancellation reasons read from the local AppDao, lets the user pick one, and
 * sends a state change for the current service carrying that reason. Picking the "Otro" entry also
 * reveals a free-text field whose text replaces the reason's description. initControls wires the
 * views, loads the reasons and reads the driver and service ids from the intent extras. The cancel
 * click validates the choice and calls anularServicio, which hands a JSON request to
 * ClienteSoapService tagged with process id 2. The reply comes back through onMessageDismissed,
 * and a successful reply returns the user to the service-creation screen.
 */
package com.belrofen.taxi.activity;

import app.adapter.CancelReasonAdapter;
import app.base.BaseActivity;
import app.taxi.ServerConfig;
import app.dao.AppDao;
import app.listener.ItemClickListener;
import app.util.AppConstants;
import ui.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import java.util.ArrayList;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.http.ClienteSoapService;

public class ActCancelarServicio extends BaseActivity {

    /**
     * Process id attached to the cancel request; onMessageDismissed compares each reply's
     * getProcessId() with it to recognise the answer to this request.
     */
    private final int tipoRequest = 2;

    final Context context = this;

    @SDBindView(R.id.acs_btnCancelar)
    View btnCancelar;

    @SDBindView(R.id.acs_btnNoCancelar)
    View btnNoCancelar;

    @SDBindView(R.id.dlg_dts_cancel_list)
    RecyclerView dmc_rcvMotivoCancel;

    @SDBindView(R.id.dialog_motivo_cancelacion_lty_otro)
    View lytMotivoOtro;

    @SDBindView(R.id.dialog_motivo_cancelacion_txv_otro)
    EditText edtMotivoOtro;

    /**
     * Reason last tapped in the list, null until the user selects one; onCancelarClick refuses to
     * send while it is null.
     */
    private BeanMotivoCancelacion motivoCancelacion;
    /**
     * Both ids come from the intent extras in initControls; idServicio is stored as text and
     * parsed back to int in anularServicio.
     */
    String idConductor,idServicio;

    private int modoInicial = 1;

    /**
     * The free-text layout is visible only after "Otro" was tapped, so its trimmed text is sent as
     * the reason, e.g. "  late " is sent as "late"; blank text is rejected with the same toast as
     * having no reason selected.
     */
    private void onCancelarClick(View v) {
        // validate
        if (motivoCancelacion == null) {
            ToastUtils.show(context,getString(R.string.mp_servicio_curso_seleccione_motivo));
            return;
        }

        // 'Otro' motivo
        if (lytMotivoOtro.getVisibility() == View.VISIBLE) {
            String _otro = edtMotivoOtro.getText().toString().trim();

            if (_otro.isEmpty()) {
                ToastUtils.show(context,getString(R.string.mp_servicio_curso_seleccione_motivo));
                return;
            }

            anularServicio(motivoCancelacion.getIdMotivoCancel(), _otro);
        }
        else {
            anularServicio(motivoCancelacion.getIdMotivoCancel(), motivoCancelacion.getDescripcion());
        }
    }
    private void onNoCancelarClick(View v) {
        finish();

    }
    private void loadMotivos(){
        try {
            AppDao dao = new AppDao(this.context);
            ArrayList<BeanMotivoCancelacion> listaMotivos = dao.getCancelReasons();
            // Each tap redraws every row, stores the tapped reason, then compares its description
            // with the exact, case-sensitive "Otro": that shows and clears the text field and
            // focuses it, and any other reason hides it again.
            CancelReasonAdapter adapter = new CancelReasonAdapter(listaMotivos,
                    new ItemClickListener() {
                        @Override
                        public void onItemClick(Object item) {
                            dmc_rcvMotivoCancel.getAdapter().notifyDataSetChanged();
                            // keep the selected reason
                            motivoCancelacion = (BeanMotivoCancelacion) item;

                            // check if is 'Other'
                            switch (motivoCancelacion.getDescripcion()) {
                                case "Otro":
                                    lytMotivoOtro.setVisibility(View.VISIBLE);
                                    edtMotivoOtro.setText("");
                                    edtMotivoOtro.requestFocus();
                                    break;
                                default:
                                    lytMotivoOtro.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    },
                    this.context);
            this.dmc_rcvMotivoCancel.setAdapter(adapter);
        }catch (Exception e) {
            // Any failure while reading or binding the reasons is only logged, leaving the list
            // without an adapter.
            Log.e(this.getClass().getSimpleName(),"error <subGoToLoginActivity>: " + e.getMessage());
        }
    }
    /**
     * Stores b through ServerConfig.setRateDriveDone, then opens the service-creation class;
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of that screen in the task and drops
     * the screens above it.
     */
    private void goToHome(boolean b){
        ServerConfig.setRateDriveDone(this,b);
        Intent i = new Intent(context, ApplicationClass.getInstance().getServiceCreateClass());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    /**
     * The request carries the driver id, the parsed service id, state value 10, the reason text
     * and id, and asks to notify the driver but not the client. A non-numeric idServicio or any
     * other exception is logged and nothing is sent.
     */
    private void anularServicio(int motivo, String razonMotivo) {
        try {
            BeanEstadoServicio beanEstado = new BeanEstadoServicio();
            beanEstado.setIdConductor(this.idConductor);
            beanEstado.setIdServicio(Integer.parseInt(idServicio));
            beanEstado.setEstado(10);
            beanEstado.setMotivoCancelacion(razonMotivo);
            beanEstado.setIdMotivoCancelacion(motivo);
            beanEstado.setNotificarConductor(true);
            beanEstado.setNotificarCliente(false);
            String json = BeanMapper.toJson(beanEstado);
            new ClienteSoapService(this.context, tipoRequest).anularServicio(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);

        } catch (Exception e){
            Log.e(this.getClass().getSimpleName(),"Error <subHttpAnularServicio>: " + e.getMessage());
        }
    }

    /**
     * Only replies tagged with tipoRequest act here; a success, with or without a message, goes
     * home with the rate flag set to true.
     */
    @Override
    public void onMessageDismissed(long idResultado) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");

        switch(getResultCode(idResultado)){
            case OK_MSG:
            case OK_NOMSG:
                if (getModel(idResultado).getProcessId() == tipoRequest) {
                    goToHome(true);
                }
                break;

            case ERROR_MSG:
            case ERROR_NOMSG:
                if(getModel(idResultado).getProcessId() == tipoRequest){
                    // a failed cancellation is not handled here
                }
                break;
        }
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_cancelar_servicio);
        setDisplayHomeAsUp(true);
        setupToolbar(R.id.ar_toolbar, true);
        // The layout manager is set before loadMotivos attaches the adapter.
        dmc_rcvMotivoCancel.setLayoutManager(new LinearLayoutManager(this));
        loadMotivos();

        btnNoCancelar.setOnClickListener(this::onNoCancelarClick);

        btnCancelar.setOnClickListener(this::onCancelarClick);

        Bundle extras = getIntent().getExtras();
        idConductor = extras.getString("KEY_ID_DRIVER");
        // getInt returns 0 when the key is absent, so a missing service id becomes "0" rather than
        // failing here.
        idServicio = String.valueOf(extras.getInt("KEY_ID_SERVICE"));
        Log.e("Ana_torres", "subSetControles: conductor"  + idConductor + "servicio" + idServicio);
    }
}
