/*
 * Base of the menu dialog's binding. It holds seven CardViews, the header icon, the root
 * LinearLayout and the title text. It also has two public model fields, and only the strings
 * holder has an abstract setter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import databinding.BaseBinding;

public abstract class MenuBindingBase extends BaseBinding {
    public final CardView cardAirplane;
    public final CardView cardApn;
    public final CardView cardBattery;
    public final ImageView headerIcon;
    public final CardView cardDialog;
    public final CardView cardCleanApp;
    public final CardView cardHotspot;
    public final LinearLayout layoutRoot;
    public final CardView cardNetwork;
    public final TextView textTitle;
    public ConfigStateHolder stringsHolder;
    /**
     * themeHolder has no setter. MenuDialogFragment writes it directly on its menu binding and
     * raises the dirty flag under the binding's lock before it calls setStrings.
     */
    public ConfigLiveDataHolder themeHolder;

    protected MenuBindingBase(View root, CardView cardAirplane, CardView cardApn, CardView cardBattery, ImageView headerIcon, CardView cardDialog,
                              CardView cardCleanApp, CardView cardHotspot, LinearLayout layoutRoot, CardView cardNetwork, TextView textTitle) {
        super(null, root, 2);
        this.cardAirplane = cardAirplane;
        this.cardApn = cardApn;
        this.cardBattery = cardBattery;
        this.headerIcon = headerIcon;
        this.cardDialog = cardDialog;
        this.cardCleanApp = cardCleanApp;
        this.cardHotspot = cardHotspot;
        this.layoutRoot = layoutRoot;
        this.cardNetwork = cardNetwork;
        this.textTitle = textTitle;
    }

    public abstract void setStrings(ConfigStateHolder stringsHolder);
}
