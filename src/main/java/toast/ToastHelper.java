/*
 * Builds custom toasts from a layout inflated on each call. The nine-patch frame is tinted with
 * frameColor, the icon and text with contentColor, and the text gets a fixed condensed typeface
 * and size. Because singleToast is true, each call cancels the toast made before it and stores the
 * new one in currentToast. The returned toast is not shown here; the caller must call show().
 */
package toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.onionnetwork.pro.R;

import drawables.DrawableHelper;

public abstract class ToastHelper {

    public static final Typeface condensedTypeface =  Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    //Set custom text size if you need
    public static final int textSize = 16;

    //Tint the icon
    public static final boolean iconTint = true;

    /**
     * When true, each makeToast cancels the toast held in currentToast and replaces it.
     */
    public static final boolean singleToast = true;

    /**
     * A value of -1 keeps the toast's own gravity or offset; all three are -1 here.
     */
    public static final int gravity = -1, xOffset = -1, yOffset = -1;

    /**
     * The last toast made while singleToast is true; read and replaced only in makeToast.
     */
    public static Toast currentToast = null;

    public static Toast makeToast(Context context, CharSequence message,
                                   Drawable icon, @ColorInt int frameColor, @ColorInt int contentColor) {
        // Created with empty text only to get a Toast object; setView below replaces its view.
        Toast toast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_layout, null);

        LinearLayout root = layout.findViewById(R.id.toast_root);
        TextView text = layout.findViewById(R.id.toast_text);
        ImageView iconImageView = layout.findViewById(R.id.toast_icon);

        // The cast requires toast_frame to be a nine-patch. SRC_IN replaces its colors with
        // frameColor while keeping its alpha.
        NinePatchDrawable frame = (NinePatchDrawable) DrawableHelper.getDrawable(context, R.drawable.toast_frame);
        frame.setColorFilter(frameColor, PorterDuff.Mode.SRC_IN);
        layout.setBackground(frame);

        // A null icon is rejected here, after the layout and frame have already been built.
        if(icon == null)
            throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");

        if(iconTint)
            icon.setColorFilter(contentColor, PorterDuff.Mode.SRC_IN);

        // The icon is set as the ImageView background, not as its image.
        iconImageView.setBackground(icon);

        text.setText(message);
        text.setTextColor(contentColor);
        text.setTypeface(condensedTypeface);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        toast.setView(layout);

        if(singleToast){
            if(currentToast != null){
                currentToast.cancel();
            }
            currentToast = toast;
        }

        // With every default at -1, the toast keeps its own gravity and offsets.
        int mGravity = gravity == -1 ? toast.getGravity() : gravity;
        int mXOffset = xOffset == -1 ? toast.getXOffset() : xOffset;
        int mYOffset = yOffset == -1 ? toast.getYOffset() : yOffset;
        toast.setGravity(mGravity, mXOffset, mYOffset);

        return toast;
    }

    /**
     * Error variant: a fixed clear icon in the default text color on an errorColor frame.
     */
    public static Toast makeErrorToast(Context context, CharSequence message){
        return makeToast(context, message,
                DrawableHelper.getDrawable(context, R.drawable.ic_clear_white_24dp),
                ContextCompat.getColor(context, R.color.errorColor),
                ContextCompat.getColor(context, R.color.defaultTextColor));
    }
}
