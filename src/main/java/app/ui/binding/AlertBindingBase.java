/*
 * Base of the alert dialog's binding. It holds nine views as public final fields: an icon, two
 * buttons, a card, four text views and the root LinearLayout. It adds no logic of its own, and
 * subclasses decide how the views are filled.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import databinding.BaseBinding;

public abstract class AlertBindingBase extends BaseBinding {
    public final ImageView icon;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final CardView card;
    public final TextView separatorText;
    public final TextView messageText;
    public final LinearLayout rootLayout;
    public final TextView detailText;
    public final TextView titleText;

    /**
     * Every view is passed in by the subclass, which must find them in root first. The fields are
     * final, so the set of views cannot change after construction.
     */
    protected AlertBindingBase(View root, ImageView icon, AppCompatButton firstButton, AppCompatButton secondButton, CardView card,
                               TextView separatorText, TextView messageText, LinearLayout rootLayout, TextView detailText, TextView titleText) {
        super(null, root, 2);
        this.icon = icon;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.card = card;
        this.separatorText = separatorText;
        this.messageText = messageText;
        this.rootLayout = rootLayout;
        this.detailText = detailText;
        this.titleText = titleText;
    }
}
