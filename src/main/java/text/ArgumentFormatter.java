package text;

public final class ArgumentFormatter {

    public static String build(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }
}
