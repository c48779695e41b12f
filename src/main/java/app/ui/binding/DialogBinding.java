/*
 * Declares the abstract binding for the dialog layout. It holds final references to the two
 * buttons, card, icon, progress bar, title, message, image and two linear layouts, plus a nullable
 * model handed to subclasses through setModel. The static inflate method builds the layout through
 * BindingInflater and casts the result, so that layout must yield a DialogBinding subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.onionnetwork.pro.R;

import app.viewmodel.ConfigLiveDataHolder;
import databinding.BaseBinding;
import databinding.BindingInflater;

public abstract class DialogBinding extends BaseBinding {

    public static final int DEFAULT_VALUE;

    @Nullable
    public ConfigLiveDataHolder model;

    @NonNull
    public final AppCompatButton positiveButton;
    @NonNull
    public final AppCompatButton negativeButton;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView message;
    @NonNull
    public final LinearLayout buttonsLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    public DialogBinding(View view, AppCompatButton positiveButton, AppCompatButton negativeButton, CardView cardView, ImageView icon, ProgressBar progressBar, TextView title, LinearLayout contentLayout, ImageView image, TextView message, LinearLayout buttonsLayout) {
        super(null, view, 1);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.cardView = cardView;
        this.icon = icon;
        this.progressBar = progressBar;
        this.title = title;
        this.contentLayout = contentLayout;
        this.image = image;
        this.message = message;
        this.buttonsLayout = buttonsLayout;
    }

    public static DialogBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent, so the views are not attached to any container. The cast
        // throws ClassCastException if the layout yields a different binding type.
        return (DialogBinding) BindingInflater.inflate(inflater, R.layout.dialog, null);
    }

    public abstract void setModel(@Nullable ConfigLiveDataHolder model);

    public final View getContentText() {
        return message;
    }

    /**
     * Returns contentLayout, not buttonsLayout.
     */
    public final View getFooter() {
        return contentLayout;
    }
}
