package app.text;

import android.text.Spanned;

public final class HtmlFormatter extends html.HtmlFormatter {

    public static Spanned parseHtml(String name, String value, String sameValue, String expression) {
        return fromHtml(name, value, sameValue, expression);
    }
}
