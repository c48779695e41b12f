package strings;

public final class HtmlFormatter {

    public static String format(String start, String value, String end) {
        return start + value + end;
    }
}
