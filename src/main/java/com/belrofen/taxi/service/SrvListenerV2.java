/*
 * An Android service that keeps asking a server for the state of a requested taxi service, driven
 * by a countdown timer. Each start reloads the stored request bean and timing settings from
 * preferences, works out the attempt limit, and starts a timer whose ticks launch
 * ConsultarEstadoTask with this service as listener. Each response comes back through onResult,
 * replaces the stored bean, and for some state codes ends the timer and either broadcasts a return
 * to the request screen or records and announces the service in progress. When the timer finishes,
 * it stops the service.
 */
package com.belrofen.taxi.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import app.util.PreferencesUtils;

import listener.GenericListener;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import app.taxi.AppSettings;
import app.taxi.ServerConfig;

import app.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.ConsultarEstadoTask;

/**
 * Servicio que consulta ConsultarEstadoTask cada x segundos, llegando a un
 * maximo de intentos despues de ese maximo se anula el servicio
 */
public class SrvListenerV2 extends Service implements GenericListener {

	private CountDownTimer timer;
	/**
	 * Overwritten on each start with the client time divided by the interval, so this starting
	 * value only matters if reading preferences fails first.
	 */
	private int SRV_CANTIDAD_MAXIMO_INTENTOS = 5;
	/**
	 * Seconds between ticks; it is also the divisor for the attempt limit.
	 */
	private int SRV_INTERVALO_CONTADOR = 4;
	private int SRV_TIME_CLIENTE_CONTADOR = 30;
	private String TAG = "SrvListener";
	/**
	 * Set once the final query has gone out, so any later ticks send nothing.
	 */
	private boolean bAnulacionSolicitada = false;
	/**
	 * Counting starts at 2 and is reset on every start; with the defaults 30 and 4 the limit is 7,
	 * so ticks send attempts 2 to 7 as ordinary queries, then one final query.
	 */
	private int iiIntentoActual = 2;

	@Override
	public void onResult(Object bean) {

		try {
			// The response becomes the bean that the next tick sends, so each query carries the
			// values of the last answer.
			beanGeneric = (BeanGeneric) bean;
			String estado = (String) beanGeneric.getValues()
					.get("estado");

			Log.i(TAG, "subValidarEstadoServicio.INGRESO");
			Log.i(TAG, "subValidarEstadoServicio.estado:[" + estado + "]");

			String cJsonRpta = BeanMapper.toJson(beanGeneric);
			Log.w(TAG, "subValidarEstadoServicio.JSON RESPUESTA DEL VALIDAR ESTADO:[ " + cJsonRpta+"]");
			BeanRptaServicio beanRptaServicio = null;

			String cCantidadConductorEncontrado = (String) beanGeneric.getValues()
					.get("conductorasignado");
			String cCantidadConductorEncontradoConsulta = (String) beanGeneric.getValues()
					.get("CANTIDAD_CONDUCTOR_ENCONTRADO");

			Log.i(TAG, "CANTIDAD_CONDUCTOR_ENCONTRADO = " + cCantidadConductorEncontradoConsulta + " - conductorasignado = " + cCantidadConductorEncontrado);

			// When a driver is reported assigned, the first list element is saved as the reply
			// bean before the state is handled; after that, both branches handle the state in the
			// same way.
			if(cCantidadConductorEncontrado!=null&&!cCantidadConductorEncontrado.isEmpty()){

				beanRptaServicio = getBeanRptaServicio(beanGeneric);
				String servicio = BeanMapper.toJson(beanRptaServicio);
				PreferencesUtils.setSharedValue(this, "key_beanRptaServicio", servicio);
				if (estado != null && estado.length() > 0) {
					int iEstado = Integer.parseInt(estado);

					// States 3 and 4 lead to the in-progress flow, and 8, 9 and 10 lead back to
					// the request screen; any other state leaves the timer polling. A non-numeric
					// state ends up in the catch below.
					switch (iEstado) {
						case 3:
						case 4:
							// cancelTimer also runs onFinish, so stopSelf is requested before the
							// follow-up call runs.
							cancelTimer();
							subUpdateDataServicioEnCurso();
							break;
						case 8:
						case 9:
						case 10:
							cancelTimer();
							subBackToSolicitarServicio();
							break;
					}
				} else {
					Log.e(TAG, "ERROR ESTADO NULL");
				}
			}else {
				if (estado != null && estado.length() > 0) {
					int iEstado = Integer.parseInt(estado);

					switch (iEstado) {
						case 3:
						case 4:
							cancelTimer();
							subUpdateDataServicioEnCurso();
							break;
						case 8:
						case 9:
						case 10:
							cancelTimer();
							subBackToSolicitarServicio();
							break;
					}
				} else {
					Log.e(TAG, "ERROR ESTADO NULL");
				}
			}

		} catch (Exception ex) {
			Log.e(TAG, "subValidarEstadoServicio.Exception: " + ex.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		// Going through cancelTimer here also runs onFinish, which calls stopSelf again during
		// destruction.
		cancelTimer();
		Log.i(TAG, "Destruyendo mis iluciones :'c");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start command rebuilds the counter, even if a timer is already running.
		super.onStart(intent, startId);
		Log.i(TAG, "onStart");
		subIniciarContador();
	}

	/**
	 * Convierte el tiempo a milisegundos y le aumenta 300 milisegundos
	 */
	private long subAumentarTimeOut() {

		// Converts the seconds held in the field to milliseconds without changing the field; the
		// default 30 gives 30300.
		return (long) SRV_TIME_CLIENTE_CONTADOR * 1000 + 300;
	}

	/**
	 * subRegresarSolicitarServicio
	 */
	private void subBackToSolicitarServicio() {
		// The broadcast carries only an action; whatever reacts to it must listen for that action
		// string.
		Intent intent = new Intent(
				"action.backtosolicitarservicio");
		this.sendBroadcast(intent);
	}

	/**
	 * Sin implementacion.
	 * 
	 * @param bean
	 */
	private void handleGeneric(BeanGeneric bean) {
	}

	/**
	 * Iniciar Contador
	 */
	private void subIniciarContador() {

		subObtenerDatosPreferencia();

		// Preferences are read first so the timeout and interval are current when the timer is
		// built.
		long time = subAumentarTimeOut();
		iiIntentoActual = 2;
		bAnulacionSolicitada = false;
		// The old timer is cancelled before a new one is built, so repeated starts leave only one
		// timer polling.
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(time, SRV_INTERVALO_CONTADOR * 1000) {

			@Override
			public void onFinish() {
				stopSelf();
			}

			@Override
			public void onTick(long millisUntilFinished) {

				Log.i(TAG, "millisUntilFinished:  "
						+ String.valueOf(millisUntilFinished));
				int iiValorTimer = (int) (millisUntilFinished / 1000);

				Log.i(TAG, "subIniciarContador-millisUntilFinished:["
								+ millisUntilFinished + "]");
				Log.i(TAG, "subIniciarContador-cantidadConsulta:["
							+ iiValorTimer + "]");
				Log.i(TAG, "subIniciarContador-iiIntentoActual:["
							+ iiIntentoActual + "]");
				Log.i(TAG,
						"subIniciarContador-SRV_CANTIDAD_MAXIMO_INTENTOS:["
								+ SRV_CANTIDAD_MAXIMO_INTENTOS + "]");

				// While this holds, each tick sends one ordinary query and moves the counter on.
				if (iiIntentoActual <= SRV_CANTIDAD_MAXIMO_INTENTOS) {

					Log.i(TAG, "subIniciarContador-if.iiIntentoActual:["
								+ iiIntentoActual + "]");
					Log.i(TAG,
								"subIniciarContador-if.SRV_CANTIDAD_MAXIMO_INTENTOS:["
										+ SRV_CANTIDAD_MAXIMO_INTENTOS + "]");

					// beanOut is the same object as beanGeneric, and onResult replaces
					// beanGeneric with each response, so later queries are built from the last
					// response's values.
					BeanGeneric beanOut = beanGeneric;
					HashMap<String, String> mValor = beanOut.getValues();

					Log.i(TAG, "subIniciarContador-ultimaConsulta:[0]");
					// "0" marks an ordinary query; the branch below sends "1" for the last one.
					mValor.put("ultimaConsulta", "0");

					mValor.put("intento", String.valueOf(iiIntentoActual));
					beanOut.setValues(mValor);

					handleGeneric(beanOut);

					// The task reports back through onResult on this same service.
					new ConsultarEstadoTask(getBaseContext(),
								SrvListenerV2.this, beanOut).start();

					iiIntentoActual = iiIntentoActual + 1;

				} else {
					// Once the counter passes the limit, only one final query is sent, guarded by
					// the flag.
					Log.i(TAG, "subIniciarContador-TIENE QUE ANULAR");

					if (!bAnulacionSolicitada) {
						Log.i(TAG, "subIniciarContador-TIENE QUE ANULAR_ENTRO");

						BeanGeneric beanOut = beanGeneric;
						HashMap<String, String> mValor = beanOut.getValues();

						Log.i(TAG, "subIniciarContador-ultimaConsulta:[1]");
						mValor.put("ultimaConsulta", "1");

						mValor.put("intento", String.valueOf(iiIntentoActual));
						beanOut.setValues(mValor);

						handleGeneric(beanOut);

						new ConsultarEstadoTask(getBaseContext(),
								SrvListenerV2.this, beanOut).start();

						bAnulacionSolicitada = true;
					}
				}
			}
		}.start();
	}

	/**
	 * Obtiene los datos de preferencia
	 */
	private void subObtenerDatosPreferencia() {

		try {
			String key_beanGeneric = PreferencesUtils.getSharedValue(this, "key_beanGeneric");
			PreferencesUtils.getSharedValue(this, "key_beanRptaServicio");
			PreferencesUtils.getSharedValue(this, "key_beanServicioEnCurso");

			String cIntervalo = AppSettings.getIntervalCounter(this);
			String cTimeCliente = AppSettings.getClientCounter(this);

			// Missing or empty preference values keep the current field values.
			if (key_beanGeneric != null&&!key_beanGeneric.isEmpty())
				beanGeneric = BeanMapper.fromJson(key_beanGeneric, BeanGeneric.class);
			if (cIntervalo != null&&!cIntervalo.isEmpty())
				SRV_INTERVALO_CONTADOR = Integer.parseInt(cIntervalo);
			if (cTimeCliente != null&&!cTimeCliente.isEmpty())
				SRV_TIME_CLIENTE_CONTADOR = Integer.parseInt(cTimeCliente);
			// SRV_TIME_CLIENTE_CONTADOR and SRV_INTERVALO_CONTADOR are both ints, so the division
			// already truncates: 30 and 4 give 7. An interval of 0 throws here, and the catch
			// keeps the previous limit.
			SRV_CANTIDAD_MAXIMO_INTENTOS = ((int) Math
					.floor(SRV_TIME_CLIENTE_CONTADOR / SRV_INTERVALO_CONTADOR));
			Log.i(TAG, "subObtenerDatosPreferencia.SRV_INTERVALO_CONTADOR["+SRV_INTERVALO_CONTADOR+"]");
			Log.i(TAG, "subObtenerDatosPreferencia.SRV_TIME_CLIENTE_CONTADOR["+SRV_TIME_CLIENTE_CONTADOR+"]");
			Log.i(TAG, "subObtenerDatosPreferencia.SRV_CANTIDAD_MAXIMO_INTENTOS["+SRV_CANTIDAD_MAXIMO_INTENTOS+"]");

		} catch (Exception ex) {
			Log.e(TAG,
					"subObtenerDatosPreferencia.Exception: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * subObtenerBeanRptaServicio
	 */
	private BeanRptaServicio getBeanRptaServicio(BeanGeneric bean) {

		BeanRptaServicio beanRptaServicio = null;
		try {
			List<Object> objData = new ArrayList<Object>();

			// Only the first element of the response list is used; an empty list throws, and the
			// method then returns null.
			objData.add(bean.getList().get(0));

			List<?> arrDatos = ServerConfig.castList(objData,
					BeanRptaServicio.class);

			beanRptaServicio = (BeanRptaServicio) arrDatos.get(0);

            Log.i(TAG, "*****************************************************************");
            Log.i(TAG, "****** UN CONDUCTOR ACEPTO EL SERVICIO Y SE AUTOASIGNO  *********");
            Log.i(TAG, "*****************************************************************");


		} catch (Exception ex) {
			Log.e(TAG, "subObtenerBeanRptaServicio.Exception: "
					+ ex.getMessage());
			ex.printStackTrace();
		}

		return beanRptaServicio;
	}

	/**
	 * subActualizarDataServicioEnCurso
	 */
	private void subUpdateDataServicioEnCurso() {

		/* se crea Bean de servicio en curso */

		try {
			String key_beanServicioEnCurso = PreferencesUtils.getSharedValue(this, "key_beanServicioEnCurso"); //obtencion del JSON
			List<Object> objData = new ArrayList<Object>();

			objData.add(beanGeneric.getList().get(0));

			String key_servicioCurso = PreferencesUtils.getSharedValue(this, "ServicioCurso"); //obtencion del JSON

			// Starts at 2, the flag value that means the service is already recorded.
			int activo = 2;

			// A stored in-progress service flagged 2 has already been announced, so only the
			// broadcast is repeated; no notification is shown and nothing is saved.
			if(!key_servicioCurso.isEmpty()){
				BeanServicioEnCurso Curso=BeanMapper.fromJson(key_servicioCurso, BeanServicioEnCurso.class);
				activo= Curso.getFlagEstado();
				if(activo == 2){
					goToCurrentService(Curso,false);
					return;
				}
			}

			List<?> arrDatos = ServerConfig.castList(objData,
					BeanServicioEnCurso.class);

			BeanServicioEnCurso beanServicioDetBajada = (BeanServicioEnCurso) arrDatos.get(0);

			// The new service is marked with flag 2 and saved under "ServicioCurso" before it is
			// announced, so a later 3 or 4 response takes the early return above.
			if (key_beanServicioEnCurso != null&&!key_beanServicioEnCurso.isEmpty()) {
				BeanServicioDet objBeanRptaServicio = BeanMapper.fromJson(key_beanServicioEnCurso, BeanServicioDet.class);
				beanServicioDetBajada.setFlagEstado(2);
				PreferencesUtils.setSharedValue(this, "ServicioCurso", BeanMapper.toJson(beanServicioDetBajada));
				goToCurrentService(beanServicioDetBajada,true);
			}
			
		} catch (Exception ex) {
			Log.e(TAG,
					"subUpdateDataServicioEnCurso.Exception: "
							+ ex.getMessage());
			ex.printStackTrace();
		}
	}

    /**
     * The broadcast is always sent; the notification and the second save happen only when isFirst
     * is true.
     */
    private void goToCurrentService(BeanServicioEnCurso Curso, boolean isFirst){

        Log.i(TAG, "subGoToServicioCurso");

        Intent goCurrent = new Intent(
                "action.gotoserviciocurso");
        this.sendBroadcast(goCurrent);

        if(isFirst==true) {
            Log.v(TAG, "subGoToServicioCurso");

            Intent intent = new Intent();
            intent.setClass(this, ApplicationClass.getInstance().getServiceProgressClass());
            // Tapping the notification opens the progress screen class supplied by the
            // application. FLAG_IMMUTABLE is required for PendingIntents on newer Android
            // versions.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            BeanNotificationOS containerOS = new BeanNotificationOS();

            containerOS.setTitle(String.format(getString(R.string.mg_en_camino), getString(R.string.app_name)));
            containerOS.setBody(Curso.getNombreCompleto() + " " + Curso.getPlaca());
            // The service id is used as the notification id, so a repeat for the same service
            // reuses it.
            containerOS.setIdNotification(Curso.getIdServicio());
            // Stores the same JSON under "ServicioCurso" again, this time through setPrivateValue
            // rather than the shared store used above.
            saveServicePreference(BeanMapper.toJson(Curso));

            NotificationHelper.showNotification(containerOS, pIntent, this);
        }
    }

    /**
     * Returns whether the write finished without throwing.
     */
    private boolean saveServicePreference(String key_frameServicio){

        try {
            Log.e(getClass().getSimpleName(), "subGuardarPreferenciaServicio : " + key_frameServicio);
            PreferencesUtils.setPrivateValue(this, "ServicioCurso", key_frameServicio); //se guarda el json
            return true; //se guardo
        } catch(Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subGuardarPreferenciaServicio>: "+ex.getMessage());
            ex.printStackTrace();
        }
        return false; //no se guardo
    }


	/**
	 * Cancela el contador y lo da por terminado.
	 */
	public void cancelTimer() {
		// cancel alone would never reach onFinish, so it is called directly, and that stops the
		// service.
		if (timer != null) {
			timer.cancel();
			timer.onFinish();
		}
	}

    /**
     * Shared between the timer and onResult: it is loaded from preferences, has query values added
     * on each tick, and is replaced by each response.
     */
    BeanGeneric beanGeneric;
}
