/*
 * Reads and writes the app's configuration parameters through AppDao, one named parameter per
 * method, opening a new AppDao on the given context for every call. Getters return stored text,
 * parse it to an int, read it as a flag with getParameterFlag, or ask getIntParameter with a
 * built-in second argument. Most text and number getters swap in a fixed default when the stored
 * value is the empty string, while plain URL getters return whatever is stored. The set methods
 * write back with updateParameter and pass on its boolean result.
 */
package app.taxi;

import android.content.Context;
import android.util.Log;

import app.dao.AppDao;

public abstract class AppSettings {

    /**
     * Package-private key names used by the getters further down; other classes in app.taxi can
     * read them too.
     */
    static String keyFrequentDistanceStart = "CLIENTE_DISTANCIA_FRECUENTE_INICIO";
    static String keyFrequentDistanceMove = "CLIENTE_DISTANCIA_FRECUENTE_MOVIMIENTO";
    static String keyTaxiPhotoUrl = "URL_INFO_TAXI_FOTO";
    static String keyTaxiPhotoGifUrl = "URL_INFO_TAXI_FOTO_GIF";

    public static int getMinReservationInterval(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue("IntervaloMinReserva");
        // An empty stored value yields 120; any other text must parse as an int, or
        // Integer.parseInt throws NumberFormatException to the caller.
        return (_strValue.equals(""))? 120: Integer.parseInt(_strValue);
    }

    /**
     * How stored text maps to true is decided in getParameterFlag, not in this class.
     */
    public static boolean isLoginDialogShown(Context ctx) {
        return new AppDao(ctx).getParameterFlag("MOSTRAR_DIALOG_LOGIN");
    }

    public static boolean isEditDestinationShown(Context ctx) {
        return new AppDao(ctx).getParameterFlag("CLIENTE_MOSTRAR_EDITAR_DESTINO");
    }

    public static boolean isFavoriteAddressReferenceShown(Context ctx) {
        return new AppDao(ctx).getParameterFlag("CLIENTE_MOSTRAR_REFERENCIA_DIRECCION_FAVORITA");
    }

    /**
     * Private key, so within this class isParkingTollHidden is the only way to reach this
     * parameter by name.
     */
    private static String keyHideParkingToll = "CLIENTE_OCULTAR_PARQUEO_PEAJE";

    public static boolean isParkingTollHidden(Context ctx) {
        return new AppDao(ctx).getParameterFlag(keyHideParkingToll);
    }

    public static boolean isPolylineEnabled(Context ctx) {
        // Reads the parameter named by keyDirectionPolylineUrl as a flag, not as a URL; no text
        // getter for that key is defined in this class.
        return new AppDao(ctx).getParameterFlag(AppSettings.keyDirectionPolylineUrl);
    }

    public static boolean isSaveFavMarkerEnabled(Context ctx) {
        return new AppDao(ctx).getParameterFlag("CLIENTE_SAVE_POINT_MARKER_FAV");
    }

    public static boolean isServiceTypeDescShown(Context ctx) {
        return new AppDao(ctx).getParameterFlag("CLIENTE_MOSTRAR_DESC_TIPO_SERVICIO");
    }

    public static double getFareIncreaseAmount(Context ctx) {
        // getIntParameter receives 500 as its second argument; its int result widens to double on
        // return, e.g. 500 becomes 500.0.
        return new AppDao(ctx).getIntParameter("CLIENTE_TARIFA_CANTIDAD_AUMENTO", 500);
    }

    public static String getMinimumFare(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue("CLIENTE_TARIFA_MINIMA");
        // The fare stays text: empty gives "6000" and any other stored text passes through without
        // being parsed or checked.
        return (_strValue.equals(""))? "6000": _strValue;
    }

    public static String keyCompanyPhone = "TELEFONO_EMPRESA";

    public static String getCompanyPhone(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyCompanyPhone);
    }

    public static String getRatingLevelTexts(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue("CLIENTE_TEXTOS_NIVEL_CALIFICACION");
        // Logs the raw value at error level before the default is applied, so an unset parameter
        // shows as an empty value in the log.
        Log.e("TAG","Value CLIENTE_TEXTOS_NIVEL_CALIFICACION: " + _strValue);
        // The default is five rating labels separated by " - "; a stored value is returned as is.
        return (_strValue.equals(""))? "MUY MALO - MALO - REGULAR - BUEN SERVICIO - EXELENTE SERVICIO": _strValue;
    }

    public static String keySmsResendTime = "TIEMPO_REENVIO_SMS";

    public static int getSmsResendIntervalMs(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue(AppSettings.keySmsResendTime);
        // The parameter is in seconds: empty gives 300 s, returned as 300000 ms; a stored "45"
        // returns 45000.
        int _value = (_strValue.equals(""))? 300: Integer.parseInt(_strValue);
        return _value * 1000;
    }

    public static String keyTrackingQueryCount = "TRACKING_CANTIDAD_CONSULTA_RUTA";

    public static String keyTrackingDriver = "TRACKING_DRIVER_NEXUS";

    public static boolean isTrackingDriverEnabled(Context ctx) {
        return new AppDao(ctx).getParameterFlag(AppSettings.keyTrackingDriver);
    }

    public static String keyDirectionServiceUrl = "URL_DIRECTION_SERVICE";

    public static String keyDirectionPolylineUrl = "URL_DIRECTION_SERVICE_POLYLINE";

    public static String keyGeocodeLog = "ACTIVAR_LOG_GEOCODE";

    public static String keyComplaintsUrl = "URL_LIBRO_RECLAMACIONES";

    public static String keySmsUrl = "URL_SMS";

    public static String keySmsResendUrl = "URL_SMS_REENVIO";

    public static String getDirectionServiceUrl(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyDirectionServiceUrl);
    }

    /**
     * Writes through updateParameter under keyDirectionServiceUrl, the same key
     * getDirectionServiceUrl reads, and returns its boolean result.
     */
    public static boolean setDirectionServiceUrl(Context ctx, String value) {
        return new AppDao(ctx).updateParameter(AppSettings.keyDirectionServiceUrl, value);
    }

    public static String getTaxiPhotoUrl(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyTaxiPhotoUrl);
    }

    public static String getTaxiPhotoGifUrl(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyTaxiPhotoGifUrl);
    }

    public static String getSmsUrl(Context ctx) {
        String _strUrl = new AppDao(ctx).getParameterValue(AppSettings.keySmsUrl);
        // An empty stored URL falls back to a fixed service name; this check uses isEmpty, which
        // treats the same value as empty as the equals("") checks elsewhere.
        return !_strUrl.isEmpty()? _strUrl : "EnviarMensajeNexmo";
    }

    public static String getSmsResendUrl(Context ctx) {
        String _strUrl = new AppDao(ctx).getParameterValue(AppSettings.keySmsResendUrl);
        // Same fallback name as getSmsUrl, so both resolve to one service when neither key is set.
        return !_strUrl.isEmpty()? _strUrl : "EnviarMensajeNexmo";
    }

    public static String keyTrackingSatelliteUrl = "URL_TRACKING_DRIVER_SATELITAL";

    public static String keyTrackingSatelliteInstanceUrl = "URL_TRACKING_DRIVER_INSTANCE_SATELITAL";

    public static String getTrackingSatelliteUrl(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyTrackingSatelliteUrl);
    }

    public static String getTrackingSatelliteInstanceUrl(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyTrackingSatelliteInstanceUrl);
    }

    /**
     * Both tracking setters write the keys their getters read, and each returns updateParameter's
     * boolean result.
     */
    public static boolean setTrackingSatelliteInstanceUrl(Context ctx, String value) {
        return new AppDao(ctx).updateParameter(AppSettings.keyTrackingSatelliteInstanceUrl, value);
    }

    public static boolean setTrackingSatelliteUrl(Context ctx, String value) {
        return new AppDao(ctx).updateParameter(AppSettings.keyTrackingSatelliteUrl, value);
    }

    /**
     * Key names for one payment provider's production base URL and public key; their getters
     * return stored text with no fallback.
     */
    public static String keyWompiUrlBase = "wompi_produccion_url_base";

    public static String keyWompiPublicKey = "wompi_produccion_public_key";

    public static String getWompiUrlBase(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyWompiUrlBase);
    }

    public static String getWompiPublicKey(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyWompiPublicKey);
    }

    public static boolean isParkingRecommendedHidden(Context ctx) {
        return new AppDao(ctx).getParameterFlag("PARAMETER_OCULTAR_TARIFA_RECOMENDADA");
    }

    public static boolean usesCulqui(Context ctx) {
        return new AppDao(ctx).getParameterFlag("USAR_CULQUI");
    }

    public static String getComplaintsUrl(Context ctx) {
        return new AppDao(ctx).getParameterValue(AppSettings.keyComplaintsUrl);
    }

    public static boolean usesDirectionsKey(Context ctx) {
        return new AppDao(ctx).getParameterFlag("PARAMETER_USE_KEY_DIRECTIONS");
    }

    public static String getTermsUrl(Context ctx) {
        return new AppDao(ctx).getParameterValue("URL_TERMINOS_Y_CONDICIONES");
    }

    public static boolean usesWompi(Context ctx) {
        return new AppDao(ctx).getParameterFlag("USAR_WOMPI");
    }

    public static boolean isFacebookShown(Context ctx) {
        return new AppDao(ctx).getParameterFlag("PAR_MOSTRAR_FACEBOOK");
    }

    public static boolean isPhoneVerifiedBySms(Context ctx) {
        return new AppDao(ctx).getParameterFlag("VERIFICAR_TELEFONO_SMS");
    }

    public static boolean isBackgroundChooseEnabled(Context ctx) {
        return new AppDao(ctx).getParameterFlag("PARAM_FONDO_CHOOSE");
    }

    public static boolean isForceLogout(Context ctx) {
        return new AppDao(ctx).getParameterFlag("PAR_FORZAR_LOGOUT");
    }

    public static int getLettersToSearch(Context ctx) {
        // Passes 3 as getIntParameter's second argument; the value is returned as an int without
        // further checks.
        return new AppDao(ctx).getIntParameter("BUSCADOR_CANTIDAD_LETRAS_BUSCAR", 3);
    }

    public static String getClientCounter(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue("CLIENTE_CONTADOR");
        // Returned as text with "90" for an empty value; no numeric check is made here.
        return (_strValue.equals(""))? "90": _strValue;
    }

    public static String getIntervalCounter(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue("INTERVALO_CONTADOR");
        // Same pattern as getClientCounter, with "3" as the text used when the value is empty.
        return (_strValue.equals(""))? "3": _strValue;
    }

    public static int getSearchDelay(Context ctx) {
        // Passes 1500 as getIntParameter's second argument.
        return new AppDao(ctx).getIntParameter("BUSCADOR_TIEMPO_DELAY", 1500);
    }

    public static int getRouteQueryCount(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue(AppSettings.keyTrackingQueryCount);
        // Empty gives 4; other text must be an int or parseInt throws.
        return (_strValue.equals(""))? 4: Integer.parseInt(_strValue);
    }

    public static String getFilterCcCount(Context ctx) {
        // No default: whatever text is stored, including an empty value, is returned.
        return new AppDao(ctx).getParameterValue("CANT_FILTRADO_CC");
    }

    public static int getSmsRetryCount(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue("CLIENTE_CANTIDAD_REINTENTOS_SMS");
        // Empty gives 5 retries; other text must parse as an int.
        return (_strValue.equals(""))? 5: Integer.parseInt(_strValue);
    }

    public static int getFrequentDistanceStart(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue(AppSettings.keyFrequentDistanceStart);
        // Empty gives 120, and getFrequentDistanceMove below uses 50; both throw
        // NumberFormatException on non-numeric text.
        return (_strValue.equals(""))? 120: Integer.parseInt(_strValue);
    }

    public static int getFrequentDistanceMove(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue(AppSettings.keyFrequentDistanceMove);
        return (_strValue.equals(""))? 50: Integer.parseInt(_strValue);
    }

    public static String keyHideComplaintMenu = "OCULTAR_MENU_LIBRO_RECLAMOS";

    public static boolean isComplaintMenuHidden(Context ctx) {
        return new AppDao(ctx).getParameterFlag(AppSettings.keyHideComplaintMenu);
    }

    public static String keyHideHelpMenu = "OCULTAR_MENU_AYUDA";

    public static boolean isHelpMenuHidden(Context ctx) {
        return new AppDao(ctx).getParameterFlag(AppSettings.keyHideHelpMenu);
    }

    public static boolean isPromotionMenuShown(Context ctx) {
        return new AppDao(ctx).getParameterFlag("CLIENTE_MENU_PROMOCION");
    }

    public static String keyHideFlightsMenu = "OCULTAR_MENU_VUELOS_CLIENTE";

    public static boolean isFlightsMenuHidden(Context ctx) {
        return new AppDao(ctx).getParameterFlag(AppSettings.keyHideFlightsMenu);
    }

    public static String keyAskOthers = "CLIENTE_PEDIR_OTROS";

    public static boolean isAskOthersEnabled(Context ctx) {
        return new AppDao(ctx).getParameterFlag(AppSettings.keyAskOthers);
    }

    public static boolean isPriceRequestEnabled(Context ctx) {
        return new AppDao(ctx).getParameterFlag("FLAG_CLIENTE_SOLICITAR_PRECIO");
    }

    public static String getCulquiKey(Context ctx) {
        return new AppDao(ctx).getParameterValue("CULQUI_KEY_ENTERPRISE");
    }

    public static String keyCreditCardFlow = "HABILITAR_FLUJO_TARJETA_CREDITO";

    public static boolean isCreditCardFlowEnabled(Context ctx) {
        return new AppDao(ctx).getParameterFlag(AppSettings.keyCreditCardFlow);
    }

    public static int getGpsInterval(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue("INTERVALO_GPS_CLIENTE_NEW");
        // Empty gives 4; this is the raw stored number with no unit conversion, unlike
        // getSmsResendIntervalMs.
        return (_strValue.equals(""))? 4: Integer.parseInt(_strValue);
    }

    public static Boolean isGeocodeLogEnabled(Context ctx) {
        // Only the exact text "1" enables the log, so "true" or " 1" give false; Boolean.valueOf
        // never returns null here.
        return Boolean.valueOf(new AppDao(ctx).getParameterValue(keyGeocodeLog).equals("1"));
    }

    // Names of the values the server sends in a service's generic parameters
    public static final String KEY_API_KEY_MAPS = "API_KEY_MAPS";

    /**
     * Public constants, final unlike the other key names here; each is written through its
     * matching setter below.
     */
    public static final String KEY_INTERVALO_CONDUCTOR = "INTERVALO_CONDUCTOR";

    public static final String KEY_NUMERO_WHATSAPP = "NUMERO_WHATSAPP";

    /**
     * Each of these three setters stores the server-sent value under its key and returns
     * updateParameter's result.
     */
    public static boolean setApiKeyMaps(Context ctx, String value) {
        return new AppDao(ctx).updateParameter(KEY_API_KEY_MAPS, value);
    }

    public static boolean setIntervaloConductor(Context ctx, String value) {
        return new AppDao(ctx).updateParameter(KEY_INTERVALO_CONDUCTOR, value);
    }

    public static boolean setNumeroWhatsApp(Context ctx, String value) {
        return new AppDao(ctx).updateParameter(KEY_NUMERO_WHATSAPP, value);
    }

    public static String getAirportMessage(Context ctx) {
        String _strValue = new AppDao(ctx).getParameterValue("PARAM_MENSAJE_AEROPUERTO");
        // Logs at error level and returns the stored text unchanged, empty included, with no
        // default.
        Log.e("TAG","Value PARAM_MENSAJE_AEROPUERTO: " + _strValue);
        return _strValue;
    }
}
