package databinding;

import android.text.TextUtils;
import android.widget.TextView;

public final class TextViewBindingAdapter {

    // sets the text only when it changed, so an input keeps its cursor
    public static void setText(TextView view, CharSequence text) {
        // null is compared as empty text, so setting null on an empty view does nothing.
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }
}
