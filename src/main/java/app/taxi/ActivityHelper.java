/*
 * Classifies the running client by comparing the client code from the default properties with the
 * codes of known companies, one group at a time, and reports whether phone verification by SMS is
 * on. Each check reads the property again, so nothing is cached between calls.
 */
package app.taxi;

import android.content.Context;

import app.util.TextUtils2;

public abstract class ActivityHelper {
    private static String getClientCode(Context ctx) {
        return TextUtils2.loadDefaultProperties(ctx).getProperty("COD_NEXUS_CLIENT");
    }

    public static boolean isBlackcabClient(Context ctx) {
        // True only for an exact, case-sensitive match with the code CompanyCode.BLACKCAB resolves
        // for this context.
        return getClientCode(ctx).equals(CompanyCode.BLACKCAB.getValue(ctx));
    }

    public static boolean isHappyTaxiGroup(Context ctx) {
        String code = getClientCode(ctx);
        return code.equals(CompanyCode.HAPPY_TAXI.getValue(ctx)) ||
                code.equals(CompanyCode.Z_TAXI.getValue(ctx)) ||
                code.equals(CompanyCode.TAXI5000.getValue(ctx)) ||
                code.equals(CompanyCode.IVANCAR.getValue(ctx)) ||
                code.equals(CompanyCode.MITAXI.getValue(ctx)) ||
                code.equals(CompanyCode.VETS.getValue(ctx));
    }

    public static boolean isStandardGroup(Context ctx) {
        String code = getClientCode(ctx);
        // BLACKCAB is in this list too, so a client that passes isBlackcabClient also passes this
        // check.
        return code.equals(CompanyCode.DELCORP_EXPRESS.getValue(ctx)) ||
                code.equals(CompanyCode.DESTINY.getValue(ctx)) ||
                code.equals(CompanyCode.ALO_TAXI.getValue(ctx)) ||
                code.equals(CompanyCode.TAXIDIRECTO.getValue(ctx)) ||
                code.equals(CompanyCode.DESTINY.getValue(ctx)) ||
                code.equals(CompanyCode.BLACKCAB.getValue(ctx)) ||
                code.equals(CompanyCode.QUEENTAXI.getValue(ctx)) ||
                code.equals(CompanyCode.CITY_TAXI.getValue(ctx)) ||
                code.equals(CompanyCode.MAGGY_TAXI.getValue(ctx));
    }

    public static boolean isPhoneVerificationEnabled(Context ctx) {
        getClientCode(ctx);
        // The result depends only on the stored SMS flag.
        boolean smsVerificationEnabled = AppSettings.isPhoneVerifiedBySms(ctx);
        return smsVerificationEnabled;
    }
}
