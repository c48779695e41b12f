package html;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public final class HtmlFormatter {

    // (parameter name, value, value, expression text) as the Kotlin null checks were written; null stays null
    public static Spanned fromHtml(String name, String value, String sameValue, String expression) {
        // Legacy mode separates block elements with blank lines.
        return value == null ? null : HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Plain concatenation: a null part becomes the text "null".
     */
    public static String concatKey(String prefix, String key) {
        return prefix + key;
    }

    public static Spanned format(String name, String value, String sameValue, String expression) {
        return fromHtml(name, value, sameValue, expression);
    }
}
