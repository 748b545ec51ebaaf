package pe.com.selnelia.view.country;

import com.belrofen.taxi3222222.R;

/**
 * Flag images of the country list; every country shows the same plain flag.
 */
class CountryUtils {

    static int getFlagResId(CountryItem country) {
        return R.drawable.ic_flag;
    }
}
