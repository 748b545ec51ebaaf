package config;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import app.dao.AppDao;
import app.taxi.ServerConfig;
import app.taxi.ServerType;
import app.util.PreferencesUtils;
import app.util.TextUtils2;

/**
 * Build and flavour flags. Each flag reads a setting: the parameter table when the server stored
 * a value under that name, else params.properties. COD_NEXUS_PRODUCT chooses the build; the
 * login flow and the home screen follow from it.
 */
public abstract class ConfigUtils {

    public static final String BUILD_322 = "322";
    public static final String BUILD_322_ALTERNATE = "322A";
    public static final String BUILD_355 = "355";

    private static final String PREF_KEY_CONFIGURACION = "PREF_KEY_CONFIGURACION";

    private static String getSetting(Context context, String key) {
        String value = new AppDao(context).getParameterValue(key);
        return value.isEmpty() ? TextUtils2.getParameter(context, key) : value;
    }

    private static boolean isOn(Context context, String key) {
        String value = getSetting(context, key).trim();
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    private static String getBuild(Context context) {
        return getSetting(context, ServerType.COD_NEXUS_PRODUCT.name()).trim();
    }

    public static boolean isBuild322(Context context) {
        return getBuild(context).equals(BUILD_322);
    }

    public static boolean isBuild322Alternate(Context context) {
        return getBuild(context).equals(BUILD_322_ALTERNATE);
    }

    public static boolean isBuild355(Context context) {
        return getBuild(context).equals(BUILD_355);
    }

    // Every other build code is build 388, the default home screen
    public static boolean isBuild388(Context context) {
        return !isBuild322(context) && !isBuild322Alternate(context) && !isBuild355(context);
    }

    // Build 322: fare offers, users start at the choose screen
    public static boolean isOfferChooseVariant(Context context) {
        return isBuild322(context);
    }

    // Build 322 alternate: fare offers, users start at the login screen
    public static boolean isOfferLoginVariant(Context context) {
        return isBuild322Alternate(context);
    }

    // Build 355: users start at the 355 login flow
    public static boolean isFlow355Variant(Context context) {
        return isBuild355(context);
    }

    public static boolean isChooseVariant(Context context) {
        return !isOfferLoginVariant(context) && !isFlow355Variant(context);
    }

    public static boolean isConfigured(Context context) {
        return PreferencesUtils.getSharedValue(context, PREF_KEY_CONFIGURACION).equals(getBuild(context));
    }

    // Records the build this installation was set up for
    public static void configure(Context context) {
        String build = getBuild(context);
        Log.i("ConfigUtils", "configure: build " + build);
        PreferencesUtils.setSharedValue(context, PREF_KEY_CONFIGURACION, build);
    }

    public static boolean isDevelopment(Context context) {
        return ServerConfig.getInstanceName(context).equals("DESARROLLO");
    }

    public static boolean isProduction(Context context) {
        return ServerConfig.getInstanceName(context).isEmpty();
    }

    public static boolean isModoOferta(Context context) {
        return isOn(context, "MODO_OFERTA");
    }

    public static boolean isModoContraoferta(Context context) {
        return isOn(context, "MODO_CONTRAOFERTA");
    }

    public static boolean isValidarTarifaMinima(Context context) {
        return isOn(context, "VALIDAR_TARIFA_MINIMA");
    }

    public static boolean isEnvioDirecto(Context context) {
        return isOn(context, "ENVIO_DIRECTO");
    }

    public static boolean isSatelital(Context context) {
        return isOn(context, "SATELITAL");
    }

    public static boolean isIconCompany(Context context) {
        return isOn(context, "ICONO_EMPRESA");
    }

    // Amounts are shown without decimals
    public static boolean isWholeAmountMode(Context context) {
        return isOn(context, "MONTO_ENTERO");
    }

    public static boolean isCardSavingEnabled(Context context) {
        return isOn(context, "GUARDAR_TARJETA");
    }

    public static boolean isFavoriteEditMode(Context context) {
        return isOn(context, "FAVORITO_EDITABLE");
    }

    // Origin and destination markers are labelled A and B
    public static boolean isLetterMarkerStyle(Context context) {
        return isOn(context, "MARCADOR_LETRAS");
    }

    public static boolean isRatingByStars(Context context) {
        return isOn(context, "CALIFICAR_POR_ESTRELLAS");
    }

    // Connection errors are reported as working offline
    public static boolean isLocalMode(Context context) {
        return isOn(context, "MODO_LOCAL");
    }

    public static boolean isPriceQueryMode(Context context) {
        return isOn(context, "MODO_CONSULTA_PRECIO");
    }

    public static boolean isPolylineConfigurable(Context context) {
        return isOn(context, "POLYLINE_CONFIGURABLE");
    }

    public static boolean isDirectionsEnabled(Context context) {
        return isOn(context, "DIRECCIONES_HABILITADAS");
    }

    public static boolean usesCedulaPhotoLookup(Context context) {
        return isOn(context, "FOTO_POR_CEDULA");
    }

    // On: notifications of an accepted service play the default sound instead of new_request
    public static boolean isEnabled(Context context) {
        return isOn(context, "SONIDO_NOTIFICACION_DEFECTO");
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTv(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
