/*
 * Shows a passenger their taxi service while it is in progress: a map with the driver, the origin,
 * the destinations and the route, and a bottom sheet with driver, vehicle, fare and payment
 * details. The current service lives as JSON in preferences under "ServicioCurso" and in
 * ioBeanServicioEnCurso. onCreate loads it, and onMapReady starts periodic onRefresh polls. Each
 * poll's answer flows through handleDriverPosition and updateTrackingView into marker animation
 * and a delayed directions request, whose result returns in onDirectionResult. Server task results
 * arrive in onMessageDismissed, keyed by process id, and push messages arrive in update. Several
 * of these paths converge on goToResume, and polling stops in onPause and restarts in onResume
 * once the map exists.
 */
package com.belrofen.taxi.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CancelReasonAdapter;
import app.base.BaseActivity;
import app.dao.AppDao;
import app.dialog.BottomAlertDialog;
import app.dialog.DialogBuilder;
import app.dialog.Dialogs;
import events.NotificationBus;
import events.NotificationBus;
import app.notification.NotificationHelper;
import app.notification.PolylineDrawer;
import app.icon.MarkerIconResolver;
import app.icon.PagoIconMapper;
import com.bumptech.glide.Glide;
import listener.CustomPositionListener;
import listener.DriverPositionListener;
import app.listener.ItemClickListener;
import map.MapStyleProvider;
import message.MessageBar;
import ui.ToastUtils;
import app.taxi.AppSettings;
import model.DriverTrackList;
import model.MarkerAnimator;
import app.taxi.MarkerBitmapFactory;
import app.taxi.SearchType;
import app.taxi.ServerConfig;
import com.belrofen.taxi.push.OSDataReceiver;
import androidx.core.content.ContextCompat;
import app.tasks.CustomPositionTask;
import app.tasks.LastDriverPositionTask;
import app.util.AppConstants;
import app.util.NumberUtils;
import app.util.PreferencesUtils;
import app.util.ViewUtils;

import com.bumptech.glide.load.engine.GlideException;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanDestinoServicio;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.bean.BeanPosicionCustom;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanQRBanColombia;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResquest;
import pe.com.renlerel.bean.direction.DirectionRequest;
import pe.com.renlerel.bean.direction.DirectionResult;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.DirectionResultListener;
import pe.com.renlerel.http.DirectionsTask;
import pe.com.renlerel.http.DownloadQrTask;
import pe.com.renlerel.http.UpdateDestinationTask;

public class ActServiceProgress extends BaseActivity implements View.OnClickListener, DirectionResultListener, Observer, DriverPositionListener, OnMapReadyCallback {

    /**
     * True until the first driver-position answer has been handled. Both position listeners check
     * it so that the one-time reload of views and map state runs after that first answer.
     */
    boolean firstResponse = true;
    private GoogleMap googleMap;
    /**
     * The only route line on the map. It is removed before each redraw, and
     * PolylineDrawer.drawRoute receives the previous line and returns the one that replaces it.
     */
    private Polyline routePolyline = null;
    /**
     * Created on the first updateOriginMarker call and then moved and given a new time icon on
     * later calls, rather than recreated.
     */
    private Marker originMarker;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomAlertDialog operatorCanceledDialog;
    private BottomAlertDialog waitingDialog;
    private Dialog cancelDialog;
    private View waitingCancelButton;
    private BeanMotivoCancelacion selectedCancelReason;
    private RecyclerView reasonsRecycler;
    private EditText otherReasonEditText;
    private LinearLayout otherReasonLayout;
    private View operatorCancelButton;
    /**
     * Holds a single permission, checked before the QR image is written on devices below Q. Index
     * 0 is the one passed to the rationale check.
     */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private androidx.appcompat.app.AlertDialog storagePermissionDialog;
    /**
     * Filled by the SVG rendering of the downloaded QR and read by savePhotoToGallery. The save
     * button only becomes visible after a render succeeds.
     */
    private Bitmap QRbitmap;
    /**
     * Taken from every position answer that carries a service and appended to the link in
     * shareTrip. It is null until such an answer arrives.
     */
    private String idServicioEncriptado;
    /**
     * Empty until the first directions result arrives. While empty, updateRoute only fits the
     * camera around user and driver. Once set, it is the label passed to every polyline redraw.
     */
    private String routeDistance = "";
    /**
     * Counts position updates between directions requests. With TIMEOUT_HTTP_RESPONSE = 2, updates
     * take the count from 0 to 1 and from 1 to 2 without a request, and the next update schedules
     * one. The delayed runnable then resets the count to 0.
     */
    private int directionRetryCount = 0;
    /**
     * Toggled by the current-position button and passed to every PolylineDrawer.drawRoute call.
     */
    private boolean seguirConductor = false;
    /**
     * Request code for the place search started by openChangeDestination and matched in
     * onActivityResult.
     */
    private final int RESULT_DROP_PLACE = 2;
    /**
     * The in-memory copy of the service. It is replaced by loadStoredService,
     * validateStoredService and the destination-update response. Most map methods read flagEstado
     * from it to choose between origin and destination.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso = new BeanServicioEnCurso();


    /**
     * The latest driver position. It is set from the position answer list, or from the custom
     * position task when generic tracking is off. moveCameraToDriver does nothing while it is
     * null.
     */
    private BeanTracking lastTracking;

    /**
     * Null until the first position creates the driver marker. refreshMapState hides the marker
     * and nulls this field, so the next position builds a new list and a new marker.
     */
    private DriverTrackList driverTracking;


    /**
     * Process id for the QR download. qrCount counts its delayed retries after network errors.
     */
    private final int RESPUESTA_QR = 11;
    private int qrCount = 0;


    @SDBindView(R.id.aspd_progrssBar)
    MaterialProgressBar loadingQRBanColombia;
    @SDBindView(R.id.aspd_imgQRBanColombia)
    ImageView imvQRBanColombia;
    @SDBindView(R.id.aspd_txvTarifa)
    TextView aspd_txvTarifa;
    @SDBindView(R.id.aspd_txvTipoPago)
    TextView aspd_txvTipoPago;
    @SDBindView(R.id.aspd_imgTipoPago)
    SDImageViewCompat aspd_imgTipoPago;

    @SDBindView(R.id.aspd_btn_save_qr)
    MaterialCardView btnSaveQRBanColombia;
    @SDBindView(R.id.aspd_viewCambiarDestino)
    View viewCambiarDestino;
    @SDBindView(R.id.layout_bottom_sheet)
    NestedScrollView bottomSheetLayout;
    @SDBindView(R.id.aspd_viewMensaje)
    View viewNotificacion;
    @SDBindView(R.id.aspd_txvNotificacion)
    TextView txvNotificacion;
    @SDBindView(R.id.viewArrow)
    View viewArrow;
    @SDBindView(R.id.aspd_viewPosicionActual)
    View viewPosicionActual;
    @SDBindView(R.id.serv_curso_imb_posicion_actual)
    FloatingActionButton imbPosicionActual;
    @SDBindView(R.id.serv_curso_view_loading)
    View viewLoading;
    @SDBindView(R.id.serv_c_txv_color)
    TextView txtColor;
    @SDBindView(R.id.viewAutoDriver)
    View viewAutoDriver;
    @SDBindView(R.id.aspd_imvAuto)
    ImageView imvAuto;
    @SDBindView(R.id.edtrp_imv_foto_gif)
    ImageView edtrp_imv_foto_gif;

    @SDBindView(R.id.edtrp_imv_foto)
    CircleImageView imvFotoConductor;
    @SDBindView(R.id.viewSpaceDriver)
    View viewSpaceDriver;
    @SDBindView(R.id.serv_c_txv_nombre)
    TextView txtConductor; //nombre conductor
    @SDBindView(R.id.serv_c_txv_rating)
    TextView txtRating;
    @SDBindView(R.id.serv_c_txv_vehiculo)
    TextView txtTipoVehiculo;
    @SDBindView(R.id.serv_c_txv_placa)
    TextView txtPlaca;
    @SDBindView(R.id.serv_c_txv_distancia)
    TextView txtDistanciaAprox;
    @SDBindView(R.id.serv_c_txv_tiemp_estimado)
    TextView txtTiempoEst;
    @SDBindView(R.id.serv_c_txv_servicio_destino)
    TextView txtServicioDestino;
    @SDBindView(R.id.serv_c_txv_servicio_pickup)
    TextView txtServicioPickup; //direccion origen
    @SDBindView(R.id.item_destino_servicio_curso)
    LinearLayout item_destino_servicio_curso;
    @SDBindView(R.id.res_cal_rtb_stars)
    MaterialRatingBar rtbConductorEstrellas;
    @SDBindView(R.id.serv_c_txv_estado_servicio)
    TextView txtEstadoServicio;
    @SDBindView(R.id.serv_c_txv_estado_servicio_)
    TextView txtEstadoServicio_;
    @SDBindView(R.id.vms_viewCancel)
    LinearLayout vms_viewCancel;
    @SDBindView(R.id.serv_c_eliminar_servicio)
    View viewBack;

    @SDBindView(R.id.serv_c_lyt_menajes_centro)
    LinearLayout lytMensajeCentro;

    @SDBindView(R.id.aspd_view_qr_bancolombia)
    View viewQRBanColombia;

    @SDBindView(R.id.serv_c_imb_mensaje)
    View imvMsg;
    @SDBindView(R.id.serv_c_imb_llamada)
    View imvCall;
    @SDBindView(R.id.viewBackgroundRed)
    View viewBackgroundRed;
    @SDBindView(R.id.serv_curso_imb_share)
    View imbShare;
    @SDBindView(R.id.aspd_btn_pagar)
    MaterialButton btnPagar;
    @SDBindView(R.id.serv_curso_imb_chat)
    View imbChat;
    @SDBindView(R.id.serv_curso_btn_cancel)
    View btnCancelar;

    /**
     * Compared against the "estado" value of each position answer in handleDriverPosition.
     */
    private final int ESTADO_ASIGNADO = 1;
    private final int ESTADO_LLEGO = 7;
    private final int ESTADO_FINALIZADO = 8;

    /**
     * Overwritten in onCreate from the configured route query count. It is the number of position
     * updates that pass before a directions request is scheduled.
     */
    private int TIMEOUT_HTTP_RESPONSE = 1;
    /**
     * Overwritten in onCreate. When true, positions come from the first element of each position
     * answer's list. When false, onRefresh also runs CustomPositionTask, and handleDriverPosition
     * leaves lastTracking alone.
     */
    private boolean HABILITAR_TRACKING_GENERICO = true;
    /**
     * Reset to true on every resume so that the loading timestamp is logged once per visible
     * period.
     */
    private boolean first_touch = true;
    /**
     * Set in onPause and cleared in onResume. While true, the notification banner does not slide
     * in.
     */
    private boolean activityInBackground = false;

    /**
     * Overwritten in onCreate as the GPS interval in seconds times 1000, so 5 gives 5000 ms. The
     * same value is the polling period, the marker animation duration and the delay before each
     * directions request.
     */
    private int refreshTimeMillis = 4000;
    private Context contextRef = this;

    /**
     * Process id of the service verification call, matched in onMessageDismissed.
     */
    private final int HTTP_SOLICITAR_SERVICIO_VERIFICAR_TERMINO_SERVICIO = 300;
    /**
     * Push type that sends the user back to the create screen in update.
     */
    private final int OPERACION_CANCEL_POINT = 404;

    /**
     * On the first position it builds the tracking list with that one point, a driver marker and
     * its icon. Later positions are appended only when they differ from the last stored point. The
     * marker animates from the current element to the next while currentIndex is behind the end of
     * the list. For example, with [A] stored and B arriving, the list becomes [A,B] and the marker
     * moves from A to B. If A arrives again, nothing is appended.
     */
    private void handleDriverMarker(BeanTracking ioBeanTracking) {
        try {
            Log.i(getClass().getSimpleName(), "ID_CONDUCTOR:[" + ioBeanTracking.getIdConductor() + "]");
            if (driverTracking == null) {
                driverTracking = new DriverTrackList();
                driverTracking.addTracking(ioBeanTracking);
                driverTracking.idConductor = ioBeanTracking.getIdConductor();
                driverTracking.marker = addDriverMarker(new LatLng(ioBeanTracking.getLatitud(), ioBeanTracking.getLongitud()), ioBeanServicioEnCurso.getTipoServicio());
                driverTracking.icon = createDriverBitmap();
            } else {
                if (!isSamePosition(driverTracking, ioBeanTracking)) {
                    driverTracking.addTracking(ioBeanTracking);
                    driverTracking.marker.setVisible(true);
                }
                if (driverTracking.currentIndex < driverTracking.size() - 1) {
                    animateDriverMove(driverTracking);
                } else {

                    Log.e(getClass().getSimpleName(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "subGetDrivers.Exception:[" + e.getMessage() + "]");
        }
    }

    /**
     * A null number is treated as empty, and an empty number shows a message instead. ACTION_DIAL
     * only opens the dialer with the number filled in, so no call permission is involved.
     */
    private void callDriver() {
        String numero = ioBeanServicioEnCurso.getCelular();
        if (numero == null) {
            numero = "";
        }

        if (!numero.isEmpty()) {
            Log.e(getClass().getSimpleName(), "LLAMANDO AL CONDUCTOR CON NUMERO:[" + numero + "]");
            String url = "tel:" + numero.trim();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            Dialogs.showMessage(context, "El conductor no tiene un teléfono");
        }

    }

    /**
     * Opens the place search seeded with the current destination as JSON. The chosen point comes
     * back in onActivityResult under RESULT_DROP_PLACE.
     */
    private void openChangeDestination() {
        Intent intent = new Intent(this, ActSearchPlace.class);
        intent.putExtra("valueAddress", "");
        intent.putExtra("EXTRA_KEY_SEARCH_TYPE", SearchType.UBICAR_DESTINO);
        BeanPunto ioBeanPunto = new BeanPunto();
        ioBeanPunto.setLatitud(ioBeanServicioEnCurso.getDestinoLatitud());
        ioBeanPunto.setLongitud(ioBeanServicioEnCurso.getDestinoLongitud());
        intent.putExtra("EXTRA_KEY_SEARCH_PUNTO", BeanMapper.toJson(ioBeanPunto));
        startActivityForResult(intent, RESULT_DROP_PLACE);
    }


    /**
     * With no destination list, one marker goes at the main destination coordinates. Otherwise
     * there is one marker per listed stop, all with the same icon. Each call adds new markers and
     * removes none.
     */
    private void drawDestinationMarkers() {
        if (ioBeanServicioEnCurso.getDestinos() == null) {
            addDestinationMarker(new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud()), R.drawable.vector_ic_destino);
        } else {
            for (BeanDestinoServicio beanDestinoServicio : ioBeanServicioEnCurso.getDestinos()) {
                addDestinationMarker(new LatLng(beanDestinoServicio.getPos_Destino_Latitud(), beanDestinoServicio.getPos_Destino_Longitud()), R.drawable.vector_ic_destino);
            }
        }
    }

    /**
     * The QR bytes are read as UTF-8 SVG text. The document size is used where the SVG defines it,
     * otherwise 500, and it is rounded up, so 120.3 by 120.3 gives a 121 by 121 bitmap. A null
     * image or a parse error leaves the progress bar showing and the save button hidden.
     */
    private void showQrBanColombia(long idHttp) {
        BeanQRBanColombia bean = (BeanQRBanColombia) getModel(idHttp).getResult();
        if (bean.getQrImage() != null) {
            try {
                String svgString = new String(bean.getQrImage(), StandardCharsets.UTF_8);
                SVG svg = SVG.getFromString(svgString);
                float width = 500f;
                float height = 500f;
                if (svg.getDocumentWidth() != -1f) {
                    width = svg.getDocumentWidth();
                }
                if (svg.getDocumentHeight() != -1f) {
                    height = svg.getDocumentHeight();
                }
                float ceilWidth = (float) Math.ceil(width);
                float ceilHeight = (float) Math.ceil(height);
                QRbitmap = Bitmap.createBitmap((int) ceilWidth, (int) ceilHeight, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(QRbitmap);
                // A new ARGB_8888 bitmap starts fully transparent. The white fill gives the QR a
                // solid background, which also holds when it is later saved as JPEG, a format with
                // no alpha channel.
                canvas.drawRGB(255, 255, 255);
                svg.renderToCanvas(canvas);
                if (QRbitmap != null) {
                    loadingQRBanColombia.setVisibility(View.GONE);
                    imvQRBanColombia.setImageBitmap(QRbitmap);
                    btnSaveQRBanColombia.setVisibility(View.VISIBLE);
                }

            } catch (SVGParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while the origin latitude is 0. The first call creates the marker with the text
     * "...". Later calls move it and rebuild its icon from the service's current tiempo.
     */
    private void updateOriginMarker() {
        if (ioBeanServicioEnCurso.getOrigenLatitud() != 0) {
            if (originMarker == null) {
                originMarker = addOriginMarker(new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud()), "...");
            } else {
                try {
                    LatLng latLngOrigen = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
                    originMarker.setPosition(latLngOrigen);
                    originMarker.setIcon(createTimeMarkerIcon(String.valueOf(ioBeanServicioEnCurso.getTiempo())));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs after the storage permission is denied. If the system says a rationale should be shown,
     * OK asks again through checkSavePhotoPermission. Otherwise the dialog offers the app settings
     * screen, because a new request would not show the system prompt.
     */
    private void requestStoragePermission() {
        boolean showRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), storagePermissions[0]);
        DialogBuilder builder;
        if (showRationale) {
            builder = new DialogBuilder(context, getString(R.string.app_name) + " necesita acceso al almacenamiento para que puedas guardar fotos y otros archivos.");
            builder.setPositiveButton("OK", view -> onStorageDialogPositive(false, view));
            builder.setNegativeButton(getString(R.string.mp_dialog_cancelar), view -> onStorageDialogCancel(view));
            storagePermissionDialog = builder.create();
            storagePermissionDialog.show();
        } else {
            builder = new DialogBuilder(context, "Para continuar, permita que la aplicacion acceda al almacenamiento a través de la Configuracion.");
            builder.setPositiveButton("Ir a configuración", view -> onStorageDialogPositive(true, view));
            builder.setNegativeButton(getString(R.string.mp_dialog_cancelar), view -> onStorageDialogCancel(view));
            storagePermissionDialog = builder.create();
            storagePermissionDialog.show();
        }
    }

    private void removeOriginMarker() {
        if (originMarker != null) {
            originMarker.remove();
        }
    }

    /**
     * Position updates only count up until TIMEOUT_HTTP_RESPONSE is reached. After that each
     * update posts a request delayed by refreshTimeMillis on the calling thread's looper. Until
     * the runnable resets the count, further updates also post requests. The result returns
     * through onDirectionResult because this activity is passed as the listener.
     */
    private void scheduleDirectionRequest(LatLng latLngDestino, LatLng latLngConductor) {
        if (directionRetryCount < TIMEOUT_HTTP_RESPONSE) {
            directionRetryCount++;
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    directionRetryCount = 0;
                    DirectionRequest ioJDirectionsRequestPoints = new DirectionRequest();
                    ioJDirectionsRequestPoints.latitudOrigen = latLngConductor.latitude;
                    ioJDirectionsRequestPoints.longitudOrigen = latLngConductor.longitude;
                    ioJDirectionsRequestPoints.latitudDestino = latLngDestino.latitude;
                    ioJDirectionsRequestPoints.longitudDestino = latLngDestino.longitude;
                    new DirectionsTask(context, ioJDirectionsRequestPoints, ActServiceProgress.this).start("");

                }
            }, refreshTimeMillis);
        }
    }

    /**
     * Moves the marker from the list's current point to its next point over refreshTimeMillis, so
     * one step lasts about one polling period.
     */
    private void animateDriverMove(DriverTrackList driverTrackList) {
        MarkerAnimator.animateMarker(driverTrackList.marker, new LatLng(((BeanTracking) driverTrackList.getCurrent()).getLatitud(), ((BeanTracking) driverTrackList.getCurrent()).getLongitud()),
                new LatLng(((BeanTracking) driverTrackList.getNext()).getLatitud(), ((BeanTracking) driverTrackList.getNext()).getLongitud()),
                refreshTimeMillis, driverTrackList);
    }

    private int getPrimaryColor() {
        return getColor2(this, R.color.colorPrimary);
    }

    private void setStatusBarVisible(boolean show) {
        ServerConfig.setStatusBarVisible(this, show);
    }

    /**
     * Builds the origin marker icon from a layout. For every flag state except 4 and 5, it hides
     * the driver time view and writes the given text into the time label. In states 4 and 5 the
     * layout is left as inflated.
     */
    private BitmapDescriptor createTimeMarkerIcon(String txt) {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = li.inflate(R.layout.custom_marker_from_xml, null);
        int flagEstado = ioBeanServicioEnCurso.getFlagEstado();
        if (flagEstado != 4 && flagEstado != 5) {
            View viewTimeDriver = markerView.findViewById(R.id.asbc_viewTimeDriver);
            viewTimeDriver.setVisibility(View.GONE);
            TextView textView = markerView.findViewById(R.id.pre_serv_txv_marker_time);
            textView.setText(txt);
        }
        return BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createBitmap(this, markerView));
    }

    /**
     * Copies the service bean into the bottom sheet and sets the visibility of the cancel and back
     * controls by flag state. Callers replace ioBeanServicioEnCurso first and then call this.
     */
    private void refreshServiceViews() {

        ioBeanServicioEnCurso.setDefaults();
        txtConductor.setText(ioBeanServicioEnCurso.getNombreCompleto());
        txtTipoVehiculo.setText(ioBeanServicioEnCurso.getTipovehiculo());
        txtColor.setText(ioBeanServicioEnCurso.getColor());
        txtPlaca.setText(ioBeanServicioEnCurso.getPlaca());
        txtDistanciaAprox.setText(String.valueOf(ioBeanServicioEnCurso.getDistancia()));
        txtTiempoEst.setText(String.valueOf(ioBeanServicioEnCurso.getTiempo()));

        Glide.with(getApplicationContext()).load(ioBeanServicioEnCurso.getUrlCarro())
                .error(R.drawable.auto_demo).placeholder(R.drawable.auto_demo).into(imvAuto);

        /*+++ Mostramos la foto del conductor +++*/
        loadDriverPhoto();


        // The rating is rounded to one decimal. A single-character result gets ".0" appended, so a
        // rating of 5 shows as "5.0".
        String rating = NumberUtils.roundToString(ioBeanServicioEnCurso.getRating(), 1);
        if (rating.length() == 1) {
            rating += ".0";
        }
        txtRating.setText(rating);

        txtServicioDestino.setText(ioBeanServicioEnCurso.getDirDestino());
        txtServicioPickup.setText(ioBeanServicioEnCurso.getDirOrigen());
        float rating1 = (float) ioBeanServicioEnCurso.getRating();
        rtbConductorEstrellas.setRating(rating1);
        Log.i(getClass().getSimpleName(), "ioBeanServicioEnCurso.getFlagEstado():[" + ioBeanServicioEnCurso.getFlagEstado() + "]");
        // The destination list is rebuilt on every refresh. The row whose id matches
        // getIdDestinoActual gets the primary color on both its text and its dot.
        item_destino_servicio_curso.removeAllViews();
        for (BeanDestinoServicio objx : ioBeanServicioEnCurso.getDestinos()) {
            View view = getLayoutInflater().inflate(R.layout.item_destino_curso, null);
            ImageView dot = view.findViewById(R.id.img_servicio_destino);
            TextView txvDestino_item = view.findViewById(R.id.serv_c_txv_servicio_destino);
            txvDestino_item.setText(String.valueOf(objx.getDirDestino()));
            if (ioBeanServicioEnCurso.getIdDestinoActual() == objx.getIdDestino()) {
                txvDestino_item.setTextColor(getColor2(context, R.color.colorPrimary));
                dot.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            }
            item_destino_servicio_curso.addView(view);
            item_destino_servicio_curso.invalidate();
        }

        try {
            AppDao dao = new AppDao(context);
            aspd_txvTarifa.setText(String.format("%s", ioBeanServicioEnCurso.getTotalServicio()));
            aspd_txvTipoPago.setText(ServerConfig.getPaymentTypeDescription(context, ioBeanServicioEnCurso.getIdTipoPago()));
            aspd_imgTipoPago.setImageResource(PagoIconMapper.getIconRes(ioBeanServicioEnCurso.getIdTipoPago()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("flag_estado", "subSetValuesViews: " + ioBeanServicioEnCurso.getFlagEstado());

        // States 4 and 5 show the located text and the cancel button and hide back. State 6 hides
        // the cancel row. State 14 shows the arrived text. Any other state shows the cancel
        // button. The time conversions in these branches only feed log lines.
        switch (ioBeanServicioEnCurso.getFlagEstado()) {

            case 4:
            case 5:
                String mensaje2 = getString(R.string.mp_servicio_curso_mensaje_llego);
                txtEstadoServicio_.setText(R.string.mp_servicio_curso_conductor_ubicado);
                viewBack.setVisibility(View.GONE);
                btnCancelar.setVisibility(View.VISIBLE);
                Log.v("XXX", "ESTADO_CURSO_CONTACTO");
                try {
                    String[] Horatemp = String.valueOf(ioBeanServicioEnCurso.getFechaHoraEstados()).split(" ");
                    Date _24HourDt = new SimpleDateFormat("H:mm").parse(Horatemp[1].substring(0, 5));
                    String fecha = new SimpleDateFormat("K:mm a").format(_24HourDt);
                    Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + fecha);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + e.getMessage());
                    String fecha = ioBeanServicioEnCurso.getFechaHoraEstados();
                }
                break;
            case 6:
                String mensaje3 = getString(R.string.mp_servicio_curso_mensaje_iniciado);
                txtEstadoServicio_.setText(R.string.mp_servicio_curso_conductor_inicio);

                Log.v("XXX", "ESTADO_CURSO_INICIO");
                try {
                    String[] Horatemp = String.valueOf(ioBeanServicioEnCurso.getFechaHoraEstados()).split(" ");

                    Date _24HourDt = new SimpleDateFormat("H:mm").parse(Horatemp[1].substring(0, 5));
                    String fecha = new SimpleDateFormat("K:mm a").format(_24HourDt);
                    Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + fecha);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + e.getMessage());
                    String fecha = ioBeanServicioEnCurso.getFechaHoraEstados();
                }
                vms_viewCancel.setVisibility(View.INVISIBLE);

                Log.i(getClass().getSimpleName(), "INFO ENTRO ANTES DE VALIDACION tipo pago: " + ioBeanServicioEnCurso.getIdTipoPago());
                Log.i(getClass().getSimpleName(), "INFO ENTRO ANTES DE VALIDACION getStringFlagPagoVisa: " + ioBeanServicioEnCurso.getStringFlagPagoVisa());

                break;

            case 14:
                txtEstadoServicio_.setText(R.string.mp_servicio_curso_mensaje_llego);
                Log.v("XXX", "ESTADO_CURSO_LLEGO_AL_DESTINO");
                break;

            default:
                btnCancelar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * NEW_TASK with CLEAR_TOP starts the target on top, and finish() removes this screen, so back
     * does not return to it.
     */
    private void launchAndFinish(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        finish();
    }

    /**
     * Hands cancellation to its own screen with the service and driver ids. This screen stays open
     * underneath.
     */
    private void openCancelService() {
        Intent intent = new Intent(this, ActCancelarServicio.class);
        intent.putExtra("KEY_ID_SERVICE", ioBeanServicioEnCurso.getIdServicio())
                .putExtra("KEY_ID_DRIVER", ioBeanServicioEnCurso.getIdConductor());
        startActivity(intent);

        Log.e("Servicio", "subShowDialogMotivoCancel: " + ioBeanServicioEnCurso.getIdServicio());
        Log.e("servicio", "subShowDialogMotivoCancel: " + ioBeanServicioEnCurso.getIdConductor());
    }

    /**
     * Launches the payment app when its package is installed. Otherwise it opens that package's
     * store page through a market URI. NEW_TASK is added in both cases.
     */
    private void openPaymentApp() {
        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage("com.todo1.mobile");
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.todo1.mobile"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Set by goToResume and never reset in this class.
     */
    private boolean terminoServicio = false;

    /**
     * terminoServicio makes this run once. Pushes 5, 7, 8 and 10, estado 7, verification result "2"
     * and flag 14 can all reach it. Polling stops before the summary screen starts.
     */
    private void goToResume() {
        if (terminoServicio)
            return;
        terminoServicio = true;

        stopRefresh();
        Intent intent = new Intent(this, ActServiceResume.class);
        launchAndFinish(intent);

    }

    /**
     * Called on every resume. Missing or empty stored JSON does nothing here. JSON that maps to
     * null clears the preference and goes home. Otherwise the server is asked to verify the
     * service, and the answer arrives in onMessageDismissed under process 300.
     */
    private void validateStoredService() {
        String jsonServicio = PreferencesUtils.getSharedValue(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + jsonServicio);
        if (jsonServicio != null && !jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            if (ioBeanServicioEnCurso == null) {
                clearStoredServiceAndGoHome();
            } else {
                ioBeanServicioEnCurso.setDefaults();
                requestServiceVerification();
            }
        }
    }

    private void openAppSettings() {
        // Request code 1 has no case in onActivityResult, so returning from settings only resumes
        // this screen, and onResume does the rest.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }

    /**
     * Maps the server's verification result as follows: "1" goes to handleBoardedStatus, where
     * only state 14 leaves; "2" goes to the summary screen; "4" shows the operator-cancel dialog;
     * "3" and any other value clear the stored service and go home. A null result object does
     * nothing. A null resultado string throws in the switch and is only logged.
     */
    private void handleServiceVerifyResponse(long idHttp) {
        try {
            if (getModel(idHttp).getResult() != null) {
                BeanVerificarTerminoServicio beanVerifServ = (BeanVerificarTerminoServicio) getModel(idHttp).getResult();
                String id = beanVerifServ.getResultado();
                switch (id) {
                    case "1":
                        Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                        handleBoardedStatus();
                        break;
                    case "2":
                        Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                        goToResume();
                        break;
                    case "3":
                        Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                        clearStoredServiceAndGoHome();
                        break;
                    case "4":
                        Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_CANCELADO_OPERADOR");
                        showOperatorCanceledDialog();
                        break;
                    default:
                        clearStoredServiceAndGoHome();
                        break;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "subValidarRespBeanVerifServ.Exception[" + ex.getMessage() + "]");
        }
    }

    /**
     * Requires the dialog to exist, which happens in initControls. handleDriverPosition calls this
     * and its waiting-dialog counterpart on every answer.
     */
    private void dismissOperatorCanceledDialog() {
        if (operatorCanceledDialog.isShowing()) {
            operatorCanceledDialog.dismiss();
        }
    }

    /**
     * Shown when the verification call fails with no message. Its positive button repeats the
     * verification.
     */
    private void showExistingServiceDialog() {
        Dialogs.showBottomMessageWithPositive(context, getString(R.string.msg_existe_servicio_memoria), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestServiceVerification();
            }
        });
    }

    private void dismissWaitingDialog() {
        if (waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }


    /**
     * Retries the QR download one second later while qrCount is at most 3. That gives four
     * retries, counted 0 to 4, before the count goes back to 0 and the failure is logged. A later
     * failure starts a new round. The CountDownTimer serves only as a one-shot delay.
     */
    private void retryQrDownloadDelayed() {
        if (qrCount <= 3) {
            qrCount++;
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    requestQrImage();
                }
            }.start();
        } else {
            qrCount = 0;
            Log.e(tag, "ERROR AL DESCARGAR QR BANCOLOMBIA");
        }
    }

    /**
     * Dismisses the dialog first. It then opens the app settings when the permission can no longer
     * be requested, and otherwise checks or requests it again.
     */
    private void onStorageDialogPositive(boolean openSettings, View view) {
        storagePermissionDialog.dismiss();
        if (openSettings) {
            openAppSettings();
        } else {
            checkSavePhotoPermission();
        }
    }

    /**
     * Saves at once when the permission is held. Otherwise the request uses code 200, which
     * onPermissionResult handles.
     */
    private void checkSavePhotoPermission() {
        if (hasPermissions(storagePermissions)) {
            savePhotoToGallery();
        } else {
            askPermissions(storagePermissions, 200);
        }
    }

    private void onStorageDialogCancel(View view) {
        storagePermissionDialog.dismiss();
    }

    /**
     * Only keys present in the map overwrite the stored settings, and missing keys keep their
     * earlier values.
     */
    private void saveGenericValues(HashMap<String, String> beanGenericMapParametros) {
        String ApiKeyMaps = beanGenericMapParametros.get(AppSettings.KEY_API_KEY_MAPS);
        if (ApiKeyMaps != null) {
            AppSettings.setApiKeyMaps(context, ApiKeyMaps);
        }
        String intervaloConductor = beanGenericMapParametros.get(AppSettings.KEY_INTERVALO_CONDUCTOR);
        if (intervaloConductor != null) {
            AppSettings.setIntervaloConductor(context, intervaloConductor);
        }
        String numeroWhatsApp = beanGenericMapParametros.get(AppSettings.KEY_NUMERO_WHATSAPP);
        if (numeroWhatsApp != null) {
            AppSettings.setNumeroWhatsApp(context, numeroWhatsApp);
        }
    }

    private void enableSaveQrButton() {
        btnSaveQRBanColombia.setEnabled(true);
    }

    /**
     * Fits the camera to every given point with 72 dp of padding. At least one point is required,
     * because LatLngBounds.Builder.build throws when it has none. The only caller passes two.
     */
    private void zoomToBounds(GoogleMap map, boolean animateCamera, LatLng... coords) {
        Log.e("zoomMaps", "zoomMaps");
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng coord : coords) {
            b.include(coord);
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(b.build(), ViewUtils.dpToPx(contextRef, 72));

        if (animateCamera) {
            map.animateCamera(cameraUpdate);
        } else {
            map.moveCamera(cameraUpdate);
        }
    }


    /**
     * The GIF view is hidden when loading fails and shown when the image is ready. Both listeners
     * return false, so Glide still applies the result or the error to the view. The request has a
     * fixed signature key, a circle crop and a 60-second timeout.
     */
    private void loadDriverGif() {
        String url = ApplicationClass.getInstance().getFotoGifUrl(ioBeanServicioEnCurso.getIdConductor());
        Glide.with(getApplicationContext()).load(url)
                .signature(new com.bumptech.glide.signature.ObjectKey(4613)).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        edtrp_imv_foto_gif.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        edtrp_imv_foto_gif.setVisibility(View.VISIBLE);
                        return false;
                    }

                }).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).timeout(60000).into(edtrp_imv_foto_gif);
    }

    /**
     * Loads the still photo with a placeholder and error image. The GIF load starts from both the
     * success and the failure callbacks, so it is attempted after every photo load.
     */
    private void loadDriverPhoto() {
        String mdUrlImagenCondBase = ApplicationClass.getInstance().getFotoUrl(ioBeanServicioEnCurso.getIdConductor());
        String mdUrlImagenCondGifBase = ApplicationClass.getInstance().getFotoGifUrl(ioBeanServicioEnCurso.getIdConductor());

        Log.e("URL-FOTO", mdUrlImagenCondBase);
        Log.e("URL-FOTO-GIF", mdUrlImagenCondGifBase);
        //cargar imagen
        Glide.with(getApplicationContext()).load(mdUrlImagenCondBase)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        loadDriverGif();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        loadDriverGif();
                        return false;
                    }
                })
                .timeout(60000)
                .into(imvFotoConductor);

    }

    /**
     * Slides the banner in only while the screen is in the foreground. It slides the banner out
     * only when its alpha is not 0, and onClick uses the same test to treat the banner as visible.
     */
    private void animateNotificationView(boolean visibilidad) {
        if (visibilidad) {
            if (!activityInBackground) {
                YoYo.with(Techniques.SlideInRight)
                        .duration(400)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(viewNotificacion);
            }
        } else {
            if (viewNotificacion.getAlpha() != 0) {
                YoYo.with(Techniques.SlideOutRight)
                        .duration(400)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(viewNotificacion);
            }
        }
    }

    /**
     * Replaces the whole in-memory service with the server's copy, saves it as the stored JSON,
     * and refreshes the views. A null response changes nothing.
     */
    private void handleUpdateDestinationResponse(long idHttp) {
        try {
            BeanActualizarDestinoResponse resp = (BeanActualizarDestinoResponse) getModel(idHttp).getResult();
            if (resp != null) {
                ioBeanServicioEnCurso = resp.getServicio();
                String json = BeanMapper.toJson(ioBeanServicioEnCurso);
                PreferencesUtils.setSharedValue(context, "ServicioCurso", json);
                refreshServiceViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "subValidarRespBeanVerifServ.Exception[" + ex.getMessage() + "]");
        }
    }

    private void reloadServiceFromPreferences() {
        loadStoredService();
        refreshServiceViews();
    }


    /**
     * Centers the camera at zoom 17 on the route target: the destination in state 6, otherwise the
     * origin. If that latitude is 0, it centers on the driver coordinates from the bean. It then
     * drops the route and the driver tracking, so the next position recreates the marker, and
     * redraws route and origin marker for the current state.
     */
    private void refreshMapState() {

        try {
            LatLng latLngUsuario;
            if (ioBeanServicioEnCurso.getFlagEstado() == 6) {
                latLngUsuario = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud());
            } else {
                latLngUsuario = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
            }
            if (latLngUsuario.latitude == 0) {
                latLngUsuario = new LatLng(ioBeanServicioEnCurso.getLatitudConductor(), ioBeanServicioEnCurso.getLongitudConductor());
                Log.e("Luis_sebas", "onMapReady: " + ioBeanServicioEnCurso.getLatitudConductor() + "," + ioBeanServicioEnCurso.getLongitudConductor());
            }

            Log.e("Log setUpMapIfNeeded resetDriver", latLngUsuario.latitude + " - " + latLngUsuario.longitude);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngUsuario).zoom(17f).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + ex.getMessage());
        }
        if (routePolyline != null) {
            routePolyline.remove();
        }
        if (driverTracking != null) {
            driverTracking.marker.setVisible(false);
            driverTracking = null;
        }
        //aqui validamos para que se muestre la ruta del origen del servicio al destino
        if (ioBeanServicioEnCurso.getFlagEstado() == 6) {
            removeOriginMarker();
            updateRoute();
        } else {
            updateRoute();
            updateOriginMarker();
        }
    }

    /**
     * Writes QRbitmap as a JPEG at quality 100. The button is disabled during the write and
     * re-enabled one second after success; after an exception a message is shown and it is
     * re-enabled at once.
     */
    private void savePhotoToGallery() {
        // Save in device.
        btnSaveQRBanColombia.setEnabled(false);
        try {
            //Generando nombre de imagen.
            String saveTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fileName = "IMG_" + ioBeanServicioEnCurso.getIdServicio() + "_" + saveTime + ".jpg";
            //Guardando imagen en galería.
            OutputStream fos;
            String appName = getString(R.string.app_name);
            // From Q onward the image goes through MediaStore into Pictures/<app name>, and no
            // file path is used. Below Q it is written to a file in the public Pictures directory,
            // which is why the storage permission is checked before this runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + appName);
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert result throws here, and that ends in the failure toast.
                fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString() + "/" + appName;
                File file = new File(imagesDir);
                if (!file.exists()) {
                    // mkdir creates only the last folder, so this assumes the public Pictures
                    // directory already exists.
                    file.mkdir();
                }
                File image = new File(imagesDir, fileName);
                fos = new FileOutputStream(image);
            }
            // Try-with-resources closes the stream after the JPEG is written.
            try (OutputStream out = Objects.requireNonNull(fos)) {
                QRbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            Toast.makeText(getApplicationContext(), "Foto guardada.", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(this::enableSaveQrButton, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "No se pudo guardar la foto.", Toast.LENGTH_SHORT).show();
            enableSaveQrButton();
        }
    }

    /**
     * Checking isShowing keeps repeated position answers from showing the same dialog again.
     */
    private void showOperatorCanceledDialog() {
        if (!operatorCanceledDialog.isShowing()) {
            operatorCanceledDialog.show();
        }
    }

    private void showWaitingDialog() {
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }


    private void logLoadingTime() {
        logTimestamp("CARGANDO");
    }

    /**
     * Stamps a tag with the current second under the TIMEOUT_DRIVER... log tag TIEMPO_DRIVER, to
     * trace loading and resume times.
     */
    private void logTimestamp(String tag) {
        String fecha = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        Log.e("TIEMPO_DRIVER", tag + " - " + fecha);
    }

    /**
     * Picks the drawable for the service type through MarkerIconResolver and renders the layout to
     * a bitmap. The result is stored as the tracking list's icon.
     */
    private Bitmap createDriverBitmap() {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = li.inflate(R.layout.custom_marker_driver, null);
        int idDrawable = MarkerIconResolver.getIconRes(ioBeanServicioEnCurso.getTipoServicio());

        ImageView imageView = markerView.findViewById(R.id.cmd_imv_icon);
        imageView.setImageResource(idDrawable);

        return MarkerBitmapFactory.createBitmap(this, markerView);
    }

    /**
     * Renders a card-style marker with the secondary button color and the given icon, adds it to
     * the map and returns it.
     */
    private Marker addDestinationMarker(LatLng latLng, int icon) {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = li.inflate(R.layout.custom_marker_from_xml, null);
        MaterialCardView imv_pin = markerView.findViewById(R.id.pre_serv_imv_marker);
        imv_pin.setCardBackgroundColor(getResources().getColor(R.color.colorButtonSecondary));
        ImageView imageView = markerView.findViewById(R.id.cmf_imv_icon);
        imageView.setImageResource(icon);
        MarkerOptions marker = new MarkerOptions();
        marker.position(latLng);
        marker.icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createBitmap(this, markerView)));

        return googleMap.addMarker(marker);
    }

    /**
     * Tints the car icon with the service's hex color. An empty or unparseable color, such as a
     * string Color.parseColor rejects, keeps the default color. The anchor at 0.5, 0.5 centers the
     * icon on the driver's point.
     */
    private Marker addDriverMarker(LatLng latLng, int tipoServicio) {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = li.inflate(R.layout.custom_marker_driver_v2, null);
        SDImageViewCompat imageView = markerView.findViewById(R.id.cmd_imv_icon);
        int color_default = ContextCompat.getColor(context, R.color.colorAutoDefault);
        if (ioBeanServicioEnCurso != null) {
            String hex = ioBeanServicioEnCurso.getColorHex();
            if (hex != null && !hex.isEmpty()) {
                try {
                    color_default = Color.parseColor(hex);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        imageView.setColorFilter(color_default, PorterDuff.Mode.SRC_IN);

        MarkerOptions marker = new MarkerOptions();
        marker.position(latLng);
        marker.anchor(0.5f, 0.5f);
        marker.icon(BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createBitmap(this, markerView)));
        return googleMap.addMarker(marker);
    }

    private Marker addOriginMarker(LatLng latLng, String tiempo) {
        MarkerOptions marker = new MarkerOptions();
        marker.position(latLng);
        // A zIndex of 1 draws the origin marker above markers left at the default 0.
        marker.zIndex(1f);
        marker.icon(createTimeMarkerIcon(tiempo));
        return googleMap.addMarker(marker);
    }

    /**
     * Clearing the key makes later loads see no service, so reopening the app does not return
     * here.
     */
    private void clearStoredServiceAndGoHome() {
        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
        goHome();
    }


    private void clearStoredService() {
        PreferencesUtils.setSharedValue(context, "ServicioCurso", "");
    }

    /**
     * Unlike validateStoredService, an empty stored value here clears the key and goes home. A
     * parse exception shows an error toast, clears the key and goes home.
     */
    private void loadStoredService() {
        String jsonServicio = PreferencesUtils.getSharedValue(context, "ServicioCurso");
        Log.i(getClass().getSimpleName(), "<onCreate> jsonServicio = " + jsonServicio);
        Log.e("subCargaValidaPreferencia", "subCargaValidaPreferencia: " + jsonServicio);
        if (!jsonServicio.isEmpty()) {
            try {
                ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
                if (ioBeanServicioEnCurso == null) {
                    clearStoredService();
                    goHome();
                } else {
                    ioBeanServicioEnCurso.setDefaults();
                    Log.e("subCargaValidaPreferencia", "subCargaValidaPreferencia: " + jsonServicio);
                }
            } catch (Exception ex) {
                Log.e(getClass().getSimpleName(), "Error <subCargaValidaPreferencia>: " + ex.getMessage());
                ToastUtils.show(context, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                clearStoredService();
                goHome();
            }
        } else {
            clearStoredService();
            goHome();
        }
    }

    /**
     * Reasons come from the local database. Each click refreshes the whole list and stores the
     * chosen reason. A description equal to "Otro" shows the free-text field, emptied; any other
     * reason hides it.
     */
    private void loadCancelReasons() {
        try {
            AppDao dao = new AppDao(context);
            ArrayList<BeanMotivoCancelacion> motivos = dao.getCancelReasons();
            CancelReasonAdapter adapter = new CancelReasonAdapter(motivos, new ItemClickListener() {
                @Override
                public void onItemClick(Object object) {
                    reasonsRecycler.getAdapter().notifyDataSetChanged();
                    BeanMotivoCancelacion bzMotivoCancel = (BeanMotivoCancelacion) object;
                    selectedCancelReason = bzMotivoCancel;
                    switch (bzMotivoCancel.getDescripcion()) {
                        case "Otro":
                            otherReasonLayout.setVisibility(View.VISIBLE);
                            otherReasonEditText.setText("");
                            break;
                        default:
                            otherReasonLayout.setVisibility(View.GONE);
                    }
                }
            }, context);
            reasonsRecycler.setAdapter(adapter);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "error <subGoToLoginActivity>: " + ex.getMessage());
        }
    }

    /**
     * When both stored parameters are empty, a fixed text and link are shared. Otherwise the
     * message, a space, the URL and the id are joined, so "M", "U" and "abc" give "M Uabc". A null
     * from either lookup throws and is only logged.
     */
    private void shareTrip() {
        try {
            AppDao dao = new AppDao(this);
            String url = dao.getParameterValue("URL_DOMAIN");
            String mensaje = dao.getParameterValue("COMPARTIR_SERVICIO_DESCRIPCION");
            ApplicationClass.logAnalyticsEvent("Compartir servicio");
            if (url.equals("") && mensaje.equals("")) {
                String texto = "Voy en camino, puedes ver mi viaje ingresando en el siguiente enlace: http://203.0.113.10/intranet/servicioruta.aspx?idservicio=" + idServicioEncriptado;
                ServerConfig.shareText(this, texto, "COMPARTIR MI VIAJE");
            } else {
                Log.e("subCompartirViaje", "subCompartirViaje: " + url + idServicioEncriptado);
                String texto = mensaje + " " + url + idServicioEncriptado;
                ServerConfig.shareText(this, texto, "COMPARTIR MI VIAJE");
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:[" + ex.getMessage() + "]");
        }
    }


    /**
     * The dialog's accept button is wired to onClick, which clears alerts and returns to the
     * create screen.
     */
    private void createOperatorCanceledDialog() {
        operatorCanceledDialog = new BottomAlertDialog(this, R.layout.dialog_cancelado_operador, getString(R.string.app_name));
        operatorCancelButton = operatorCanceledDialog.findViewById(R.id.dco_btnAceptar);
        operatorCancelButton.setOnClickListener(this);
    }

    /**
     * Views are looked up from the builder after create(), and the list's layout manager is set
     * before loadCancelReasons fills it. The send button rejects an unchosen reason and, when the
     * free-text field is visible, empty text, by showing a toast.
     */
    private void createCancelDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(this, R.layout.dialog_det_servicio_cancel, R.string.mp_dlg_serv_cancel_motivo);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_serv_cancel_enviar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCancelReason == null) {
                    ToastUtils.show(context, getString(R.string.mp_servicio_curso_seleccione_motivo));
                } else {
                    if (otherReasonLayout.getVisibility() == View.VISIBLE) {
                        final String reason = otherReasonEditText.getText().toString().trim();
                        if (reason.isEmpty()) {
                            ToastUtils.show(context, getString(R.string.mp_servicio_curso_seleccione_motivo));
                        }
                    }
                }
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_serv_cancel_regresar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog = dialogBuilder.create();
        reasonsRecycler = (RecyclerView) dialogBuilder.findView(R.id.dlg_dts_cancel_list);
        reasonsRecycler.setLayoutManager(new LinearLayoutManager(this));
        otherReasonEditText = (EditText) dialogBuilder.findView(R.id.dialog_motivo_cancelacion_txv_otro);
        otherReasonLayout = (LinearLayout) dialogBuilder.findView(R.id.dialog_motivo_cancelacion_lty_otro);
        loadCancelReasons();
    }

    /**
     * The waiting dialog's cancel button shares the onClick branch of the main cancel button.
     */
    private void createWaitingDialog() {
        waitingDialog = new BottomAlertDialog(this, R.layout.dialog_esperando_conductor, getString(R.string.app_name));
        waitingCancelButton = waitingDialog.findViewById(R.id.serv_curso_dlg_btn_cancel);
        waitingCancelButton.setOnClickListener(this);
    }

    /**
     * Payment type 17 shows the QR area, keeps the save button hidden until the QR renders, and
     * starts the download. Every other type, and any exception, hides the area.
     */
    private void checkQrPayment() {

        try {
            if (ioBeanServicioEnCurso.getIdTipoPago() == 17) {
                viewQRBanColombia.setVisibility(View.VISIBLE);
                btnSaveQRBanColombia.setVisibility(View.GONE);
                requestQrImage();
            } else {
                viewQRBanColombia.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(tag, "ERRO.subDownloadQRBanColombia:  " + ex.getMessage());
            viewQRBanColombia.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the messaging app on the driver's number with a greeting prefilled as sms_body.
     */
    private void sendSmsToDriver() {
        Log.e(getClass().getSimpleName(), "ENVIAR SMS AL CONDUCTOR CON NUMERO:[" + ioBeanServicioEnCurso.getCelular().trim() + "]");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + ioBeanServicioEnCurso.getCelular().trim()));
        intent.putExtra("sms_body", "Buen día, ");
        startActivity(intent);
    }

    /**
     * Compares with the last stored point, not the current one, using exact double equality. The
     * list always holds at least the point it was created with.
     */
    private boolean isSamePosition(DriverTrackList driverTrackList, BeanTracking ioBeanTracking) {
        BeanTracking lastItem = (BeanTracking) driverTrackList.get(driverTrackList.size() - 1);
        return lastItem.getLatitud() == ioBeanTracking.getLatitud() && lastItem.getLongitud() == ioBeanTracking.getLongitud();
    }

    /**
     * Only state 14 leaves for the summary screen. States 2, 4, 5 and 6 only log, and any other
     * state does nothing.
     */
    private void handleBoardedStatus() {
        switch (ioBeanServicioEnCurso.getFlagEstado()) {
            case 2:
            case 4:
            case 5:
            case 6:
                Log.v("EEE", "ABORDO");
                break;
            case 14:
                Log.v("FFF", "ABORDO");
                goToResume();
                break;
        }
    }


    /**
     * Overwrites the stored service JSON with the server's copy. handleDriverPosition reads it
     * back right after.
     */
    private void saveStoredService(String s) {
        try {
            PreferencesUtils.setSharedValue(contextRef, "ServicioCurso", s);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subGuardarPreferenciaServicio>: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The result comes back through onMessageDismissed under RESPUESTA_QR. A no-message error
     * leads to retryQrDownloadDelayed.
     */
    private void requestQrImage() {
        new DownloadQrTask(this, ioBeanServicioEnCurso.getIdConductor(), AppConstants.ActivityType.SD_COMPACT_ACTIVITY, RESPUESTA_QR).start();
    }

    /**
     * Sends the new point for the service's current destination id. Process id 8 routes the answer
     * to handleUpdateDestinationResponse.
     */
    private void updateDestination(BeanPunto ioBeanPunto) {
        try {
            BeanActualizarDestinoResquest request = new BeanActualizarDestinoResquest();
            request.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            request.setIdDestino(ioBeanServicioEnCurso.getIdDestino());
            request.setDireccion(ioBeanPunto.getDireccion());
            request.setLatitud(ioBeanPunto.getLatitud());
            request.setLongitud(ioBeanPunto.getLongitud());
            new UpdateDestinationTask(context, request, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 8, false).start();
        } catch (Exception ioJEx) {
            Log.e(getClass().getSimpleName(), "ERROR <subHttpGetPlaces>: " + ioJEx.getMessage());
        }
    }

    /**
     * Sends the service and driver ids as JSON. Process id 300 routes the answer to
     * handleServiceVerifyResponse, or to the retry dialog on a no-message error.
     */
    private void requestServiceVerification() {
        try {
            BeanVerificarTerminoServicio bean = new BeanVerificarTerminoServicio();
            bean.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            bean.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            String json = BeanMapper.toJson(bean);
            new ClienteSoapService(context, HTTP_SOLICITAR_SERVICIO_VERIFICAR_TERMINO_SERVICIO)
                    .verificarEstadoServicio(json, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpObtenerVersionApp>: " + ex.getMessage());
        }
    }

    @Override
    public void onDirectionResult(DirectionResult directionResult, int requestMode) {
        try {
            Log.i(getClass().getSimpleName(), "onCompleteRequestDirectionPoints: result [" + directionResult + "]");
            if (directionResult != null) {
                routeDistance = directionResult.getRouteOverviewDistance(DirectionResult.DirectionOverview.MINOR);
                Log.i(getClass().getSimpleName(), "pool:[" + routeDistance + "]");
                if (routePolyline != null) {
                    routePolyline.remove();
                }
                LatLng latLngUsuario;
                //COMPROBAMOS EL ESTADO DEL SERVICIO (ir hacia el origen o hacia el destino)
                if (ioBeanServicioEnCurso.getFlagEstado() == 6) {
                    latLngUsuario = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud());
                } else {
                    latLngUsuario = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
                }
                Log.e("d/latitud", String.valueOf(ioBeanServicioEnCurso.getDestinoLatitud()));
                Log.e("d/longitud", String.valueOf(ioBeanServicioEnCurso.getDestinoLongitud()));
                Log.e("o/latitud", String.valueOf(ioBeanServicioEnCurso.getOrigenLatitud()));
                Log.e("o/longitud", String.valueOf(ioBeanServicioEnCurso.getOrigenLongitud()));
                routePolyline = PolylineDrawer.drawRoute(
                        this, googleMap, latLngUsuario,
                        routePolyline, routeDistance, getPrimaryColor(), seguirConductor);
            }
            if (driverTracking != null && driverTracking.marker != null) {
                driverTracking.marker.setVisible(true);
            }
            viewLoading.setVisibility(View.GONE);
            imbPosicionActual.show();
            logTimestamp("OCULTAR_COMPLETE");
            MessageBar.getInstance().dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMessageDismissed(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "ACTFRAGSERVICIOCURSO-subAccDesMensaje.process[" + process + "]getIdHttpResultado()[" + getResultCode(process) + "]");

        switch (getResultCode(process)) {
            case OK_NOMSG:
            case OK_MSG:
                switch (getModel(process).getProcessId()) {
                    case RESPUESTA_QR:
                        showQrBanColombia(process);
                        break;
                    case 8:
                        handleUpdateDestinationResponse(process);
                        break;
                    case HTTP_SOLICITAR_SERVICIO_VERIFICAR_TERMINO_SERVICIO:
                        handleServiceVerifyResponse(process);
                        break;

                }
                break;
            case ERROR_NOMSG:

                if (getModel(process).getProcessId() == HTTP_SOLICITAR_SERVICIO_VERIFICAR_TERMINO_SERVICIO) {
                    showExistingServiceDialog();
                } else if (getModel(process).getProcessId() == RESPUESTA_QR) {
                    retryQrDownloadDelayed();
                }
                break;

        }

        if (getModel(process).getProcessId() == 7) {
            clearStoredServiceAndGoHome();
        }

    }

    /**
     * Centers on the last known driver point at zoom 17. The button that calls it then switches to
     * follow mode.
     */
    public void moveCameraToDriver() {
        if (lastTracking == null) return;

        LatLng mCoords = new LatLng(lastTracking.getLatitud(), lastTracking.getLongitud());
        Log.i(getClass().getSimpleName(), "subMostrarPosicionConductor [" + mCoords.latitude + "]" +
                "mCoords.longitude [" + mCoords.longitude + "]");
        CameraPosition position = new CameraPosition.Builder().target(mCoords).zoom(17f).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));

    }

    /**
     * Chooses the target as refreshMapState does. Before the first directions result it fits the
     * camera around the target and the driver. After that it redraws the polyline with the last
     * distance text.
     */
    public void updateRoute() {
        LatLng latLngUsuario;
        if (ioBeanServicioEnCurso.getFlagEstado() == 6) {
            latLngUsuario = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud());
        } else {
            latLngUsuario = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
        }
        if (latLngUsuario.latitude == 0) {
            latLngUsuario = new LatLng(ioBeanServicioEnCurso.getLatitudConductor(), ioBeanServicioEnCurso.getLongitudConductor());
            Log.e("Luis_sebas", "onMapReady: " + ioBeanServicioEnCurso.getLatitudConductor() + "," + ioBeanServicioEnCurso.getLongitudConductor());
        }
        if (routeDistance.isEmpty()) {
            if (lastTracking != null) {
                LatLng latLngConductor = new LatLng(lastTracking.getLatitud(), lastTracking.getLongitud());
                String txt = latLngUsuario.latitude + " - " + latLngUsuario.longitude + " Log latLngConductor" + latLngConductor.latitude + " - " + latLngConductor.longitude;
                Log.e("Log latLngUsuario", txt);
                zoomToBounds(googleMap, true, latLngUsuario, latLngConductor);
            }
        } else {
            Log.e("Log latLngUsuario", latLngUsuario.latitude + " - " + latLngUsuario.longitude);
            routePolyline = PolylineDrawer.drawRoute(this, googleMap, latLngUsuario, routePolyline, routeDistance, getPrimaryColor(), seguirConductor);
        }
    }


    /**
     * Handles one position answer. The service it compares against is the JSON copy in
     * preferences, not ioBeanServicioEnCurso. The field is reread from preferences only on the
     * first answer and on push types 2, 4 and 6, and it is replaced after a destination change.
     */
    public void handleDriverPosition(BeanGeneric beanGeneric) {
        if (beanGeneric != null) {

            if (beanGeneric.getServicio() != null) {
                // Kept for shareTrip.
                idServicioEncriptado = beanGeneric.getServicio().getIdEncriptado();
            }
            try {
                Log.i(getClass().getSimpleName(), "subResponseUltimaPosConductor.beanGeneric.json:[" + BeanMapper.toJson(beanGeneric) + "]");


                //Reemplazamos los valores que tengamos en Map si no son nulos
                if (beanGeneric.getValues() != null) {
                    this.saveGenericValues(beanGeneric.getValues());
                }

                // An answer with a value carries a push payload. Types 2, 6, 7 and 8 are handed to
                // OSDataReceiver. In this branch no new position is read, so the redraw below
                // reuses the previous lastTracking.
                if (beanGeneric.getValue() != null) {
                    BeanNotificationOS beanNotificationOS = BeanMapper.fromJson(beanGeneric.getValue(), BeanNotificationOS.class);
                    //Obtenemos el tipo de notificación
                    int tipo = beanNotificationOS.getType();
                    switch (tipo) {
                        case 2:
                        case 6:
                        case 7:
                        case 8:
                            OSDataReceiver dispatcher = new OSDataReceiver();
                            dispatcher.onNotification(beanNotificationOS, this.getContext());
                            break;
                    }
                } else {

                    // The server's service is saved before the stored JSON is read, so the
                    // comparison below uses that fresh copy when the answer includes one.
                    if (beanGeneric.getServicio() != null) {
                        String jsonServicejson = BeanMapper.toJson(beanGeneric.getServicio());
                        saveStoredService(jsonServicejson);
                    }

                    String jsonServicioPreferencia = PreferencesUtils.getSharedValue(contextRef, "ServicioCurso");
                    Log.i(getClass().getSimpleName(), "subResponseUltimaPosConductor.jsonServicioPreferencia:[" + jsonServicioPreferencia + "]");

                    if (!jsonServicioPreferencia.isEmpty()) {

                        // The values map must hold a numeric "estado". A missing map, a missing
                        // key or a non-number throws, and that is caught below.
                        int parseInt = Integer.parseInt(beanGeneric.getValues().get("estado"));
                        BeanServicioEnCurso jioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicioPreferencia, BeanServicioEnCurso.class);
                        Log.i(getClass().getSimpleName(), "subResponseUltimaPosConductor.getFlagEstado:[" + jioBeanServicioEnCurso.getFlagEstado() + "]");
                        Log.i(getClass().getSimpleName(), "subResponseUltimaPosConductor.estadoServicio:[" + parseInt + "]");

                        if (parseInt == ESTADO_FINALIZADO) {
                            showOperatorCanceledDialog();
                        } else {
                            dismissOperatorCanceledDialog();
                        }
                        // For the assigned state the stored copy gets flag 1 and the waiting
                        // dialog is shown. Any other state dismisses the waiting dialog.
                        if (parseInt == ESTADO_ASIGNADO) {
                            jioBeanServicioEnCurso.setFlagEstado(ESTADO_ASIGNADO);
                            PreferencesUtils.setSharedValue(this, "ServicioCurso", BeanMapper.toJson(jioBeanServicioEnCurso));
                            showWaitingDialog();
                        } else {
                            dismissWaitingDialog();
                        }
                        if (parseInt == ESTADO_LLEGO) {
                            goToResume();
                        }

                        // Both branches take the first list element as the new lastTracking. Only
                        // a state that differs from the stored flag updates the center message,
                        // which is shown only for state 3. For example, stored flag 4 with estado
                        // 3 shows it.
                        if (jioBeanServicioEnCurso.getFlagEstado() == parseInt) {
                            List lstGeneric = new ArrayList<>();
                            lstGeneric.add(beanGeneric.getList().get(0));

                            if (HABILITAR_TRACKING_GENERICO) {
                                List d = ServerConfig.castList(lstGeneric, BeanTracking.class);
                                lastTracking = (BeanTracking) d.get(0);
                            }
                        } else {
                            List lstGeneric = new ArrayList<>();
                            lstGeneric.add(beanGeneric.getList().get(0));

                            if (HABILITAR_TRACKING_GENERICO) {
                                List d = ServerConfig.castList(lstGeneric, BeanTracking.class);
                                lastTracking = (BeanTracking) d.get(0);
                            }

                            if (parseInt == 3) {
                                lytMensajeCentro.setVisibility(View.VISIBLE);
                            } else {
                                lytMensajeCentro.setVisibility(View.GONE);
                            }

                        }

                    }


                }
                // Every answer that reaches this point redraws the map and refreshes the views.
                // With a null lastTracking the redraw throws and is only logged.
                if (HABILITAR_TRACKING_GENERICO) {
                    updateTrackingView(lastTracking);
                }
                refreshServiceViews();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "subResponseUltimaPosConductor.Exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes distance and time from the driver to the current target and updates the labels.
     * Distance is rounded to two decimals.
     */
    public void updateTrackingView(BeanTracking beanTracking) {

        LatLng latLngConductor = new LatLng(beanTracking.getLatitud(), beanTracking.getLongitud());
        Log.e("Luis_sebas", "subUpdatePosConductorMapView_ex1: " + beanTracking.getLatitud() + "," + beanTracking.getLongitud());
        LatLng latLngUsuario;
        //COMPROBAMOS EL ESTADO DEL SERVICIO (ir hacia el origen o hacia el destino)
        if (ioBeanServicioEnCurso.getFlagEstado() == 6) {
            latLngUsuario = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud());
        } else {
            latLngUsuario = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
        }
        double jDistanciaGlobal = MapStyleProvider.distanceBetween(latLngConductor, latLngUsuario);
        String distancia = NumberUtils.roundToString(jDistanciaGlobal, 2);
        String tiempo = MapStyleProvider.estimateTime(jDistanciaGlobal, 0);

        txtDistanciaAprox.setText(distancia);
        txtTiempoEst.setText(tiempo);
        // The time text is read back as an int for the origin marker label, so estimateTime must
        // return a plain integer string, or parseInt throws.
        ioBeanServicioEnCurso.setTiempo(Integer.parseInt(txtTiempoEst.getText().toString()));
        if (ioBeanServicioEnCurso.getFlagEstado() == 6) {
            removeOriginMarker();
        } else {
            Log.i(getClass().getSimpleName(), "Coordenadas, mCoords.latitude.origen [" + ioBeanServicioEnCurso.getOrigenLatitud() + "]" +
                    "mCoords.longitude.origen [" + ioBeanServicioEnCurso.getOrigenLongitud() + "]");
            updateOriginMarker();
        }
        updateRoute();

        drawDestinationMarkers();

        Log.i(getClass().getSimpleName(), "Coordenadas, mCoords.latitude [" + latLngConductor.latitude + "]" +
                "mCoords.longitude [" + latLngConductor.longitude + "]");
        Log.i(getClass().getSimpleName(), "Coordenadas, ioBeanServicioEnCurso.getFlagEstado() [" + ioBeanServicioEnCurso.getFlagEstado());
        // A driver at exactly (0,0) skips the directions request and the marker update.
        if (latLngConductor.latitude == 0 && latLngConductor.longitude == 0) {
            Log.e(getClass().getSimpleName(), "COORDENADAS 0");
        } else {

            // Below state 14 a directions request is scheduled. From 14 on, the route is removed
            // and the camera centers on the driver.
            if (ioBeanServicioEnCurso.getFlagEstado() < 14) {
                scheduleDirectionRequest(latLngUsuario, latLngConductor);
            } else {
                if (routePolyline != null) {
                    routePolyline.remove();
                }
                CameraPosition position = new CameraPosition.Builder().target(latLngConductor).zoom(17f).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            }

            handleDriverMarker(beanTracking);


        }
    }

    @Override
    protected void onRefresh() {
        if (first_touch) {
            first_touch = false;
            logLoadingTime();
        }
        try {
            if (!ioBeanServicioEnCurso.getIdConductor().isEmpty() && !ioBeanServicioEnCurso.getIdConductor().equals("0")) {
                BeanGeneric beanGeneric = new BeanGeneric();
                HashMap<java.lang.String, java.lang.String> mapParametros = new HashMap<>();
                mapParametros.put("idConductor", ioBeanServicioEnCurso.getIdConductor());
                mapParametros.put("idServicio", String.valueOf(ioBeanServicioEnCurso.getIdServicio()));
                beanGeneric.setValues(mapParametros);
                LastDriverPositionTask ioLastDriverPositionTask = new LastDriverPositionTask(this, beanGeneric, new DriverPositionListener() {
                    @Override
                    public void onDriverPosition(final BeanGeneric o) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("AACACTM", BeanMapper.toJson(o));
                                handleDriverPosition(o);
                                if (firstResponse) {
                                    firstResponse = false;
                                    loadStoredService();
                                    refreshServiceViews();
                                    refreshMapState();
                                }
                            }
                        });

                    }
                });
                ioLastDriverPositionTask.start();
            }

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subUpdatePosConductor>: " + ex.getMessage());
        }
        // With generic tracking off, a second task fetches the position by service id. A non-null
        // result becomes lastTracking, holding only its coordinates, and is drawn at once.
        if (HABILITAR_TRACKING_GENERICO == false) {
            logTimestamp("TRACKING_CUSTOM");
            new CustomPositionTask(this, ioBeanServicioEnCurso.getIdServicio(),
                    new CustomPositionListener() {
                        @Override
                        public void onCustomPosition(final BeanPosicionCustom o) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (o != null) {
                                        lastTracking = new BeanTracking();
                                        lastTracking.setLatitud(o.getLatitud());
                                        lastTracking.setLongitud(o.getLongitud());
                                        updateTrackingView(lastTracking);
                                    }

                                }
                            });
                        }
                    }).start();
        }

    }

    @Override
    public void onPermissionResult(int requestCode, boolean resultado) {
        switch (requestCode) {
            case 200:
                if (resultado) {
                    savePhotoToGallery();
                } else {
                    requestStoragePermission();
                }
                break;
        }
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_service_progress);
        MapsInitializer.initialize(context);

        FragmentManager fm = getSupportFragmentManager();
        SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);

        fragment.getMapAsync(this);

        refreshServiceViews();
        checkQrPayment();
        viewLoading.setVisibility(View.VISIBLE);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The red background fades in at twice the slide offset, so an offset of 0.25
                // gives alpha 0.5. Only an offset of exactly 0, the collapsed sheet, shows the
                // position button and back view.
                float value = slideOffset * 2;
                viewBackgroundRed.setAlpha(value);
                if (value == 0f) {
                    viewPosicionActual.setVisibility(View.VISIBLE);
                    imbPosicionActual.animate().scaleX(1).scaleY(1).start();
                    viewBack.setVisibility(View.VISIBLE);
                } else {
                    viewPosicionActual.setVisibility(View.INVISIBLE);
                    imbPosicionActual.animate().scaleX(0).scaleY(0).start();
                    viewBack.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    // The arrow is flipped by scaleY -1 when the sheet is expanded and restored to
                    // 1 when it is collapsed.
                    case BottomSheetBehavior.STATE_EXPANDED:

                        setFlag(false);
                        viewArrow.animate().scaleY(-1).start();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:

                        setFlag(true);
                        viewArrow.animate().scaleY(1).start();
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:

                        break;
                }
            }
        });

        viewCambiarDestino.setOnClickListener(this);
        // Whether the change-destination row appears is read from the stored app settings.
        if (AppSettings.isEditDestinationShown(context)) {
            viewCambiarDestino.setVisibility(View.VISIBLE);
        } else {
            viewCambiarDestino.setVisibility(View.GONE);
        }
        viewBack.setOnClickListener(this);

        imvCall.setOnClickListener(this);
        imvMsg.setOnClickListener(this);
        imbShare.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);
        viewNotificacion.setOnClickListener(this);
        imbPosicionActual.setOnClickListener(this);
        btnPagar.setOnClickListener(this);
        btnSaveQRBanColombia.setOnClickListener(this);
        imbChat.setOnClickListener(this);
        createWaitingDialog();
        createOperatorCanceledDialog();
        createCancelDialog();


        BeanGeneric beanGeneric = new BeanGeneric();
        HashMap<java.lang.String, java.lang.String> mapParametros = new HashMap<>();
        mapParametros.put("idConductor", ioBeanServicioEnCurso.getIdConductor());
        mapParametros.put("idServicio", String.valueOf(ioBeanServicioEnCurso.getIdServicio()));
        beanGeneric.setValues(mapParametros);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case RESULT_DROP_PLACE:
                switch (resultCode) {
                    case RESULT_OK:

                        if (intent != null) {
                            String jsonPunto = intent.getStringExtra("ExtraKeyResponseFavorite");
                            BeanPunto ioBeanPunto = BeanMapper.fromJson(jsonPunto, BeanPunto.class);
                            if (ioBeanPunto != null) {
                                ioBeanPunto.setDefaults();
                                updateDestination(ioBeanPunto);
                            }
                        }
                        break;
                    case RESULT_CANCELED:
                        Log.i(getClass().getSimpleName(), "Cancelado:");
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == viewNotificacion) {
            // A banner with alpha 0 counts as hidden, so a tap on it does nothing.
            if (viewNotificacion.getAlpha() != 0f) {
                imbChat.performClick();
            }
        } else if (v == imbChat) {
            startActivity(new Intent(context, ActChat.class));
            animateNotificationView(false);
        } else if (v == imvCall) {
            callDriver();
        } else if (v == imvMsg) {
            sendSmsToDriver();
        } else if (v == imbShare) {
            shareTrip();
        } else if (v == btnCancelar || v == waitingCancelButton) {
            openCancelService();
        } else if (v == operatorCancelButton) {
            NotificationHelper.cancelAlert(contextRef);
            launchAndFinish(new Intent(contextRef, ApplicationClass.getInstance().getServiceCreateClass()));
        } else if (v == viewBack) {
            NotificationHelper.cancelAlert(contextRef);
            launchAndFinish(new Intent(contextRef, ApplicationClass.getInstance().getServiceCreateClass()));
        } else if (v == imbPosicionActual) {
            // The button toggles follow mode. Turning it off redraws the route or bounds view and
            // shows the GPS icon. Turning it on centers on the driver and shows the zoom-out icon.
            if (seguirConductor) {
                seguirConductor = false;
                updateRoute();
                imbPosicionActual.setImageResource(R.drawable.vector_ic_gps_fixed);
            } else {
                moveCameraToDriver();
                imbPosicionActual.setImageResource(R.drawable.vector_ic_zoom_out_map);
                seguirConductor = true;
            }
        } else if (v == viewCambiarDestino) {
            openChangeDestination();
        } else if (v == btnSaveQRBanColombia) {
            checkSavePhotoPermission();
        } else if (v == btnPagar) {
            openPaymentApp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.HABILITAR_TRACKING_GENERICO = AppSettings.isTrackingDriverEnabled(context);
        this.refreshTimeMillis = AppSettings.getGpsInterval(context) * 1000;
        this.TIMEOUT_HTTP_RESPONSE = AppSettings.getRouteQueryCount(context);
        loadStoredService();
        setStatusBarVisible(false);
        super.onCreate(savedInstanceState);
        NotificationBus.getInstance().addObserver(this);
        NotificationBus.getInstance().addObserver(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapStyle(MapStyleProvider.getMapStyle(getContext()));

        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.getUiSettings().setTiltGesturesEnabled(false);

        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        try {
            LatLng latLngUsuario;
            if (ioBeanServicioEnCurso.getFlagEstado() == 6) {
                latLngUsuario = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud());
            } else {
                latLngUsuario = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
            }
            if (latLngUsuario.latitude == 0) {
                latLngUsuario = new LatLng(ioBeanServicioEnCurso.getLatitudConductor(), ioBeanServicioEnCurso.getLongitudConductor());
                Log.e("Luis_sebas", "onMapReady: " + ioBeanServicioEnCurso.getLatitudConductor() + "," + ioBeanServicioEnCurso.getLongitudConductor());
            }
            Log.e("Log setUpMapIfNeeded", latLngUsuario.latitude + " - " + latLngUsuario.longitude);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngUsuario).zoom(17f).build();
            this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + ex.getMessage());
        }


        int topPadding = (int) getResources().getDimension(R.dimen.cardView_driver_padding);
        int bottomPadding = (int) getResources().getDimension(R.dimen.cardView_driver_padding_bottom);
        // The padding keeps markers and the route clear of the driver card at the top and the
        // sheet at the bottom.
        googleMap.setPadding(0, topPadding, 0, bottomPadding);
        // Polling starts only here and in onResume after the map exists, so onRefresh never runs
        // with a null googleMap.
        startRefreshing(refreshTimeMillis);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as in the background, which keeps the banner from sliding in, and stops
        // the periodic position requests.
        activityInBackground = true;
        stopRefresh();
    }

    @Override
    protected void onDestroy() {
        NotificationBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {


        first_touch = true;
        activityInBackground = false;


        // Setting the count to the limit makes the first position after a resume schedule a
        // directions request at once.
        directionRetryCount = TIMEOUT_HTTP_RESPONSE;
        validateStoredService();
        // On the first resume the map is not ready yet, so onMapReady starts polling. Later
        // resumes restart polling and rebuild the map state here.
        if (this.googleMap != null) {
            logTimestamp("SHOW_RESUME");
            startRefreshing(refreshTimeMillis);
            refreshMapState();
        }

        super.onResume();
    }

    @Override
    public void onDriverPosition(final BeanGeneric o) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleDriverPosition(o);
                if (firstResponse) {
                    firstResponse = false;
                    refreshServiceViews();
                    refreshMapState();
                }
            }
        });

    }

    public void goHome() {
        Intent intent = new Intent(context, ApplicationClass.getInstance().getServiceCreateClass());
        // SINGLE_TOP with CLEAR_TOP brings back an existing create screen instead of stacking a
        // new one, and finish() removes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void update(Observable observable, final Object object) {
        // The payload must be a BeanNotificationOS, because the cast throws for any other type.
        // Only the type 22 branch is posted to the UI thread; the others run on the thread that
        // notified.
        final BeanNotificationOS o = (BeanNotificationOS) object;
        Log.v(getClass().getSimpleName(), "INFO <validarTipoMensaje> tipoMensaje : " + BeanMapper.toJson(object));
        switch (o.getType()) {
            // Types 2, 4 and 6 reread the service from preferences, and 5, 7 (the trip ended), 8
            // and 10 end this screen. Type 22 shows the banner. Type 404 and any unknown type clear
            // notifications and return home.
            case 2:
            case 4:
            case 6:
                reloadServiceFromPreferences();
                break;
            case 5:
            case 7:
            case 8:
            case 10:
                goToResume();
                break;
            case 22:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txvNotificacion.setText(o.getBody());
                        animateNotificationView(true);
                    }
                });
                break;
            case OPERACION_CANCEL_POINT:
                ToastUtils.show(this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                NotificationHelper.cancelAlert(this);
                launchAndFinish(new Intent(this, ApplicationClass.getInstance().getServiceCreateClass()));
                break;
            default:
                Log.e(getClass().getSimpleName(), "idTipoMensaje: " + o.getType());
                ToastUtils.show(this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                NotificationHelper.cancelAlert(this);
                launchAndFinish(new Intent(this, ApplicationClass.getInstance().getServiceCreateClass()));
                break;
        }
    }


}
