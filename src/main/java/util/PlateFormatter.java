package util;

/**
 * Null-safe text helpers for plates and short codes.
 */
public abstract class PlateFormatter {

    // Null becomes "", other text is trimmed.
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static boolean isNullOrEmpty(String text) {
        return normalize(text).isEmpty();
    }

    /**
     * A six-character plate without separator gets its dash: "abc123" gives "abc-123". Any other
     * text is only normalized.
     */
    public static String format(String text) {
        String value = normalize(text);
        if (value.matches("[A-Za-z0-9]{6}")) {
            return value.substring(0, 3) + "-" + value.substring(3);
        }
        return value;
    }
}
