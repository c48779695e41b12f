package strings;

// Kotlin string templates, for the Java callers.
public final class StringTemplate {

    /**
     * Same as Java string concatenation: null becomes "null".
     */
    public static String concat(String text, int number) {
        return text + number;
    }

    public static String concat(String start, String value, String end) {
        return start + value + end;
    }
}
