package unnamed;

/**
 * Lenient number parsing for server values: a missing or malformed value gives 0.
 */
public final class NumberParser {

    public static int parse(String value) {
        try {
            // Any failure gives 0: null, blanks, "1.5" or an overflowing "3000000000".
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
