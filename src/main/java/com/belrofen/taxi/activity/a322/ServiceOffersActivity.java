/*
 * Drives a screen that lists offers for a service, lets the user step the offered fare up or down,
 * and either sends a fare raise or accepts one offer. setupOfertas must run first: it builds the
 * adapter and wires every button, and loadOfertas and updateOfertaView both use that adapter. Fare
 * edits are kept in ajuste, the amount above servicio's base total. A raise is sent through
 * IncreaseOfferTask and an acceptance through AcceptOfferTask. Both report back through
 * onMessageDismissed, which tells them apart by process id, commits or rolls back the fare, and on
 * acceptance hands the service JSON to SrvListenerOfertas.
 */
package com.belrofen.taxi.activity.a322;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.offer.AcceptOfferTask;
import app.offer.IncreaseOfferTask;
import app.offer.RegisterOfferTask;
import app.util.AppConstants;
import app.util.PreferencesUtils;

import app.listener.ItemClickListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.belrofen.taxi.service.SrvListenerOfertas;
import com.belrofen.taxi3222222.R;

import androidx.core.content.ContextCompat;

import adapter.OfferAdapter;

import app.taxi.AppSettings;
import app.taxi.LatLng2;

import app.base.MapActivity;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.oferta.BeanOferta;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;

/**
 * Subclasses supply goBack, which both cancel buttons call, and must call setupOfertas after the
 * views are bound and before loadOfertas or updateOfertaView.
 */
public abstract class ServiceOffersActivity extends MapActivity {
    @SDBindView(R.id.aso_rcvOfertas) RecyclerView aso_rcvOfertas;
    @SDBindView(R.id.aso_btnOfertaRegistrar) View aso_btnOfertaRegistrar;
    @SDBindView(R.id.aso_viewCancelar) View aso_viewCancelar;
    @SDBindView(R.id.aso_viewCancelarFooter) View aso_viewCancelarFooter;
    @SDBindView(R.id.aso_viewCancelarHeader) View aso_viewCancelarHeader;
    @SDBindView(R.id.aso_btnOfertaAumentar) Button aso_btnOfertaAumentar;
    @SDBindView(R.id.aso_btnOfertaDisminuir) Button aso_btnOfertaDisminuir;
    @SDBindView(R.id.aso_btnOfertarTarifaAumentar) Button aso_btnOfertarTarifaAumentar;
    @SDBindView(R.id.aso_btnCancelarSub) View aso_btnCancelarSub;
    @SDBindView(R.id.aso_btnCancelar) View aso_btnCancelar;
    @SDBindView(R.id.aso_txvTarifa) TextView aso_txvTarifa;
    @SDBindView(R.id.aso_viewOfertarTarifaProgress) View aso_viewOfertarTarifaProgress;
    @SDBindView(R.id.aso_viewOfertarTarifa) View aso_viewOfertarTarifa;
    @SDBindView(R.id.aso_viewOfertarBackground) ImageView aso_viewOfertarBackground;

    /**
     * Created in setupOfertas and null before it, so loadOfertas and updateOfertaView depend on
     * setupOfertas having run.
     */
    private OfferAdapter adapter;
    /**
     * Step applied per click of the plus and minus buttons, read once in setupOfertas.
     */
    private double incremento;
    /**
     * Modes used both by updateOfertaView and as the mode extra sent by startOfertaService.
     */
    public final int MODO_PREPARAR = 1;
    public final int MODO_MOSTRAR = 2;
    public final int MODO_OCULTAR = 3;
    /**
     * Process ids handed to the tasks; onMessageDismissed reads them back from the model to know
     * which request finished.
     */
    private final int REQUEST_ACEPTAR = 4344;
    private final int REQUEST_AUMENTAR = 4345;
    public BeanServicioDet servicio = new BeanServicioDet();
    public String idServicio = "";
    /**
     * Amount added on top of servicio.getTotalServicio(); the minus button keeps it at zero or
     * above, and MODO_MOSTRAR and raise failures reset it from the last offered total.
     */
    private double ajuste = 0;
    /**
     * Fare sent with the last raise request, kept apart from ajuste because plus and minus stay
     * active while the request is pending and the success branch must commit what was actually
     * sent.
     */
    private double montoEnviado = 0;

    /**
     * Called only for a successful REQUEST_ACEPTAR, so the model's result is expected to be a
     * BeanOfertaAceptaResponse; any other type fails the cast.
     */
    private void sendAcceptedServicio(long mensajeId) {
        // inicio del servicio
        BeanOfertaAceptaResponse response = (BeanOfertaAceptaResponse) getModel(mensajeId).getResult();
        String servicioJson = BeanMapper.toJson(response.getServicio() );

        // The accepted service goes to the background listener in MODO_PREPARAR as a JSON string.
        startOfertaService(MODO_PREPARAR, servicioJson);
    }

    /**
     * Drops the decimal part only when the amount is whole: 5.0 gives "5", while 5.5 gives "5.5"
     * through Double's own string form.
     */
    private String formatMonto(double monto) {
        long posicion = (long)monto;
        String formatMonto =
                monto == posicion ? String.format("%d", posicion) :
                        String.format("%s", monto);
        return formatMonto;
    }

    private void showTarifa(double monto) {
        // Prefixes the formatted amount with the currency label from resources.
        aso_txvTarifa.setText(String.format("%s %s", getString(R.string.ms_money_nomenclatura), formatMonto(monto)));
    }

    public abstract void goBack();

    /**
     * The service reads the mode and the data back from these two extra keys.
     */
    public void startOfertaService(int modo, String data) {
        Intent dashboard = new Intent(this, SrvListenerOfertas.class);
        dashboard.putExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", modo);
        dashboard.putExtra("EXTRA_KEY_SERVICIO_OFERTA_DATA", data);
        startService(dashboard);
    }

    public void loadOfertas( Bundle savedInstanceState) {
        // The offers arrive as JSON under "keyContador", so the bundle must not be null;
        // setDefaults is applied before the list is read.
        BeanOfertaConsultarResponse response = BeanMapper.fromJson(savedInstanceState.getString("keyContador"), BeanOfertaConsultarResponse.class);
        response.setDefaults();
        // The background is tinted only when at least one offer exists; an empty list leaves it as
        // it was but is still passed to the adapter.
        if( !response.getOfertas().isEmpty()) {
            aso_viewOfertarBackground.setVisibility(View.VISIBLE);
            aso_viewOfertarBackground.setBackgroundColor( ContextCompat.getColor(context, R.color.md_black_1000_25));
        }
        adapter.setOfertas(response.getOfertas(), aso_rcvOfertas);
    }

    public void updateOfertaView( int modo) {
        switch (modo) {
            // Preparing shows the cancel panel over a transparent background, undoing any tint
            // loadOfertas set.
            case MODO_PREPARAR:
                aso_viewCancelar.setVisibility(View.VISIBLE);
                aso_viewOfertarBackground.setBackgroundColor( ContextCompat.getColor(context,R.color.sd_transparent));
                break;
            case MODO_MOSTRAR:
                // Derives the adjustment from the server totals: offered 12 and base 10 give
                // ajuste 2, so the next plus click shows 10 + 2 + incremento.
                ajuste = servicio.getTotalOfertado() - servicio.getTotalServicio();
                showTarifa(servicio.getTotalOfertado());
                aso_viewCancelar.setVisibility(View.VISIBLE);
                LatLng2 origen = new LatLng2(servicio.getMOrigen().getLatitud(), servicio.getMOrigen().getLongitud());
                adapter.setOrigen(origen);
                adapter.refresh();
                YoYo.with(Techniques.SlideInUp).duration(400)
                    .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(aso_viewCancelarFooter);
                aso_viewCancelarFooter.setVisibility(View.VISIBLE);
                // Payment type 1 gets no fare-raise panel, only the extra cancel button; any other
                // type slides the header in and shows the raise panel.
                if(servicio.getIdTipoPago() == 1) {
                    aso_viewOfertarTarifa.setVisibility(View.GONE);
                    aso_btnCancelarSub.setVisibility(View.VISIBLE);
                }
                else {
                    YoYo.with(Techniques.SlideInDown).duration(400)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(aso_viewCancelarHeader);
                    aso_viewCancelarHeader.setVisibility(View.VISIBLE);
                    aso_viewOfertarTarifa.setVisibility(View.VISIBLE);
                    aso_btnCancelarSub.setVisibility(View.GONE);
                }
                break;
            case MODO_OCULTAR:
                // Footer and header are only animated out here; their visibility flags are left as
                // they were.
                aso_viewCancelar.setVisibility(View.GONE);
                YoYo.with(Techniques.SlideOutDown).duration(400)
                        .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(aso_viewCancelarFooter);
                YoYo.with(Techniques.SlideOutUp).duration(400)
                        .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(aso_viewCancelarHeader);
                adapter.refresh();
                break;
            default:
                break;
        }
    }

    protected void setupOfertas() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        aso_rcvOfertas.setLayoutManager(layoutManager);
        // Tapping an offer starts AcceptOfferTask with its detail id; the result comes back to
        // onMessageDismissed under REQUEST_ACEPTAR.
        adapter = new OfferAdapter(this.context, new ItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                BeanOferta oferta = (BeanOferta) obj;
                new AcceptOfferTask(context, oferta.getIdOfertaDetalle(), AppConstants.ActivityType.SD_COMPACT_ACTIVITY, REQUEST_ACEPTAR)
                        .start();
            }
        });
        aso_rcvOfertas.setAdapter(adapter);

        // All cancel parts start hidden until updateOfertaView shows them.
        aso_viewCancelar.setVisibility(View.GONE);
        aso_viewCancelarFooter.setVisibility(View.GONE);
        aso_viewCancelarHeader.setVisibility(View.GONE);

        aso_btnOfertaRegistrar.setVisibility(View.GONE);
        aso_btnOfertaRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses idServicio as it stands when the button is clicked.
                RegisterOfferTask task = new RegisterOfferTask(idServicio);
                task.start();
            }
        });

        // Incremento usado por los botones de ajuste de tarifa
        incremento =  AppSettings.getFareIncreaseAmount(context);
        // Labels show the step: incremento 1.0 reads "-1" and "+1", while 0.5 reads "-0.5" and
        // "+0.5".
        aso_btnOfertaDisminuir.setText(String.format("-%s", formatMonto( incremento)));
        aso_btnOfertaDisminuir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at zero so the fare never drops below the base total: with base 10, step
                // 1 and ajuste 0.5, ajuste becomes 0 and the fare 10, which disables minus and the
                // send button.
                ajuste = Math.max(0, ajuste - incremento);
                double montoTarifa = servicio.getTotalServicio() + ajuste;
                if(montoTarifa <= servicio.getTotalServicio()) {
                    aso_btnOfertaDisminuir.setEnabled(false);
                    aso_btnOfertaDisminuir.setAlpha(0.5f);
                    aso_btnOfertarTarifaAumentar.setEnabled(false);
                }
                else {
                    aso_btnOfertaDisminuir.setEnabled(true);
                    aso_btnOfertaDisminuir.setAlpha(1f);
                }
                showTarifa( montoTarifa);
            }
        });
        aso_btnOfertaAumentar.setText( String.format("+%s", formatMonto( incremento)));
        aso_btnOfertaAumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raising has no upper bound; each click re-enables minus and the send button.
                ajuste = ajuste + incremento;
                double montoTarifa = servicio.getTotalServicio() + ajuste;

                aso_btnOfertaDisminuir.setEnabled(true);
                aso_btnOfertaDisminuir.setAlpha(1f);
                aso_btnOfertarTarifaAumentar.setEnabled(true);
                showTarifa( montoTarifa);
            }
        });
        aso_btnOfertarTarifaAumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label marks a raise request in flight, since it is cleared below and
                // restored in onMessageDismissed, so repeated taps send nothing.
                if(aso_btnOfertarTarifaAumentar.getText().toString().isEmpty()) return;
                BeanOfertaAumentar request = new BeanOfertaAumentar();
                // idServicio must hold a decimal integer here; the default empty string makes
                // parseInt throw NumberFormatException.
                request.setIdServicio(Integer.parseInt(idServicio));
                montoEnviado = servicio.getTotalServicio() + ajuste;
                request.setMonto(montoEnviado);

                aso_btnOfertarTarifaAumentar.setText("");
                // Grows the progress indicator; both result branches shrink it back to zero.
                aso_viewOfertarTarifaProgress.animate().scaleX(1f).scaleY(1f).start();

                IncreaseOfferTask task = new IncreaseOfferTask(context, request, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, REQUEST_AUMENTAR);
                task.start();
            }
        });

        aso_btnCancelarSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        aso_btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onMessageDismissed(long mensajeId) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje.process :["+mensajeId+"]");
        // Only raise and accept results are handled; a failed acceptance falls through both error
        // branches with no action.
        switch (getResultType(mensajeId)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getModel(mensajeId).getProcessId()) {
                    case REQUEST_ACEPTAR:
                        sendAcceptedServicio(mensajeId);
                        break;
                    case REQUEST_AUMENTAR:
                        // Commits the amount actually sent rather than the current ajuste, then
                        // saves the whole service as JSON under key_beanServicioEnCurso so the new
                        // offered total is kept.
                        double montoTarifa = montoEnviado;
                        servicio.setTotalOfertado(montoTarifa);
                        aso_btnOfertarTarifaAumentar.setText("Subir Tarifa");
                        aso_viewOfertarTarifaProgress.animate().scaleX(0f).scaleY(0f).start();
                        PreferencesUtils.setSharedValue(this
                                , "key_beanServicioEnCurso"
                                , BeanMapper.toJson(servicio));
                        break;
                }
                break;
            case ERROR_MSG:
                switch (getModel(mensajeId).getProcessId()) {
                    case REQUEST_AUMENTAR:
                        // Rolls the fare back to the last committed offer (offered 12 and base 10
                        // give ajuste 2 and show 12 again), restores the send button and saves the
                        // unchanged service.
                        ajuste = servicio.getTotalOfertado() - servicio.getTotalServicio();
                        showTarifa(servicio.getTotalOfertado());
                        aso_btnOfertarTarifaAumentar.setText("Subir Tarifa");
                        aso_viewOfertarTarifaProgress.animate().scaleX(0f).scaleY(0f).start();
                        PreferencesUtils.setSharedValue(this
                                , "key_beanServicioEnCurso"
                                , BeanMapper.toJson(servicio));
                        break;
                }
                break;
            case ERROR_NOMSG:
                switch (getModel(mensajeId).getProcessId()) {
                    case REQUEST_AUMENTAR:
                        // Same rollback as the error-with-message case, so both error kinds leave
                        // the screen in the same state.
                        ajuste = servicio.getTotalOfertado() - servicio.getTotalServicio();
                        showTarifa(servicio.getTotalOfertado());
                        aso_btnOfertarTarifaAumentar.setText("Subir Tarifa");
                        aso_viewOfertarTarifaProgress.animate().scaleX(0f).scaleY(0f).start();
                        PreferencesUtils.setSharedValue(this
                                , "key_beanServicioEnCurso"
                                , BeanMapper.toJson(servicio));
                        break;
                }
                break;
        }
    }
}
