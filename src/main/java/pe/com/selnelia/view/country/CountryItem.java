/*
 * Holds a country's ISO code, dial code and name, and offers a case-insensitive substring search
 * over all three.
 */
package pe.com.selnelia.view.country;

public class CountryItem {
    private String isoCode;
    private String dialCode;
    private String name;

    public CountryItem(String isoCode, String dialCode, String name) {
        this.isoCode = isoCode;
        this.dialCode = dialCode;
        this.name = name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    /**
     * Each field must be non-null; an empty query matches every item, and "pe" matches ISO code
     * "PE".
     */
    boolean matchesQuery(String query) {
        query = query.toLowerCase();
        return getName().toLowerCase().contains(query)
                || getIsoCode().toLowerCase().contains(query)
                || getDialCode().toLowerCase().contains(query);
    }
}
