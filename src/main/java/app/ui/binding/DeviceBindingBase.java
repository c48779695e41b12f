/*
 * Base of one config row's binding. It has six views: the row layout, a selected icon, a subtitle,
 * an image, a mode text and a title. It also has four public data fields, three of which have
 * abstract setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ConfigItem;
import app.model.DeviceInfo;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import databinding.BaseBinding;

public abstract class DeviceBindingBase extends BaseBinding {
    public final LinearLayout itemLayout;
    public final ImageView selectedIcon;
    public final TextView subtitleText;
    public final ImageView itemImage;
    public final TextView modeText;
    public final TextView titleText;
    /**
     * item has no setter. CategoryAdapter writes it directly on each bind and raises the dirty
     * flag itself. The category goes through setDevice, while theme and list model are set once
     * per row holder.
     */
    public ConfigItem item;
    public ConfigLiveDataHolder themeHolder;
    public DeviceInfo category;
    public ConfigListViewModel connectionViewModel;

    protected DeviceBindingBase(View root, LinearLayout itemLayout, ImageView selectedIcon, TextView subtitleText, ImageView itemImage,
                                TextView modeText, TextView titleText) {
        super(null, root, 2);
        this.itemLayout = itemLayout;
        this.selectedIcon = selectedIcon;
        this.subtitleText = subtitleText;
        this.itemImage = itemImage;
        this.modeText = modeText;
        this.titleText = titleText;
    }

    public abstract void setTheme(ConfigLiveDataHolder themeHolder);

    public abstract void setDevice(DeviceInfo category);

    public abstract void setConnection(ConfigListViewModel connectionViewModel);
}
