/*
 * Gathers static helpers for the client's server connection and screens: building service URLs
 * from user preferences or default properties, rewriting version tokens per instance, reading
 * lookup descriptions through the DAOs, and small intent and window utilities. getBaseUrl and
 * buildServerUrl both end in replaceVersionTokens, which reads PREF_KEY_INSTANCIA.
 * checkPlayServices keeps its dialog in a static field that its button listener dismisses.
 */
package app.taxi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.dao.AppDao;
import app.dao.TipoServicioDao;
import app.dialog.DialogBuilder;
import network.NetworkUtils;
import app.playservices.PlayServicesChecker;
import res.AppStrings;
import app.util.PreferencesUtils;
import app.util.TextUtils2;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.broadcast.WakeUpServices;

public abstract class ServerConfig
{
  /**
   * Last dialog built by checkPlayServices; null until a check fails, and replaced by each later
   * failing check.
   */
  private static AlertDialog dialog;
  
  /**
   * The button listener reads the field through this at click time, so it dismisses whatever
   * dialog the field then holds.
   */
  static AlertDialog getDialog()
  {
    return dialog;
  }
  
  public static void cancelWakeUp(Context context)
  {
    try
    {
      // Rebuilds a broadcast PendingIntent with request code 0 and the WakeUpServices action so
      // AlarmManager.cancel matches an alarm set with an equal intent; any exception is printed
      // and swallowed.
      AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(WakeUpServices.ACTION), PendingIntent.FLAG_IMMUTABLE);
      alarmManager.cancel(pendingIntent);
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  
  public static int dpToPx(Context context, int dp)
  {
    // Scale comes from the logical densityDpi over 160: at 320, 10 dp gives 20 px.
    float scale = context.getResources().getDisplayMetrics().densityDpi / 160.0F;
    // Math.round rounds halves up: at densityDpi 240, 3 dp gives 4.5 and returns 5.
    return Math.round(dp * scale);
  }
  
  public static boolean hasDynamicFields(Context context)
  {
    boolean hasTextFields;
    boolean hasComboFields;
    boolean hasFilterFields;
    try
    {
      AppDao appDao = new AppDao(context);
      List textFields = appDao.getTextFields();
      List comboFields = appDao.getComboFields();
      List filterFields = appDao.getFilterComboFields();
      // An exception from any DAO call or from the JSON logging lands in the catch, which returns
      // false even if some list had entries.
      String tag = context.getClass().getSimpleName();
      Log.i(tag, "Info fnContentCamposDinamicos <beanCamposXMLTextos>: JSON: [" + BeanMapper.toJson(textFields) + "]");
      Log.i(context.getClass().getSimpleName(), "Info fnContentCamposDinamicos <beanCamposXMLCombos>: JSON: [" + BeanMapper.toJson(comboFields) + "]");
      Log.i(context.getClass().getSimpleName(), "Info fnContentCamposDinamicos <beanCamposXMLFiltros>: JSON: [" + BeanMapper.toJson(filterFields) + "]");
      hasTextFields = textFields.size() > 0;
      hasComboFields = comboFields.size() > 0;
      hasFilterFields = filterFields.size() > 0;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      Log.e(context.getClass().getSimpleName(), "fnContentCamposDinamicos.ERROR:[" + exception.getMessage() + "]");
      return false;
    }
    return hasTextFields || hasComboFields || hasFilterFields;
  }
  
  public static String getClientCode(Context context)
  {
    // Same property lookup as ActivityHelper's private getClientCode.
    return TextUtils2.loadDefaultProperties(context).getProperty("COD_NEXUS_CLIENT");
  }
  
  public static String getPaymentTypeDescription(Context context, int paymentTypeId)
  {
    try
    {
      return new AppDao(context).getPaymentTypeName(paymentTypeId);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      Log.e(context.getClass().getSimpleName(), "fnGetDescriptionTipoPago.ERROR[" + exception.getMessage() + "]");
      // An empty string, not null, is returned on any failure, so callers always receive text.
      return "";
    }
  }
  
  public static String getServiceTypeDescription(Context context, int serviceTypeId)
  {
    try
    {
      return new TipoServicioDao(context).nameOfTipoServicio(serviceTypeId);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      Log.e(context.getClass().getSimpleName(), "fnGetDescriptionTipoServicio.ERROR[" + exception.getMessage() + "]");
      return "";
    }
  }
  
  public static String getVerificationPhone(Context context)
  {
    String phone = NetworkUtils.getPhoneNumber(context);
    // The number from NetworkUtils wins; only when it is blank after trimming is the
    // VerificarTelefono preference tried, and a blank stored value gives "". A non-blank stored
    // value is returned untrimmed.
    if (phone.trim().equals(""))
    {
      String storedPhone = PreferencesUtils.getSharedValue(context, "VerificarTelefono");
      if (!storedPhone.trim().equals("")) {
        return storedPhone;
      }
      return "";
    }
    return phone;
  }
  
  public static String getBaseUrl(Context context)
  {
    String connection = PreferencesUtils.getSharedValue(context, "key_ParameterConnection");
    String url;
    // In company mode the URL comes from the key_UrlName preference, otherwise from the URL_SERVER
    // property; e.g. "base_4_0_0" in DESARROLLO becomes "base_desarrollo/".
    if (connection.equals("key_pcCompany")) {
      url = PreferencesUtils.getSharedValue(context, "key_UrlName");
    } else {
      url = ServerType.URL_SERVER.getValue(context);
    }
    return replaceVersionTokens(context, url + "/");
  }
  
  public static String buildServerUrl(Context context, ServerType serverType)
  {
    String preferenceKey = "";
    String url = "";
    // Only SERVER, URL_SERVER and SERVICE_NAME map to a preference key; every other type keeps the
    // empty key.
    switch (serverType)
    {
    default: 
      break;
    case SERVER: 
      preferenceKey = "key_Server";
      break;
    case URL_SERVER: 
      preferenceKey = "key_UrlName";
      break;
    case SERVICE_NAME: 
      preferenceKey = "key_ServiceName";
    }
    String connection = PreferencesUtils.getSharedValue(context, "key_ParameterConnection");
    // The key_pcCompany mode takes the URL from the preference chosen above; any other mode reads
    // the property named after the enum constant.
    if (connection.equals("key_pcCompany")) {
      url = PreferencesUtils.getSharedValue(context, preferenceKey);
    } else {
      url = serverType.getValue(context);
    }
    return replaceVersionTokens(context, url + "/");
  }
  
  // The address of a SOAP service: the SERVER address followed by the service's name
  public static String resolveServerUrl(Context context, String serviceName)
  {
    // buildServerUrl already ends in a slash, so resolveServerUrl(ctx, "Login") yields the SERVER
    // address, "/", then "Login".
    return buildServerUrl(context, ServerType.SERVER) + serviceName;
  }
  
  public static boolean isRateDriveDone(Context context)
  {
    String value = PreferencesUtils.getSharedValue(context, "com.nexusvirtual.client.KEY_PREFERENCE_IS_RATE_DRIVE");
    // An empty stored value counts as done; setRateDriveDone(false) stores NO_CALIFICADO, which
    // makes this return false.
    return value.equals("");
  }
  
  public static void setRateDriveDone(Context context, boolean done)
  {
    if (done) {
      PreferencesUtils.setSharedValue(context, "com.nexusvirtual.client.KEY_PREFERENCE_IS_RATE_DRIVE", "");
    } else {
      PreferencesUtils.setSharedValue(context, "com.nexusvirtual.client.KEY_PREFERENCE_IS_RATE_DRIVE", "NO_CALIFICADO");
    }
  }
  
  public static boolean checkPlayServices(final Context context)
  {
    // Any non-zero result from the checker shows a dialog and returns true, so true means a dialog
    // is up, not that services are available.
    if (PlayServicesChecker.checkAvailability(context) != 0)
    {
      DialogBuilder builder = new DialogBuilder(context, context.getString(AppStrings.dialogTitle));
      builder.setPositiveButton(context.getString(AppStrings.positiveButton), new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // dialog is assigned right after create() below, before show(), so it is set by the time
          // this button can be pressed.
          ServerConfig.getDialog().dismiss();
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.gms"));
          context.startActivity(intent);
        }
      });
      dialog = builder.create();
      dialog.show();
      return true;
    }
    return false;
  }
  
  public static void shareText(Context context, String text, String chooserTitle)
  {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.TEXT", text);
    context.startActivity(Intent.createChooser(intent, chooserTitle));
  }
  
  public static void noOp(Context context) {}
  
  // Shows or hides the status bar of the screen
  public static void setStatusBarVisible(android.app.Activity activity, boolean visible)
  {
    if (visible) {
      activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }
  
  // Interleaves the two-digit hour and day of month: hour[0] day[0] hour[1] day[1]
  public static String buildTimeCode()
  {
    Calendar calendar = Calendar.getInstance();
    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    // Padding to two digits keeps both substring calls in range for single-digit hours and days.
    if (day.length() == 1) {
      day = "0" + day;
    }
    if (hour.length() == 1) {
      hour = "0" + hour;
    }
    String hourFirst = hour.substring(0, 1);
    String hourSecond = hour.substring(1, 2);
    // Hour 9 and day 25 pad to "09" and "25" and give "0295".
    return hourFirst + day.substring(0, 1) + hourSecond + day.substring(1, 2);
  }
  
  public static <T> List<T> castList(List list, Class<T> type)
  {
    // Returns null for a null or empty list. Each element goes to JSON and back as type, so it
    // needs matching fields, not the same class. If one throws, the list built so far is returned,
    // holding only elements converted before the failure.
    List<T> result = null;
    if (list != null)
    {
      try
      {
        if (list.size() > 0)
        {
          result = new ArrayList<>();
          for (Object item : list)
          {
            String json = BeanMapper.toJson(item);
            Log.i("UTIL", "jsonList:" + json);
            BeanMapper.fromJson(json, type);
            result.add(type.cast(BeanMapper.fromJson(json, type)));
          }
          return result;
        }
      }
      catch (Exception exception)
      {
        Log.e("UTIL", "Exception:[" + exception.getMessage() + "]");
        exception.printStackTrace();
      }
    }
    return result;
  }
  
  public static String getInstanceName(Context context)
  {
    String instance = PreferencesUtils.getSharedValue(context, "PREF_KEY_INSTANCIA");
    // Gives the instance name only for CERTIFICACION or DESARROLLO; any other stored value yields
    // "".
    return !instance.equals("CERTIFICACION") && !instance.equals("DESARROLLO") ? "" : instance;
  }
  
  // In the DESARROLLO and CERTIFICACION instances the version tokens of the URL are replaced by the instance name
  public static String replaceVersionTokens(Context context, String url)
  {
    String instance = PreferencesUtils.getSharedValue(context, "PREF_KEY_INSTANCIA");
    if (!instance.equals("DESARROLLO") && !instance.equals("CERTIFICACION")) {
      return url;
    }
    String instanceLower = instance.toLowerCase();
    // "4_0_0_RF" is replaced before "4_0_0"; in the other order "api_4_0_0_RF" would become
    // "api_desarrollo_RF" instead of "api_desarrollo".
    return url.replace("2_2_2", instanceLower)
        .replace("2_2_3", instanceLower)
        .replace("3_0_0", instanceLower)
        .replace("4_0_0_RF", instanceLower)
        .replace("4_0_0", instanceLower)
        .replace("5_0_0", instanceLower);
  }
}
