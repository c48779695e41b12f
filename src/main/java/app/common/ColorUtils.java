package app.common;

public final class ColorUtils extends app.util.ColorUtils {

    public static int parseColorOrDefault(String color, String defaultColor) {
        return parseColor(color, defaultColor);
    }
}
