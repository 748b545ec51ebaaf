package app.taxi;

import android.content.Context;

/**
 * Client companies. A company's code is its constant's name, the value that params.properties
 * holds under COD_NEXUS_CLIENT for that company's build.
 */
public enum CompanyCode {
    BLACKCAB,
    HAPPY_TAXI,
    Z_TAXI,
    TAXI5000,
    IVANCAR,
    MITAXI,
    VETS,
    DELCORP_EXPRESS,
    DESTINY,
    ALO_TAXI,
    TAXIDIRECTO,
    QUEENTAXI,
    CITY_TAXI,
    MAGGY_TAXI,
    FASTINY;

    public String getValue(Context context) {
        return name();
    }
}
