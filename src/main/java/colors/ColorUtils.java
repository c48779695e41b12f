package colors;

public final class ColorUtils extends app.util.ColorUtils {

    public static int parseTextColor(String color) {
        return parseColor(color, "#FFFFFF");
    }
}
