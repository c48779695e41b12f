package app.util;

import android.text.Spanned;

public final class HtmlFormatter extends html.HtmlFormatter {

    public static Spanned format(String name, String value, String sameValue, String expression) {
        return fromHtml(name, value, sameValue, expression);
    }
}
