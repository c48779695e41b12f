/*
 * Parses theme colour strings into ARGB ints, with defaults for blank input.
 */
package app.util;

import android.graphics.Color;

// Theme colours are #RRGGBB or #RRGGBBAA (alpha last, as the panel writes them).
public final class ColorUtils {

    public static int parseColor(String color) {
        if (color == null || color.isEmpty()) {
            // Null or empty gives 0, which is fully transparent.
            return 0;
        }
        if (color.length() == 9) {
            // Moves the trailing alpha to the front, so #11223380 becomes #80112233, a
            // half-transparent colour.
            return Color.parseColor("#" + color.substring(7) + color.substring(1, 7));
        }
        // A string Color.parseColor cannot read throws IllegalArgumentException.
        return Color.parseColor(color);
    }

    public static int parseColor(String color, String defaultColor) {
        return parseColor(color == null || color.isEmpty() ? defaultColor : color);
    }

    public static int parseColorOrDefault(String color, String defaultColor) {
        return parseColor(color, defaultColor);
    }

    public static int parseTextColor(String color) {
        return parseColor(color, "#FFFFFF");
    }
}
