/*
 * Static helpers that style and wire views from bound values: tints, background colour, corner
 * radius and stroke, click and text listeners, Glide image loading and a scrolling single line.
 * The background setters all go through shape(), so a colour, radius and stroke set in any order
 * land on the same GradientDrawable of the view.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

public final class BindingAdapters {

    /**
     * Reuses the view's own GradientDrawable, mutated so the change does not spread to other views
     * sharing its drawable state. Any other kind of background is replaced by a new empty
     * GradientDrawable and is lost.
     */
    private static GradientDrawable shape(View view) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            return (GradientDrawable) background.mutate();
        }
        GradientDrawable shape = new GradientDrawable();
        view.setBackground(shape);
        return shape;
    }

    public static void setImageTint(ImageView view, int color) {
        view.setImageTintList(ColorStateList.valueOf(color));
    }

    public static void setBackgroundTint(View view, int color) {
        shape(view).setColor(color);
    }

    public static void setCornerRadius(View view, float radius) {
        // CardView draws its own rounded background, so its radius is set on the card rather than
        // on a background drawable.
        if (view instanceof CardView) {
            ((CardView) view).setRadius(radius);
        } else {
            shape(view).setCornerRadius(radius);
        }
    }

    public static void setStrokeColor(View view, int color) {
        // The stroke is always 2 pixels wide; only its colour comes from the caller.
        shape(view).setStroke(2, color);
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setTextWatcher(EditText view, TextWatcher watcher) {
        view.addTextChangedListener(watcher);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void setImageUrl(ImageView view, String url) {
        // A null or empty URL leaves whatever image the view already shows.
        if (url != null && !url.isEmpty()) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static void setSingleLine(TextView view) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The marquee only scrolls while the view is selected.
        view.setSelected(true);
    }
}
