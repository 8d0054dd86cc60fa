package unnamed;

/**
 * Reads a stored decimal such as a charge rate; text that is not a number reads as 0.
 */
public final class FloatParser {
    public static float parse(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
