/*
 * Lets the rider rate the driver of the service stored under the "ServicioCurso" preference, and
 * sends that rating once. initControls inflates the layout, wires the stars and the submit button,
 * and loads the stored service to show the driver's name and photo. It finishes at once if that
 * data is absent or cannot be parsed. Submitting joins the checked improvement labels with the
 * free text and starts CalificarConductorTask under httpRequestId. When that request's message is
 * dismissed, onMessageDismissed clears the stored service and opens the service-creation screen.
 */
package com.belrofen.taxi.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.BaseActivity;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.taxi.CompanyCode;
import app.taxi.ServerConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.CalificarConductorTask;

import ui.ToastUtils;

import app.util.AppConstants;
import app.util.PreferencesUtils;
import app.util.TextUtils2;

public class ActCalificar extends BaseActivity {

    /**
     * Parsed in loadServiceData; if it cannot be set, the activity finishes instead of showing the
     * driver.
     */
    private BeanServicioEnCurso servicio;
    /**
     * Last value reported by the rating bar; it stays 0 until a star is chosen, and submitIfRated
     * refuses 0 or less.
     */
    private double rating;
    /**
     * Process id passed to CalificarConductorTask and compared in onMessageDismissed, so only this
     * request's result moves the user on.
     */
    private int httpRequestId = 1;
    private StringBuilder comentario;
    /**
     * Set only after a task has started, so later taps on the button send nothing more.
     */
    private boolean enviado = false;
    @SDBindView(R.id.calificar_imv_top_company_logo)
    ImageView imvTopCompanyLogo;
    @SDBindView(R.id.calificar_txv_conductor_nombre)
    TextView txvConductorNombre;
    @SDBindView(R.id.calificar_imv_conductor_foto)
    CircleImageView imvConductorFoto;
    @SDBindView(R.id.calificar_rtb_stars)
    MaterialRatingBar rtbStars;
    @SDBindView(R.id.calificar_edt_comentario)
    EditText edtComentario;
    @SDBindView(R.id.calificar_chb_calidad_auto)
    CheckBox chbMejorasCalidadAuto;
    @SDBindView(R.id.calificar_chb_conduccion)
    CheckBox chbMejorasConduccion;
    @SDBindView(R.id.calificar_chb_servicio)
    CheckBox chbMejorasServicio;
    @SDBindView(R.id.calificar_chb_tiempo_llegada)
    CheckBox chbMejorasTiempoLlegada;
    @SDBindView(R.id.calificar_btn_calificar)
    Button btnCalificar;
    @SDBindView(R.id.calificar_scv_content)
    ScrollView scvContent;
    @SDBindView(R.id.calificar_lyt_mejoras)
    LinearLayout lytMejoras;
    @SDBindView(R.id.calificar_txv_gracias)
    TextView txvGracias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_act_calificar);

        btnCalificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitIfRated();
            }
        });
        rtbStars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                storeRating(v);
            }
        });

        // When the system UI visibility flags go back to 0, the content is scrolled to its bottom.
        lytMejoras.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if (i == 0) {
                    scvContent.fullScroll(View.FOCUS_DOWN);
                }
            }
        });

        // Inserts the app name into the placeholder of the thanks string.
        String gracias = String.format(getString(R.string.mp_act_calificar_gracias), getString(R.string.app_name));
        txvGracias.setText(gracias);

        colorRatingStars();
        loadServiceData();
        // The top logo appears only when the configured client code equals one particular
        // CompanyCode value; otherwise GONE removes it from the layout.
        if (ServerConfig.getClientCode(this).equals(CompanyCode.FASTINY.getValue(this))) {
            imvTopCompanyLogo.setVisibility(View.VISIBLE);
        } else {
            imvTopCompanyLogo.setVisibility(View.GONE);
        }
    }

    /**
     * A rating of 0 means no star was chosen, so the user only gets a toast; otherwise the request
     * is started once.
     */
    private void submitIfRated() {
        if (rating <= 0) {
            ToastUtils.show(this, getString(R.string.msg_ingrese_cantidad_estrellas));
            return;
        }

        if (!enviado) {
            sendCalification();
        }
    }

    /**
     * The photo URL is built by ApplicationClass from the driver id; the same drawable is shown
     * while loading and if loading fails.
     */
    private void loadDriverPhoto() {
        String paramConnection = PreferencesUtils.getSharedValue(this, "key_ParameterConnection");
        String urlByServer = "";
        if (paramConnection.equals("key_pcCompany")) {
            urlByServer = PreferencesUtils.getSharedValue(this, "key_Server");
        } else {
            urlByServer = TextUtils2.getParameter(this, "SERVER");
        }

        String url = ApplicationClass.getInstance().getFotoUrl(servicio.getIdConductor());
        Glide.with(context).load(url)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder).into(imvConductorFoto);
    }

    private void colorRatingStars() {
        // Tints layer 2 of the bar's layered progress drawable with colorPrimary; SRC_ATOP keeps
        // that layer's shape and replaces its color.
        LayerDrawable stars = (LayerDrawable) rtbStars.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Adds one bracketed label plus a space for each checked box, in fixed order; with only the
     * second and third checked, the comment starts "[label2] [label3] " before the typed text.
     */
    private void appendImprovements() {
        comentario.append(chbMejorasCalidadAuto.isChecked() ? "[" + chbMejorasCalidadAuto.getText() + "] " : "");
        comentario.append(chbMejorasConduccion.isChecked() ? "[" + chbMejorasConduccion.getText() + "] " : "");
        comentario.append(chbMejorasServicio.isChecked() ? "[" + chbMejorasServicio.getText() + "] " : "");
        comentario.append(chbMejorasTiempoLlegada.isChecked() ? "[" + chbMejorasTiempoLlegada.getText() + "] " : "");
    }

    /**
     * Builds the rating bean, logs its JSON and starts the task. enviado is set only after start()
     * returns, so an exception anywhere before that leaves it false and a later tap can try again.
     */
    private void sendCalification() {
        try {
            // A new builder on each attempt keeps text from an earlier failed attempt out of the
            // comment.
            comentario = new StringBuilder();
            appendImprovements();
            comentario.append(edtComentario.getText().toString());
            BeanServicioCalif beanServicioCalif = new BeanServicioCalif();
            beanServicioCalif.setIdServicio(servicio.getIdServicio());
            beanServicioCalif.setObservacion(comentario.toString());
            beanServicioCalif.setEstrellas(rating);
            String jsonCalifConductor = BeanMapper.toJson(beanServicioCalif);
            Log.i(this.getClass().getSimpleName(), "JSON:" + jsonCalifConductor);

            CalificarConductorTask calificarConductorTask = new CalificarConductorTask(this, beanServicioCalif, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, httpRequestId);
            calificarConductorTask.start();
            enviado = true;

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpCalifConductor>: " + e.getMessage());
        }
    }

    private void showDriver() {
        loadDriverPhoto();
        txvConductorNombre.setText(servicio.getNombreCompleto().trim());
    }

    /**
     * Reads the saved service JSON; a null or empty value, a null parse result or any exception
     * ends the activity without showing a driver.
     */
    private void loadServiceData() {
        try {
            String jsonServicio = PreferencesUtils.getSharedValue(context, "ServicioCurso");
            Log.i(getClass().getSimpleName(), "subObtenerDatosServicio.jsonServicio: [" + jsonServicio + "]");
            if ((jsonServicio == null || jsonServicio.isEmpty())) {
                finish();

                return;
            }

            servicio = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            if (servicio != null) {
                showDriver();
            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception: [" + ex.getMessage() + "]");
            finish();
        }
    }

    private void storeRating(float rating) {
        // Going through the float's decimal text gives the value as displayed: 0.1f becomes 0.1,
        // not the widened 0.10000000149011612.
        this.rating = Double.parseDouble(Float.toString(rating));
    }

    /**
     * Emptying "ServicioCurso" means a later launch of this screen finishes at once in
     * loadServiceData; CLEAR_TOP then returns to the service-creation activity.
     */
    private void navigateToMain() {
        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
        Intent intent = new Intent(this, ApplicationClass.getInstance().getServiceCreateClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Receives the process id of a request whose message was dismissed; results of other requests
     * are ignored.
     */
    @Override
    protected void onMessageDismissed(long nIdHttpProceso) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(this.getClass().getSimpleName(), "process:[" + nIdHttpProceso + "]");
        Log.v(this.getClass().getSimpleName(), "getIdHttpResultado():[" + getResultCode(nIdHttpProceso) + "]");

        if (getModel(nIdHttpProceso).getProcessId() != httpRequestId) {
            return;
        }

        if (getResultCode(nIdHttpProceso) != AppConstants.ResultCode.OK_MSG
                && getResultCode(nIdHttpProceso) != AppConstants.ResultCode.OK_NOMSG
                && getResultCode(nIdHttpProceso) != AppConstants.ResultCode.ERROR_MSG
                && getResultCode(nIdHttpProceso) != AppConstants.ResultCode.ERROR_NOMSG) {
            getResultCode(nIdHttpProceso);
        }
        // Leaves the screen whatever the result of the request
        navigateToMain();
    }

    /**
     * Back presses do nothing, so the screen is left only through navigateToMain or the finish
     * calls in loadServiceData.
     */
    @Override
    public void onBackPressed() {
    }

}
