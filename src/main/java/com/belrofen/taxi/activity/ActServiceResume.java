/*
 * Shows the summary of a finished ride and collects the passenger's rating of the driver.
 * initControls wires the views, then loadServicioOrFinish reads the cached ride JSON and asks the
 * server for its current status; onResult fills the screen or leaves when no ride comes back. The
 * rating works in one of two modes chosen by ConfigUtils.isRatingByStars: per-star option tables
 * with a level text and an "OTRO" free-text box, or one general option list. submitCalificacion
 * sends either a plain rating or a combined finish-and-rate request, and each outcome returns
 * through onMessageDismissed keyed by the process codes below. Every successful path ends in
 * navigateNext, which clears the cached ride and opens the service-creation screen.
 */
package com.belrofen.taxi.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import callback.OfferStatusCallback;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.dialog.Dialogs;
import app.dialog.DialogBuilder;
import app.offer.CheckOfferStatusTask;
import app.util.AppConstants;
import app.util.PreferencesUtils;
import app.util.TextUtils2;

import app.taxi.AppSettings;
import config.ConfigUtils;
import app.taxi.MaestroRepository;
import app.taxi.ServerConfig;

import ui.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.chip.CustomChipGroup;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTerminarCalificar;
import pe.com.renlerel.bean.BeanVerificaValeElectronico;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.http.CalificarConductorTask;
import pe.com.renlerel.http.ClienteSoapService;

import com.bumptech.glide.Glide;
import app.base.BaseActivity;

/**
 * Clase utilizada para registrar la calificación de un conductor.
 */
public class ActServiceResume  extends BaseActivity implements OfferStatusCallback {

    /**
     * Process codes passed to the HTTP and SOAP callers and read back through
     * getModel(process).getProcessId() in onMessageDismissed and showErrorDialog; codigoVale is
     * only sent from the retry dialog.
     */
    private final int codigoCalificar = 8;
    private final int codigoTerminar = 7;
    private final int codigoVale = 3;
    /**
     * Holds the rating set in submitCalificacion plus the voucher check added in
     * sendTerminarCalificar; it is reused when the request is retried.
     */
    private BeanTerminarCalificar terminarCalificar = new BeanTerminarCalificar();
    private BeanServicioEnCurso servicioEnCurso;
    private BeanServicioCalif calificacion = new BeanServicioCalif();
    /**
     * Raw lists: idsSeleccionados holds Integer ids parsed from each selected option's value,
     * maestros holds the BeanMaestro options shown as chips. reloadMaestros replaces both, so any
     * reload drops the current selection.
     */
    private ArrayList idsSeleccionados = new ArrayList(), maestros;
    private Dialog pinDialog;
    /**
     * Guards against double submission; set in submitCalificacion and cleared on every result
     * outcome and on skip.
     */
    private boolean enviando = false;
    private EditText pinInput;
    /**
     * Code typed into the PIN dialog; it stays empty until the user registers one and is sent by
     * sendTerminarCalificar.
     */
    private String dni = "";

    @SDBindView(R.id.res_cal_imv_foto)
    ImageView imvFotoConductor;
    @SDBindView(R.id.dlg_res_cal_inf_txv_nombre)
    TextView txvNombre;
    @SDBindView(R.id.res_cal_txv_nivel_calif)
    TextView txvNivelCalificacion;
    @SDBindView(R.id.dlg_res_cal_inf_txv_modelo_color)
    TextView txvModeloColor;
    @SDBindView(R.id.res_cal_txv_origen)
    TextView txvOrigen;
    @SDBindView(R.id.res_cal_txv_destino)
    TextView txvDestino;
    @SDBindView(R.id.dlg_res_cal_inf_txv_placa)
    TextView txvPlaca;
    @SDBindView(R.id.res_cal_txv_monto_total)
    TextView txvMontoTotal;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tpago)
    TextView dlgTxvTipoPago;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tserv)
    TextView dlgTxvTipoServicio;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_parqueo)
    TextView dlgTxvMontoParqueo;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_peaje)
    TextView dlgTxvMontoPeaje;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_otros)
    TextView dlgTxvMontoOtros;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_espera)
    TextView dlgTxvMontoEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tiempo_espera)
    TextView dlgTxvTotalTiempoEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_parqueo)
    LinearLayout dlgLytParqueo;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_peaje)
    LinearLayout dlgLytPeaje;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_otros)
    LinearLayout dlgLytOtros;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_espera)
    LinearLayout dlgLytEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_tiempo_espera)
    LinearLayout dlgLytTotalTiempoEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_montos_adicionales)
    LinearLayout dlgLytMontosAdicionalesTitle;
    /**
     * Tappable header that toggles lytMontosAdicionalesContent and swaps the imvArrow icon.
     */
    @SDBindView(R.id.activity_act_resumen_calificar_detalle_expand)
    LinearLayout lytMontosAdicionalesTitle;
    @SDBindView(R.id.activity_act_resumen_calificar_detalle_expand_imv_arrow)
    ImageView imvArrow;
    @SDBindView(R.id.activity_act_resumen_calificar_detalle_content)
    LinearLayout lytMontosAdicionalesContent;
    @SDBindView(R.id.res_cal_rtb_stars)
    MaterialRatingBar rtbCalificarStars;
    @SDBindView(R.id.calificar_chip_opciones)
    CustomChipGroup chpCloudOpciones;
    @SDBindView(R.id.res_cal_edt_comentario)
    EditText edtComantario;
    @SDBindView(R.id.res_cal_btn_omitir)
    Button btnOmitir;
    @SDBindView(R.id.res_cal_btn_terminar)
    Button btnTerminarOVerificar;
    @SDBindView(R.id.calificar_view_chip_opciones)
    View viewOpcionesCalificar;

    /**
     * Receives the response of the CheckOfferStatusTask started in checkOfferStatus. endProcess(1)
     * closes the progress shown there with the same id. A null response leaves servicioEnCurso
     * unchanged. The field starts null, so the user is sent on with nothing to rate. setDefaults
     * runs before fillServicio reads the bean.
     */
    @Override
    public void onResult(Object result) {
        endProcess(1);
        BeanOfertaConsultarResponse response = (BeanOfertaConsultarResponse) result;
        if (response != null)
            servicioEnCurso = response.getServicio();

        if (servicioEnCurso == null) {
            navigateNext();
            return;
        }
        servicioEnCurso.setDefaults();

        fillServicio(servicioEnCurso);

    }

    /**
     * The outcome type comes from getResultType, and the request comes from the stored process id.
     * Any success ends the flow. An error with a message on the finish-and-rate request opens the
     * PIN dialog so a code can be entered before trying again. The same kind of error on a plain
     * rating moves on anyway. An error without a message offers a retry through showErrorDialog.
     */
    @Override
    public void onMessageDismissed(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process: " + process);
        switch (getResultType(process)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getModel(process).getProcessId()) {
                    case codigoTerminar:
                        enviando = false;
                        navigateNext();
                        break;
                    case codigoVale:
                        enviando = false;
                        navigateNext();
                        break;
                    case codigoCalificar:
                        enviando = false;
                        navigateNext();
                        break;
                }
                break;
            case ERROR_MSG:
                enviando = false;
                // For codigoVale this branch only clears enviando and stays on the screen.
                if (getModel(process).getProcessId() == codigoTerminar) {
                    showPinDialog();
                    return;
                }else if(getModel(process).getProcessId() == codigoCalificar){
                    enviando = false;
                    navigateNext();
                    return;
                }
                break;
            case ERROR_NOMSG:
                enviando = false;
                switch (getModel(process).getProcessId()) {
                    case codigoTerminar:
                        showErrorDialog(process);
                        break;
                    case codigoVale:
                        showErrorDialog(process);
                        break;
                    case codigoCalificar:
                        showErrorDialog(process);
                        break;
                }
                break;
        }
    }

    /**
     * Back is swallowed, so the screen is left only by skipping, by submitting, or through the
     * no-service message.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_service_resume);
        setDisplayHomeAsUp(false);

        // Both branches animate translationY to 0 over 200 ms; the real change is the visibility
        // flip and arrow swap in onAnimationEnd. Visible content becomes GONE with the expand
        // arrow in the dark color, and hidden content becomes VISIBLE with the collapse arrow in
        // the primary color.
        lytMontosAdicionalesTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lytMontosAdicionalesContent.getVisibility() == View.VISIBLE) {
                    lytMontosAdicionalesContent.animate().translationY(0).setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    lytMontosAdicionalesContent.setVisibility(View.GONE);
                                    lytMontosAdicionalesContent.clearAnimation();
                                    imvArrow.setImageDrawable(getDrawable(context, R.drawable.png_expand_arrow_24));
                                    imvArrow.setColorFilter(getColor2(context, R.color.colorDark));

                                }
                            });
                } else {
                    lytMontosAdicionalesContent.animate().translationY(0).setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    lytMontosAdicionalesContent.setVisibility(View.VISIBLE);
                                    lytMontosAdicionalesContent.clearAnimation();
                                    imvArrow.setImageDrawable(getDrawable(context, R.drawable.png_collapse_arrow_24));
                                    imvArrow.setColorFilter(getColor2(context, R.color.colorPrimary));
                                }
                            });
                }

            }
        });

        // Asynchronous: the ride data is only drawn later, in onResult.
        loadServicioOrFinish();

        // Built up front so pinDialog and pinInput already exist when a finish-and-rate error asks
        // for a code.
        createPinDialog();

        // Al cambiar el valor del rating
        rtbCalificarStars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                try {
                    // In the non-star mode, a rating below 1 is pushed back to 1 and ratings up to
                    // 3 show the options. Ratings of 4 or 5 hide them and reload the list, which
                    // clears idsSeleccionados, so a high rating is sent with no selected ids.
                    // Example: 0.5 becomes 1 and the options stay visible.
                    if (ConfigUtils.isRatingByStars(context)) {
                        applyRating(ratingBar, (int) rating);
                    } else {
                        if (rating < 1) ratingBar.setRating(1);
                        if (rating <= 3) {
                            viewOpcionesCalificar.setVisibility(View.VISIBLE);
                        } else {
                            viewOpcionesCalificar.setVisibility(View.GONE);
                            reloadMaestros((int) rating);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        btnTerminarOVerificar.setOnClickListener(view -> {
            try {
                // The comment rule depends on the mode. In star mode every rating up to 4 needs at
                // least one chip, so only 5 stars may be sent bare. In the other mode the cut-off
                // is 3. Example: 4 stars in star mode with nothing selected shows the toast and
                // sends nothing.
                float calificacion = rtbCalificarStars.getRating();
                if (ConfigUtils.isRatingByStars(context)) {
                    if (calificacion <= 4 && idsSeleccionados.isEmpty()) {
                        ToastUtils.show(context, "Debe seleccionar un comentario como mínimo");
                        return;
                    }
                }else{
                    if (calificacion <= 3 && idsSeleccionados.isEmpty()) {
                        ToastUtils.show(context, "Debe seleccionar un comentario como mínimo");
                        return;
                    }
                }
                submitCalificacion();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        });

        // Skip leaves without rating; it is only visible in star mode.
        btnOmitir.setOnClickListener(view -> {
            enviando = false;
            navigateNext();
        });

        // Initial state: star mode applies whatever rating the bar already holds. The other mode
        // loads the general list, and the 5 passed is ignored there, because reloadMaestros only
        // uses the rating in star mode.
        if (ConfigUtils.isRatingByStars(context)) {
            btnOmitir.setVisibility(View.VISIBLE);
            viewOpcionesCalificar.setVisibility(View.VISIBLE);
            applyRating(rtbCalificarStars, (int) rtbCalificarStars.getRating());
        } else {
            btnOmitir.setVisibility(View.GONE);
            reloadMaestros(5);
        }
    }

    // Retorna descripcion de maestro de calificacion
    private String getMaestroDescription(BeanMaestro maestro) {
        // Si el maestro de calificación es OTRO, obtener descripcion desde editText
        String desc = maestro.getDescription();
        // Upper-cased so the free text matches the style of the option descriptions it replaces.
        String edtDesc = edtComantario.getText().toString().toUpperCase();

        // Only the "OTRO" option (any case) takes the typed text, and only when something was
        // typed; otherwise its own description is used. Example: typing "sucio" yields "SUCIO".
        if (maestro.getDescription().equalsIgnoreCase("OTRO")) {
            if (!edtDesc.isEmpty()) {
                desc = edtDesc;
            }
        }

        return desc;
    }

    /**
     * Construye un string con todas las descripciones seleccionadas.
     *
     * @return string
     */
    private String buildSelectedDescriptions() {
        // Walks maestros in list order, not in the order chips were picked, and joins the matches
        // with " , ". Example: options with ids 2 and 5 described "A" and "B", both selected, give
        // "A , B".
        StringBuilder result = new StringBuilder();
        // Obtener descripciones de los ids (maestros)
        for (BeanMaestro bean : (ArrayList<BeanMaestro>) maestros) {
            // contains works because the id is boxed to Integer, the same type stored in
            // idsSeleccionados by onChipSelected.
            int id = Integer.parseInt(bean.getValue());
            if (idsSeleccionados.contains(id)) {
                if (!result.toString().isEmpty())
                    result.append(" , ");
                result.append(bean.getDescription());
            }
        }
        return result.toString();
    }

    // Construye el comentario de calificacion
    private String buildObservacion() {
        // Get descriptions of ids
        StringBuilder result = new StringBuilder();
        // Primero nivel de calificacion
        result.append(txvNivelCalificacion.getText().toString().trim());

        // Obtener descripciones de los ids (maestros)
        for (BeanMaestro bean : (ArrayList<BeanMaestro>) maestros) {
            int id = Integer.parseInt(bean.getValue());
            if (idsSeleccionados.contains(id)) {
                if (!result.toString().isEmpty())
                    result.append(" , ");
                result.append(getMaestroDescription(bean));
            }
        }
        return result.toString();
    }

    // Actualiza el nivel de calificacion.
    private void updateNivelCalificacion(int position) {
        // Turns the 1-based star count into a 0-based index; 0 stays 0. The settings string is
        // split on "-". Example: with "A-B-C", rating 2 shows "B", and rating 5 gives index 4,
        // which is past the 3 entries, so the level view is hidden.
        if (position >= 1) position -= 1;
        try {
            String nivelCalificacionArray = AppSettings.getRatingLevelTexts(context);
            String[] registros = nivelCalificacionArray.split("-");
            if (position < registros.length) {
                txvNivelCalificacion.setVisibility(View.VISIBLE);
                txvNivelCalificacion.setText(registros[position].toUpperCase());
            } else {
                txvNivelCalificacion.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    protected void hideKeyboard() {
        // Uses the window token of the decor root view, so whichever field holds focus loses the
        // keyboard.
        View view = getWindow().getDecorView().getRootView();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Aplica la visibilidad de las opciones según la puntuación de calificación.
     * <p>
     * Muestra las opciones, oculta y limpia la caja de texto y recarga las opciones
     * correspondientes a la puntuación.
     * </p>
     * Muestra el nivel de calificación respectivo a la puntuación otorgada.
     */
    private void applyRating(RatingBar ratingBar, int rating) {
        try {
            // The box is cleared and hidden on each rating change because the reloaded option list
            // starts with no selection, so no "OTRO" chip is picked.
            viewOpcionesCalificar.setVisibility(View.VISIBLE);
            edtComantario.setText("");
            edtComantario.setVisibility(View.GONE);
            updateNivelCalificacion(rating);
            // A rating of 0 is raised to 1 on the bar. reloadMaestros maps both 0 and 1 to the
            // one-star table, and every rating reloads the table for its own star count.
            if (rating < 1) {
                ratingBar.setRating(1);
                reloadMaestros(rating);
            }

            if (rating <= 3) {
                reloadMaestros(rating);
            } else if (rating >= 4) {
                reloadMaestros(rating);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asigna el monto respectivo formateado
     */
    private void setMonto(TextView textView, double value) {
        // Whole-amount mode cuts off the fraction with BigDecimal.intValue. Building it from
        // String.valueOf keeps the printed decimal rather than the binary expansion. Example:
        // 12.75 shows as the money prefix followed by "12".
        if (ConfigUtils.isWholeAmountMode(context)) {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
            int monedaEntera = bigDecimal.intValue();
            textView.setText(context.getString(R.string.ms_money)
                    .concat(String.valueOf(monedaEntera)));
            return;
        }
        textView.setText(context.getString(R.string.ms_money).concat(String.valueOf
                (TextUtils2.formatDecimal(value, 2))));
    }


    /**
     * Actualiza la visibilidad del cuadro de texto de comentario.
     * <p>Solo cambia si el maestro es el último de la lista {@link ActServiceResume#maestros}
     * y la descripción de ese último elemento es OTRO.</p>
     */
    private void updateComentarioVisibility(BeanMaestro maestro, boolean mode) {
        try {
            // Acts only in star mode, and only when the toggled chip equals the last option and
            // that last option is "OTRO".
            if (!ConfigUtils.isRatingByStars(context)) return;
            if (maestros.size() < 1) return;
            // The size check above guarantees at least one element, so this is always size minus
            // one.
            int lastIndex = maestros.size() >= 1 ? maestros.size() - 1 : maestros.size();
            BeanMaestro last = (BeanMaestro) maestros.get(lastIndex);
            if (last.getDescription().equalsIgnoreCase("OTRO")) {
                if (maestro.equals(last)) {
                    if (mode) {
                        edtComantario.setVisibility(View.VISIBLE);
                    } else {
                        // Deselecting clears the typed text, so buildObservacion falls back to the
                        // plain "OTRO" description.
                        edtComantario.setVisibility(View.GONE);
                        edtComantario.setText("");
                        hideKeyboard();
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the cached ride keys; on the next launch loadServicioOrFinish finds no
     * "ServicioCurso" and shows the no-service message.
     */
    private void clearCachedServicio() {

        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
        PreferencesUtils.setSharedValue(context, "key_beanServicioEnCurso", "");
        PreferencesUtils.setSharedValue(context, "key_beanGeneric", "");
    }

    private void fillServicio(BeanServicioEnCurso servicioEnCurso) {
        // LLenar datos del servicio
        txvOrigen.setText(String.valueOf(servicioEnCurso.getDirOrigen()));
        txvDestino.setText(String.valueOf(servicioEnCurso.getDirDestino()));
        // Total servicio descontado el monto promocion
        double totalServicio = servicioEnCurso.getTotalServicio();
        if (servicioEnCurso.getPromocion() != null) {
            totalServicio = servicioEnCurso.getTotalServicio() -
                    servicioEnCurso.getPromocion().getValorPromocion();
            if (totalServicio < 0) totalServicio = 0;
        }
        setMonto(txvMontoTotal, totalServicio);
        txvNombre.setText(servicioEnCurso.getNombreCompleto());
        txvModeloColor.setText(String.format("%s - %s", servicioEnCurso.getTipovehiculo(),
                servicioEnCurso.getColor()));
        txvPlaca.setText(servicioEnCurso.getPlaca());
        String fotoUrl = ApplicationClass.getInstance()
                .getFotoUrl(servicioEnCurso.getIdConductor());
        Glide.with(context).load(fotoUrl)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imvFotoConductor);

        // Montos
        dlgTxvTipoPago.setText(ServerConfig.getPaymentTypeDescription(this,
                servicioEnCurso.getIdTipoPago()));
        dlgTxvTipoServicio.setText(ServerConfig.getServiceTypeDescription(this,
                servicioEnCurso.getTipoServicio()));

        // The extras title starts hidden and is shown by any non-zero extra line below; the
        // amounts are compared exactly with 0.0.
        dlgLytMontosAdicionalesTitle.setVisibility(View.GONE);
        if (servicioEnCurso.isFactura()) {
            dlgTxvTipoServicio.setText(String.format("%s%s",
                    dlgTxvTipoServicio.getText(), getString(R.string.mp_resumen_serv_final_factura)));
        }

        if (servicioEnCurso.getTotalParqueo() == 0.0) {
            dlgLytParqueo.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytParqueo.setVisibility(View.VISIBLE);
            setMonto(dlgTxvMontoParqueo, servicioEnCurso.getTotalParqueo());
        }

        if (servicioEnCurso.getTotalPeaje() == 0.0) {
            dlgLytPeaje.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytPeaje.setVisibility(View.VISIBLE);
            setMonto(dlgTxvMontoPeaje, servicioEnCurso.getTotalPeaje());
        }

        if (servicioEnCurso.getTotalOtro() == 0.0) {
            dlgLytOtros.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytOtros.setVisibility(View.VISIBLE);
            setMonto(dlgTxvMontoOtros, servicioEnCurso.getTotalOtro());
        }
        if (servicioEnCurso.getTotalEspera() == 0.0) {
            dlgLytEspera.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytEspera.setVisibility(View.VISIBLE);
            setMonto(dlgTxvMontoEspera, servicioEnCurso.getTotalEspera());
        }

        // A null, blank or "0" minute count hides the waiting-time row; any other string is passed
        // through validateTiempoEspera.
        if (servicioEnCurso.getTotalMinutosEspera() == null) {
            dlgLytTotalTiempoEspera.setVisibility(View.GONE);
        } else {
            if (servicioEnCurso.getTotalMinutosEspera().trim().equals("") ||
                    servicioEnCurso.getTotalMinutosEspera().trim().equals("0")) {
                dlgLytTotalTiempoEspera.setVisibility(View.GONE);
            } else {
                dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
                dlgLytTotalTiempoEspera.setVisibility(View.VISIBLE);
                dlgTxvTotalTiempoEspera.setText(validateTiempoEspera(servicioEnCurso.getTotalMinutosEspera()));
            }
        }
    }


    private void loadServicioOrFinish() {
        // An empty cache shows a message whose button finishes the activity. Otherwise only the
        // service id is taken from the cached JSON, and the displayed data comes from the server
        // response in onResult.
        String jsonServicio = PreferencesUtils.getSharedValue(context, "ServicioCurso");
        if (jsonServicio.isEmpty()) {
            Dialogs.showMessageWithPositive(context,
                    getString(R.string.mp_resumen_serv_final_no_registro_servicio),
                    (View.OnClickListener) view -> finish());
        } else {
            BeanServicioEnCurso bean = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            checkOfferStatus(bean.getIdServicio());
        }
    }

    // Recarga la lista de maestros de calificacion
    private void reloadMaestros(int rating) {
        try {
            // Fresh lists on every call drop any selected ids along with the old options.
            idsSeleccionados = new ArrayList();
            maestros = new ArrayList();
            if (ConfigUtils.isRatingByStars(context)) {
                String[] tables = new String[]{
                        "TBL_OPCION_CALIFICAR_UNA_ESTRELLA",
                        "TBL_OPCION_CALIFICAR_DOS_ESTRELLA",
                        "TBL_OPCION_CALIFICAR_TRES_ESTRELLA",
                        "TBL_OPCION_CALIFICAR_CUATRO_ESTRELLA",
                        "TBL_OPCION_CALIFICAR_CINCO_ESTRELLA"
                };
                // Same 1-based to 0-based mapping as the level text, with 0 mapped to the one-star
                // table. A rating above 5 leaves maestros as the empty list, so no chips appear.
                int index = rating;
                if (rating >= 1) index = rating - 1;

                if (index < tables.length) {
                    String table = tables[index];
                    // Cargar maestros de la tabla según la calificación
                    maestros = MaestroRepository.getTable(getContext(), table);
                }
            } else {
                // Cargar maestros de calificación
                maestros = MaestroRepository.getRatingOptions(getContext());
            }
        } catch (
                IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Add opciones
        chpCloudOpciones.removeAllViews();
        // The listener reads the maestros field when a chip is tapped, so positions always refer
        // to the list just added as chips.
        chpCloudOpciones.addChips(maestros);
        chpCloudOpciones.setListener(new CustomChipGroup.ChipListener() {
            @Override
            public void onChipSelected(int position) {
                // Obtener bean de maestro segun la posicion seleccionada
                BeanMaestro maestro = (BeanMaestro) maestros.get(position);
                // Selection stores the parsed id; buildObservacion and buildSelectedDescriptions
                // later match on it.
                int maestroId = Integer.parseInt(maestro.getValue());
                idsSeleccionados.add(maestroId);
                updateComentarioVisibility(maestro, true);
            }

            @Override
            public void onChipDeselected(int position) {
                try {
                    BeanMaestro bean = (BeanMaestro) maestros.get(position);
                    int id = Integer.parseInt(bean.getValue());
                    // Ocultar cuadro de texto
                    updateComentarioVisibility(bean, false);
                    // Borrar de lista de ids
                    if (idsSeleccionados.size() >= 1) {
                        // Looked up first and then removed by position; passing the int id
                        // straight to remove on this raw list would treat it as an index.
                        int indice = idsSeleccionados.indexOf(id);
                        idsSeleccionados.remove(indice);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void createPinDialog() {
        // The PIN dialog only stores the code: the button checks for non-blank input, copies it
        // into dni and dismisses. The code is sent the next time the finish-and-rate request goes
        // out.
        DialogBuilder pinBuilder = new DialogBuilder(this,
                R.layout.dialog_resumen_calificar_pin, R.string.mp_resumen_serv_final_codigo_verificar);
        pinBuilder.setPositiveButton(getString(R.string.mp_dlg_button_registrar), view -> {
            if (pinInput.getText().toString().trim().isEmpty() ||
                    pinInput.getText().toString().trim().equals("")) {
                ToastUtils.show(context, getString(R.string.mp_resumen_serv_final_hint_condigo_verificar));
                return;
            }

            dni = pinInput.getText().toString().trim();
            pinDialog.dismiss();
        });
        pinDialog = pinBuilder.create();
        // Looked up through the builder after create so the field points at the view inside the
        // dialog.
        pinInput = (EditText) pinBuilder.findView(R.id.dlg_res_cal_edt_pin);
    }

    /**
     * Sube datos de la calificación al servidor
     */
    private void submitCalificacion() {
        // A new BeanServicioCalif is built on each submit, and it shares the idsSeleccionados list
        // rather than a copy.
        if (enviando) return;
        float puntos = rtbCalificarStars.getRating();
        enviando = true;
        calificacion = new BeanServicioCalif();
        calificacion.setIdServicio(servicioEnCurso.getIdServicio());
        calificacion.setIds(idsSeleccionados);
        // Comentario
        String descripciones;
        if (ConfigUtils.isRatingByStars(context)) {
            descripciones = buildObservacion();
        } else {
            descripciones = buildSelectedDescriptions();
        }
        calificacion.setObservacion(descripciones);
        calificacion.setEstrellas(puntos);
        // Payment type 6 goes through the combined finish-and-rate call with the voucher check;
        // every other type sends only the rating.
        if (servicioEnCurso.getIdTipoPago() == 6) {
            terminarCalificar.setBeanServicioCalif(calificacion);
            sendTerminarCalificar();
        } else {
            sendCalificar();
        }
    }

    private void sendCalificar() {
        try {
            // Sent with codigoCalificar, so the outcome reaches onMessageDismissed under that
            // code.
            String json = BeanMapper.toJson(calificacion);
            Log.i(getClass().getSimpleName(), "JSON:"  + json);
            new CalificarConductorTask(this, calificacion,
                    AppConstants.ActivityType.SD_COMPACT_ACTIVITY,codigoCalificar).start();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"Error <subHttpCalifConductor>: "+e.getMessage());
        }
    }

    private void sendTerminarCalificar() {
        try {
            // Adds the voucher check with the current dni to the terminarCalificar built in
            // submitCalificacion; that bean must already hold the rating, which submitCalificacion
            // sets before calling here.
            BeanVerificaValeElectronico vale = new BeanVerificaValeElectronico();
            vale.setDni(dni);
            vale.setIdServicio(servicioEnCurso.getIdServicio());
            terminarCalificar.setBeanVerificaValeElectronico(vale);
            String json = BeanMapper.toJson(terminarCalificar);
            Log.v(getClass().getSimpleName(), "<subHttpTerminarCalificar> json : " + json);
            ClienteSoapService service = new ClienteSoapService(context,codigoTerminar);
            service.terminarCalificar(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"Error <subHttpTerminarCalificar>: "+e.getMessage());
        }
    }

    private void sendValeElectronico() {
        try {
            // Called only from the retry dialog for codigoVale; the dni is sent empty.
            BeanVerificaValeElectronico vale = new BeanVerificaValeElectronico();
            vale.setDni("");
            vale.setIdServicio(servicioEnCurso.getIdServicio());
            String json = BeanMapper.toJson(vale);
            Log.v(getClass().getSimpleName(), "<subHttpValeElectronicoCrear> json : " + json);
            ClienteSoapService service = new ClienteSoapService(context,codigoVale);
            service.valeElectronicoCrear(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"Error <subHttpValeElectronicoCrear>: "+e.getMessage());
        }
    }

    private void checkOfferStatus(int id) {
        try {
            // Progress id 1 pairs with endProcess(1) in onResult.
            showProgress("Obteniendo datos",1);
            new CheckOfferStatusTask(this, String.valueOf(id)).start();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"Error <subHttpObtenerVersionApp>: "+e.getMessage());
        }
    }

    private void showPinDialog() {
        // Builds the dialog on demand if it does not exist yet, then shows it.
        if (pinDialog == null) {
            createPinDialog();
            pinDialog.show();
        } else {
            pinDialog.show();
        }
    }

    private void navigateNext() {
        // The JSON is read before clearCachedServicio wipes it, only so it can be logged.
        String jsonServicio =
                PreferencesUtils.getSharedValue(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<onCreate> jsonServicio = " + jsonServicio);
        clearCachedServicio();
        // Marks the rating step as done before leaving. CLEAR_TOP with finish returns to the
        // service-creation screen without keeping this one in the stack.
        ServerConfig.setRateDriveDone(this, true);
        Intent i = new Intent(context, ApplicationClass.getInstance().getServiceCreateClass());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    private String validateTiempoEspera(String tiempoEspera) {
        try {
            // Any value that is not a valid integer, or that is negative, is shown as "0".
            // Example: "12" stays "12", "-3" becomes "0", "x" becomes "0".
            int minutosEspera = Integer.parseInt(tiempoEspera);
            if (minutosEspera < 0) return "0";
            else return String.valueOf(minutosEspera);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"ERROR <subValidarTiempoEspera>:" + e.getMessage());
            return "0";
        }
    }

    private void showErrorDialog(long pid) {
        Dialogs.showMessageWithPositive(context,
                getString(R.string.msg_inconveniente_realizar_accion),
                (View.OnClickListener) view -> {
                    // The button resends the request that failed, chosen by its stored process
                    // code; enviando was already cleared by onMessageDismissed.
                    switch (getModel(pid).getProcessId()) {
                        case codigoTerminar:
                            sendTerminarCalificar();
                            break;
                        case codigoVale:
                            sendValeElectronico();
                            break;
                        case codigoCalificar:
                            sendCalificar();
                            break;
                    }
                });
    }
}
