package oh;

import com.belrofen.taxi3222222.R;

/**
 * Ids of the app's xml resources.
 */
public final class XmlResources {
    public static final int appConfig = R.xml.app_config;

    private XmlResources() {
    }
}
