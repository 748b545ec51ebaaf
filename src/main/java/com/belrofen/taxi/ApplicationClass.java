/*
 * Application subclass that stores itself as a static singleton. During onCreate it deletes a
 * stored map file once, creates a notification channel, sets up push messaging, crash logging,
 * branding and analytics, and then runs a startup initializer. The static analytics helpers and
 * getAppContext depend on onCreate having run. getUsuario and the photo helper reload the client
 * from AppDao on each call. ConfigUtils build checks choose photo URLs and the service creation
 * screen, and a push subscription change can write the device IMEI back to the stored client.
 */
package com.belrofen.taxi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import app.util.ImageUtils;
import app.util.PreferencesUtils;
import app.util.TextUtils2;
import app.util.ViewUtils;

import com.facebook.i_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.f_2;
import com.onesignal.h3_2;
import com.onesignal.p2_2;
import com.onesignal.q2_2;
import com.belrofen.taxi.activity.ActServiceProgress;
import com.belrofen.taxi.activity.servicecreate.ActServiceCreate322;
import com.belrofen.taxi.activity.a355.ActServiceCreate355;
import com.belrofen.taxi3222222.R;

import app.taxi.AppSettings;
import config.ConfigUtils;

import app.notification.ImeiHelper;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.Properties;

import notification.NotificationBuilder;

import pe.com.selnelia.bean.BeanChannel;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.retrofit.request.HttpMapStyle;

import app.dao.AppDao;

import app.AppContext;

import startup.StartupInitializer;

import tracking.AppEventsTracker;

public class ApplicationClass extends AppContext implements p2_2 {

    /**
     * Set at the start of onCreate; getAppContext and getInstance return null before that.
     */
    private static ApplicationClass instance;
    /**
     * Assigned near the end of onCreate, and the static log methods call it directly, so they need
     * onCreate to have reached that step.
     */
    private static FirebaseAnalytics analytics;
    private BeanClienteUsuario usuario;
    private String tag = getClass().getSimpleName();

    /**
     * Any exception from the DAO is logged and turned into null, so callers get the same result
     * for "no stored client" and "read failed".
     */
    private BeanClienteUsuario fetchClienteUsuario() {
        try {
            AppDao appDao = new AppDao(getApplicationContext());
            return appDao.getClient();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subObtenerDatosCliente>:" + ex.getMessage());
            return null;
        }
    }

    public static Context getAppContext() {
        return ApplicationClass.instance;
    }

    /**
     * A failure in fetchImei is caught and printed, so it does not stop onCreate.
     */
    private void logDeviceLog() {
        com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        try {
            crashlytics.log("DeviceLog : " + ImeiHelper.fetchImei());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initThirdPartySdks() {
        i_2.M(getApplicationContext());
        AppEventsTracker.activate(this);
    }

    private void createNotificationChannel() {
        NotificationBuilder notificationBuilder = new NotificationBuilder(this);
        BeanChannel beanChannel = new BeanChannel();
        beanChannel.setIdChannel("NOTIFICATION_CHANNEL");
        beanChannel.setNameChannel("Actualizaciones del servicio");
        beanChannel.setDescriptionChannel("Informa al usuario sobre los estados de su servicio");
        notificationBuilder.createChannel(beanChannel);
    }

    /**
     * Relies on instance already being set, because it calls getAppContext. The string passed to
     * F1 depends on the build, and builds that are neither 355 nor 322 skip that call. The topic
     * is read from the default properties under ONESIGNAL_TOPIC and passed with the key "Product".
     */
    private void initOneSignal() {
        h3_2.O0(this);
        if (ConfigUtils.isBuild355(getAppContext())) {
            h3_2.F1("ONESIGNAL_APP_ID_PLACEHOLDER_1");
        } else if (ConfigUtils.isBuild322(getAppContext())) {
            h3_2.F1("ONESIGNAL_APP_ID_PLACEHOLDER_2");
        }
        Properties properties = TextUtils2.loadDefaultProperties(this);
        h3_2.T1(true);
        h3_2.C1("Product", properties.getProperty("ONESIGNAL_TOPIC"));
        h3_2.y(this);
        Log.e(String.valueOf(instance), properties.getProperty("ONESIGNAL_TOPIC"));
    }

    /**
     * Colors are turned into hex strings before they go to the AppContext setters, and the custom
     * dialog layout is registered with the flag false.
     */
    private void loadAppSettings() {
        String companyName = getString(R.string.mg_company_name);
        String colorPrimary = ViewUtils.getColorHex(this, R.color.colorPrimary);
        String colorAccent = ViewUtils.getColorHex(this, R.color.colorAccentLib);
        setAppName(companyName);
        setColorPrimary(colorPrimary);
        setColorAccent(colorAccent);

        setCustomDialog(false, R.layout.dialog_personalziado);

        Log.e("ApplicationClass", "AppName = " + companyName);
        Log.e("ApplicationClass", "colorPrimary = " + colorPrimary);
        Log.e("ApplicationClass", "colorAccent = " + colorAccent);
    }

    // Deletes the stored zoom tables file once and remembers that it was done.
    private void removeStaleZoomTables() {
        SharedPreferences prefs = this.getSharedPreferences("google_bug", Context.MODE_PRIVATE);
        if (!prefs.contains("fixed")) {
            File file = new File(this.getFilesDir(), "ZoomTables.data");
            file.delete();
            prefs.edit().putBoolean("fixed", true).apply();
        }
    }

    public static ApplicationClass getInstance() {
        return ApplicationClass.instance;
    }

    /**
     * Example: "Trip started" is sent as the event "Trip_started". item_name is the client's full
     * name, or "SIN USUARIO" when no client is stored or the read fails. getUsuario is called
     * twice here, so the client is read from the database twice.
     */
    public static void logAnalyticsEvent(String description) {
        String itemName = "SIN USUARIO";
        if (getInstance().getUsuario() != null) {
            itemName = getInstance().getUsuario().getNombreCompleto();
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        description = description.replaceAll(" ", "_");
        analytics.a(description, bundle);
    }

    /**
     * method starts as "Usuario" and is overwritten with "Facebook" when isFacebook is true;
     * logSignUpEvent below follows the same rule under the event "sign_up".
     */
    public static void logLoginEvent(String userName, boolean isFacebook) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "Usuario");
        if (isFacebook) {
            bundle.putString("method", "Facebook");
        }
        bundle.putString("item_name", userName);
        analytics.a("login", bundle);
    }

    public static void logSignUpEvent(String userName, boolean isFacebook) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "Usuario");
        if (isFacebook) {
            bundle.putString("method", "Facebook");
        }
        bundle.putString("item_name", userName);
        analytics.a("sign_up", bundle);
    }

    /**
     * The value lasts only until the next getUsuario call, which replaces it with a fresh database
     * read.
     */
    public void setUsuario(BeanClienteUsuario usuario) {
        this.usuario = usuario;
    }

    public String getFotoUrl(String idUsuario) {
        String linkFotoCliente = AppSettings.getTaxiPhotoUrl(this);
        if (!linkFotoCliente.isEmpty()) {
            return linkFotoCliente.replace("@PARAMETRO_1", idUsuario);
        } else if (ConfigUtils.isBuild322(this) || ConfigUtils.isBuild322Alternate(this)) {
            linkFotoCliente = TextUtils2.loadDefaultProperties(this).getProperty("URL_FOTO_CONDUCTOR") + idUsuario + ".jpeg";
        } else if (ConfigUtils.isBuild355(this)) {
            linkFotoCliente = TextUtils2.loadDefaultProperties(this).getProperty("URL_FOTO_CONDUCTOR_355") + idUsuario + ".jpg";
        } else if (ConfigUtils.usesCedulaPhotoLookup(this)) {
            linkFotoCliente = "http://photo-service.example/app/service/getfoto?cedula=" + idUsuario;
        }
        return linkFotoCliente;
    }

    /**
     * With no configured GIF template, only build 355 gets a dedicated GIF address; every other
     * build falls back to the still photo URL from getFotoUrl.
     */
    public String getFotoGifUrl(String idUsuario) {
        String linkFotoCliente = AppSettings.getTaxiPhotoGifUrl(this);
        if (!linkFotoCliente.isEmpty()) {
            return linkFotoCliente.replace("@PARAMETRO_1", idUsuario);
        }
        if (ConfigUtils.isBuild355(this)) {
            linkFotoCliente = "http://gif-service.example/fotos/gif/" + idUsuario + ".gif";
        } else {
            linkFotoCliente = getFotoUrl(idUsuario);
        }
        return linkFotoCliente;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate, so that classes from secondary dex files
        // can be loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and the setup steps, because initOneSignal reads
        // getAppContext.
        instance = this;
        super.onCreate();
        removeStaleZoomTables();
        createNotificationChannel();
        initOneSignal();
        f_2.q(this);
        logDeviceLog();
        loadAppSettings();
        initThirdPartySdks();
        // From here on the static log methods have a non-null analytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        new StartupInitializer(getApplicationContext()).initialize();
    }

    @Override
    public void onOSSubscriptionChanged(q2_2 osSubscriptionStateChanges) {
        // Acts only when a().g() is false and b().g() is true. The client is reloaded, and that
        // fresh copy gets the current IMEI before updateClientImei saves it.
        if (!osSubscriptionStateChanges.a().g() && osSubscriptionStateChanges.b().g()) {
            if (ImeiHelper.updateImei(this.getUsuario())) {
                BeanClienteUsuario user = getUsuario();
                user.setCodigoIMEI(ImeiHelper.fetchImei());
                AppDao dao = new AppDao(this);
                dao.updateClientImei(user);
            }
        }
        Log.i("SDOneSignal", "onOSPermissionChanged: " + osSubscriptionStateChanges);
    }

    public void initMapStyle() {
        new HttpMapStyle().loadStyle(this);
    }

    // Returns true when the id equals the last stored notification id; otherwise stores it.
    public boolean checkNotificationDuplicate(int idNotification) {
        String idNotificationOld = PreferencesUtils.getSharedValue(this, "KEY_ID_NOTIFICACION");
        Log.i(getClass().getSimpleName(), "subRecibirMensaje: id = " + idNotification + " - idOLD = " + idNotificationOld);
        // With nothing stored, the first id is saved and reported as not a duplicate. Example:
        // with "17" stored, id 17 returns true, while id 18 stores "18" and returns false. A
        // non-numeric stored value makes parseDouble throw NumberFormatException to the caller.
        if (idNotificationOld.isEmpty()) {
            PreferencesUtils.setSharedValue(this, "KEY_ID_NOTIFICACION", String.valueOf(idNotification));
        } else {
            // The stored string is parsed as a double and compared with the int id.
            double idNotificationOldNumber = Double.parseDouble(idNotificationOld);
            if (idNotificationOldNumber != idNotification) {
                PreferencesUtils.setSharedValue(this, "KEY_ID_NOTIFICACION", String.valueOf(idNotification));
            } else {
                return true;
            }
        }
        return false;
    }

    public Class getServiceCreateClass() {
        if (ConfigUtils.isBuild322(this) || ConfigUtils.isBuild322Alternate(this)) {
            return ActServiceCreate322.class;
        } else if (ConfigUtils.isBuild355(this)) {
            return ActServiceCreate355.class;
        }
        // Every other build (388) uses the same home screen.
        return ActServiceCreate355.class;
    }

    public Class getServiceProgressClass() {
        return ActServiceProgress.class;
    }

    public BeanClienteUsuario getUsuario() {
        // Each call replaces the field with a fresh read, which is null when no client exists or
        // the read fails.
        this.usuario = fetchClienteUsuario();
        return this.usuario;
    }

    /**
     * Reads the client fresh and returns null when there is none; otherwise it loads the bitmap
     * from the image path named by PHOTO_PREFIX plus the client id.
     */
    public Bitmap getUsuarioFotoBitmap() {
        BeanClienteUsuario clientUser = fetchClienteUsuario();
        if (clientUser == null) {
            return null;
        }
        return ImageUtils.loadBitmap(ImageUtils.getImagePath(ApplicationClass.getAppContext(), ImageUtils.PHOTO_PREFIX +
                clientUser.getIdCliente()));
    }
}
