/*
 * Binds one device row: title, subtitle, mode label and image come from a ConfigItem, text and
 * icon colors and the mode label's visibility come from the theme, the row tint comes from the
 * DeviceInfo color, and a check mark appears when the item's id equals the view model's selected
 * id. Slot 0 observes the view model's selectedConfig and slot 1 the theme LiveData; onFieldChange
 * turns their changes into bits 1 and 2, and the setters add bits 8, 16 and 32. executeBindings
 * clears the bits under the lock and reruns only the groups whose masks match, with bit 64 forcing
 * the first full pass. clickHandler, attached on that first pass, targets this binding, whose
 * _internalCallbackOnClick selects the item in the view model.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.onionnetwork.pro.R;

import app.model.ConfigItem;
import app.model.DeviceInfo;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import app.adapter.BindingAdapters;
import databinding.BindingUtils;
import app.util.CallbackListener;
import app.util.CallbackTarget;
import app.util.ColorUtils;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigListViewModel;
import databinding.TextViewBindingAdapter;

public final class DeviceItemBinding extends DeviceBindingBase implements CallbackTarget {
    /**
     * Pending-change bits: 1 selection LiveData, 2 theme LiveData, 4 item fields, 8 theme holder,
     * 16 device, 32 view model, 64 first full bind.
     */
    public long dirtyFlags;
    /**
     * Built once with this binding as target and source id 1, and attached to the row only under
     * bit 64.
     */
    public final CallbackListener clickHandler;

    public DeviceItemBinding(View view) {
        // Seven slots and no id table; slot 0 is the root LinearLayout, whose tag is cleared but
        // which is kept in no field.
        this(view, BindingUtils.mapBindings(view, 7, null));
    }

    private DeviceItemBinding(View view, Object[] bindings) {
        super(view, (LinearLayout) bindings[1], (ImageView) bindings[6], (TextView) bindings[4], (ImageView) bindings[2], (TextView) bindings[5], (TextView) bindings[3]);
        this.dirtyFlags = -1;
        this.itemLayout.setTag((Object) null);
        this.selectedIcon.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        this.itemImage.setTag((Object) null);
        this.modeText.setTag((Object) null);
        this.titleText.setTag((Object) null);
        ((LinearLayout) bindings[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        this.clickHandler = new CallbackListener(this, 1);
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            MutableLiveData liveData = (MutableLiveData) object;
            return onChangeThemeLiveData(fieldId);
        }
        MutableLiveData liveData = (MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setTheme(ConfigLiveDataHolder configLiveDataHolder) {
        this.themeHolder = configLiveDataHolder;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setDevice(DeviceInfo deviceInfo) {
        this.category = deviceInfo;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void setConnection(ConfigListViewModel configListViewModel) {
        this.connectionViewModel = configListViewModel;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    public final boolean onChangeThemeLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        ConfigListViewModel configListViewModel = this.connectionViewModel;
        ConfigItem configItem = this.item;
        if (configListViewModel != null && configItem != null) {
            configListViewModel.select(configItem.id);
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        int selectedVisibility;
        String title;
        String modeLabel;
        String imageUrl;
        String subtitle;
        int categoryColor;
        int iconColor;
        int textColor;
        int modeVisibility;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConfigItem configItem = this.item;
        ConfigLiveDataHolder configLiveDataHolder = this.themeHolder;
        DeviceInfo deviceInfo = this.category;
        ConfigListViewModel configListViewModel = this.connectionViewModel;
        String color = null;
        // The check mark is shown only for the item that is currently selected.
        if ((dirty & 101) != 0) {
            // Item texts are read only under 68 (bits 4, 64); with a null item they stay null, and
            // the 68 step below writes those nulls into the views.
            if ((dirty & 68) == 0 || configItem == null) {
                imageUrl = null;
                modeLabel = null;
                subtitle = null;
                title = null;
            } else {
                modeLabel = configItem.getModeLabel();
                subtitle = configItem.subtitle;
                title = configItem.title;
                imageUrl = configItem.imageUrl;
            }
            // Both ids fall back to 0, so a null item with no selection counts as selected; item
            // id 7 against selected id 7 gives VISIBLE (0), and against 3 gives GONE (8).
            int itemId = configItem != null ? configItem.id : 0;
            MutableLiveData selectedLiveData = configListViewModel != null ? configListViewModel.selectedConfig : null;
            // Observes the current view model's selectedConfig in slot 0, which onFieldChange maps
            // to bit 1.
            updateLiveDataRegistration(0, selectedLiveData);
            ConfigItem selectedItem = selectedLiveData != null ? (ConfigItem) selectedLiveData.getValue() : null;
            boolean isSelected = itemId == (selectedItem != null ? selectedItem.id : 0);
            if ((dirty & 101) != 0) {
                if (isSelected) {
                    dirty |= 256;
                } else {
                    dirty |= 128;
                }
            }
            selectedVisibility = isSelected ? 0 : 8;
        } else {
            imageUrl = null;
            modeLabel = null;
            subtitle = null;
            title = null;
            selectedVisibility = 0;
        }
        // 74 is bits 2, 8 and 64: theme data, theme holder and first bind.
        if ((dirty & 74) != 0) {
            MutableLiveData themeLiveData = configLiveDataHolder != null ? configLiveDataHolder.getThemeConfig() : null;
            updateLiveDataRegistration(1, themeLiveData);
            ThemeConfig themeConfig = themeLiveData != null ? (ThemeConfig) themeLiveData.getValue() : null;
            ThemeValue iconColorValue;
            ThemeValue textColorValue;
            ThemeValue showModeValue;
            if (themeConfig != null) {
                iconColorValue = themeConfig.getStringValue("APP_ICON_COLOR");
                textColorValue = themeConfig.getStringValue("APP_TEXT_COLOR");
                // The flag is read with get() and cast to Boolean, unlike the two color strings.
                showModeValue = themeConfig.get("APP_SHOW_CONNECTION_MODE");
            } else {
                showModeValue = null;
                iconColorValue = null;
                textColorValue = null;
            }
            String iconColorString = iconColorValue != null ? (String) iconColorValue.value : null;
            String textColorString = textColorValue != null ? (String) textColorValue.value : null;
            Boolean showMode = showModeValue != null ? (Boolean) showModeValue.value : null;
            // The icon color passes "#FFFFFF" as a second argument; the text color uses the
            // one-argument form.
            iconColor = ColorUtils.parseColor(iconColorString, "#FFFFFF");
            textColor = ColorUtils.parseColor(textColorString);
            boolean hideMode = !BindingUtils.safeUnbox(showMode);
            if ((dirty & 74) != 0) {
                if (hideMode) {
                    dirty |= 1024;
                } else {
                    dirty |= 512;
                }
            }
            // The mode label is GONE (8) when the unboxed show-mode flag is false, and VISIBLE (0)
            // otherwise.
            modeVisibility = hideMode ? 8 : 0;
        } else {
            iconColor = 0;
            textColor = 0;
            modeVisibility = 0;
        }
        // 80 is bits 16 and 64; Color.parseColor throws IllegalArgumentException if the device
        // color cannot be parsed.
        if ((dirty & 80) != 0) {
            if (deviceInfo != null) {
                color = deviceInfo.color;
            }
            categoryColor = Color.parseColor(color);
        } else {
            categoryColor = 0;
        }
        // Background tint lists exist only from API 21.
        if ((dirty & 80) != 0 && BindingUtils.SDK_INT >= 21) {
            this.itemLayout.setBackgroundTintList(ColorStateList.valueOf(categoryColor));
        }
        if ((dirty & 64) != 0) {
            BindingAdapters.setOnClick(this.itemLayout, this.clickHandler);
        }
        if ((dirty & 101) != 0) {
            this.selectedIcon.setVisibility(selectedVisibility);
        }
        // The check icon is tinted with the icon color, while title, subtitle and mode texts share
        // the text color.
        if ((dirty & 74) != 0) {
            BindingAdapters.setImageTint(this.selectedIcon, iconColor);
            this.subtitleText.setTextColor(textColor);
            this.modeText.setTextColor(textColor);
            this.modeText.setVisibility(modeVisibility);
            this.titleText.setTextColor(textColor);
        }
        if ((dirty & 68) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            BindingAdapters.setImageUrl(this.itemImage, imageUrl);
            TextViewBindingAdapter.setText(this.modeText, modeLabel);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
