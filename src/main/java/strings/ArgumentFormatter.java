package strings;

public final class ArgumentFormatter {

    public static String concat(String text, int number) {
        return text + number;
    }
}
