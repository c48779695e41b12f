/*
 * Fills a settings menu dialog: a header icon and title plus six entries for hotspot, airplane
 * mode, APN, network, battery and clean app, each a card with an icon, a title and a description.
 * Texts are looked up in a LocalizedStrings LiveData reached through the strings holder and turned
 * into Spanned values by HtmlFormatter; card, icon and text colors come from the theme LiveData of
 * the theme holder. Slot 0 observes the theme and slot 1 the strings, and onFieldChange turns
 * their changes into bits 1 and 2; setStrings adds bit 4, and bit 16 marks the first full pass.
 * executeBindings clears the bits under the lock and rebuilds the text group and the color group
 * independently, so a theme change never touches the texts and a strings change never touches the
 * colors.
 */
package app.ui.binding;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;

import com.onionnetwork.pro.R;

import app.model.LocalizedString;
import app.model.LocalizedStrings;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import app.adapter.BindingAdapters;
import databinding.BindingUtils;
import app.util.ColorUtils;
import html.HtmlFormatter;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import databinding.TextViewBindingAdapter;

public final class SettingsMenuBinding extends MenuBindingBase {
    /**
     * Pending-change bits, updated under synchronized(this): 1 theme LiveData value, 2 strings
     * LiveData value, 4 strings holder, 8 read with the color group, 16 first full bind.
     */
    public long dirtyFlags;
    /**
     * These fields hold the icons and texts of the six entries; each entry's icon, title and
     * description sit in three consecutive binding slots, from hotspot at 5 to 7 up to clean app
     * at 25 to 27.
     */
    public final TextView airplaneTitle;
    public final TextView airplaneDescription;
    public final ImageView apnIcon;
    public final TextView apnTitle;
    public final TextView apnDescription;
    public final ImageView networkIcon;
    public final TextView networkTitle;
    public final TextView networkDescription;
    public final ImageView batteryIcon;
    public final TextView batteryTitle;
    public final TextView batteryDescription;
    public final ImageView cleanAppIcon;
    public final TextView cleanAppTitle;
    public final TextView cleanAppDescription;
    public final ImageView hotspotIcon;
    public final TextView hotspotTitle;
    public final TextView hotspotDescription;
    public final ImageView airplaneIcon;

    public SettingsMenuBinding(View view) {
        // 28 slots and no id table: slot 0 is the root LinearLayout, 1 a CardView, 2 a TextView
        // and 3 an ImageView, then a CardView sits at 4, 8, 12, 16, 20 and 24, each followed by
        // the icon, title and description of one entry.
        this(view, BindingUtils.mapBindings(view, 28, null));
    }

    private SettingsMenuBinding(View view, Object[] bindings) {
        // The base class receives the seven CardViews, an ImageView, the root layout and a
        // TextView; the tag clearing below covers both those views and this class's own fields.
        super(view, (CardView) bindings[8], (CardView) bindings[12], (CardView) bindings[20], (ImageView) bindings[3], (CardView) bindings[1], (CardView) bindings[24], (CardView) bindings[4], (LinearLayout) bindings[0], (CardView) bindings[16], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        this.cardAirplane.setTag((Object) null);
        this.cardApn.setTag((Object) null);
        this.cardBattery.setTag((Object) null);
        this.headerIcon.setTag((Object) null);
        this.cardDialog.setTag((Object) null);
        this.cardCleanApp.setTag((Object) null);
        this.cardHotspot.setTag((Object) null);
        this.layoutRoot.setTag((Object) null);
        this.airplaneTitle = (TextView) bindings[10];
        this.airplaneTitle.setTag((Object) null);
        this.airplaneDescription = (TextView) bindings[11];
        this.airplaneDescription.setTag((Object) null);
        this.apnIcon = (ImageView) bindings[13];
        this.apnIcon.setTag((Object) null);
        this.apnTitle = (TextView) bindings[14];
        this.apnTitle.setTag((Object) null);
        this.apnDescription = (TextView) bindings[15];
        this.apnDescription.setTag((Object) null);
        this.networkIcon = (ImageView) bindings[17];
        this.networkIcon.setTag((Object) null);
        this.networkTitle = (TextView) bindings[18];
        this.networkTitle.setTag((Object) null);
        this.networkDescription = (TextView) bindings[19];
        this.networkDescription.setTag((Object) null);
        this.batteryIcon = (ImageView) bindings[21];
        this.batteryIcon.setTag((Object) null);
        this.batteryTitle = (TextView) bindings[22];
        this.batteryTitle.setTag((Object) null);
        this.batteryDescription = (TextView) bindings[23];
        this.batteryDescription.setTag((Object) null);
        this.cleanAppIcon = (ImageView) bindings[25];
        this.cleanAppIcon.setTag((Object) null);
        this.cleanAppTitle = (TextView) bindings[26];
        this.cleanAppTitle.setTag((Object) null);
        this.cleanAppDescription = (TextView) bindings[27];
        this.cleanAppDescription.setTag((Object) null);
        this.hotspotIcon = (ImageView) bindings[5];
        this.hotspotIcon.setTag((Object) null);
        this.hotspotTitle = (TextView) bindings[6];
        this.hotspotTitle.setTag((Object) null);
        this.hotspotDescription = (TextView) bindings[7];
        this.hotspotDescription.setTag((Object) null);
        this.airplaneIcon = (ImageView) bindings[9];
        this.airplaneIcon.setTag((Object) null);
        this.cardNetwork.setTag((Object) null);
        this.textTitle.setTag((Object) null);
        // Tags the root view with this binding under R.id.dataBinding, so the binding can be
        // fetched from it.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The -1 above is overwritten; 16 is in both masks executeBindings tests (22 and 25),
            // so the first pass sets every text and every color.
            this.dirtyFlags = 16;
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
            return onChangeStringsLiveData(fieldId);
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
    public final void setStrings(ConfigStateHolder configStateHolder) {
        this.stringsHolder = configStateHolder;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    /**
     * A new strings value (field id 0) marks bit 2; other field ids are ignored.
     */
    public final boolean onChangeStringsLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Copying and clearing the bits in one locked step lets a change that arrives during this
        // pass set a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConfigStateHolder configStateHolder = this.stringsHolder;
        ConfigLiveDataHolder configLiveDataHolder = this.themeHolder;
        Spanned airplaneDescriptionText;
        Spanned cleanAppTitleText;
        Spanned networkTitleText;
        Spanned batteryDescriptionText;
        Spanned apnTitleText;
        Spanned cleanAppDescriptionText;
        Spanned apnDescriptionText;
        Spanned networkDescriptionText;
        Spanned airplaneTitleText;
        Spanned batteryTitleText;
        Spanned menuTitleText;
        Spanned hotspotDescriptionText;
        Spanned hotspotTitleText;
        // Localized texts are rebound only when the strings holder or its data changed.
        if ((dirty & 22) != 0) {
            MutableLiveData stringsLiveData = configStateHolder != null ? configStateHolder.strings : null;
            // Observes the current holder's strings LiveData in slot 1, so later values reach
            // onFieldChange and set bit 2.
            updateLiveDataRegistration(1, stringsLiveData);
            LocalizedStrings localizedStrings = stringsLiveData != null ? (LocalizedStrings) stringsLiveData.getValue() : null;
            LocalizedString hotspotTitleString;
            LocalizedString airplaneDescriptionString;
            LocalizedString menuTitleString;
            LocalizedString cleanAppTitleString;
            LocalizedString networkTitleString;
            LocalizedString batteryDescriptionString;
            LocalizedString apnTitleString;
            LocalizedString cleanAppDescriptionString;
            LocalizedString hotspotDescriptionString;
            LocalizedString apnDescriptionString;
            LocalizedString networkDescriptionString;
            LocalizedString airplaneTitleString;
            LocalizedString batteryTitleString;
            // Thirteen lookups, one per text view: each passes a key and a built-in Portuguese
            // text as the second argument; LBL_MENU feeds the dialog title, while the other keys
            // give each entry a title and a description.
            if (localizedStrings != null) {
                hotspotTitleString = localizedStrings.get("LBL_MENU_HOTSPOT_TITLE", "LIGAR/DESLIGAR HOTSPOT");
                airplaneDescriptionString = localizedStrings.get("LBL_MENU_AIRPLANE_DESCRIPTION", "Ao clicar nessa opção, o modo avião do dispositivo será ativado ou desativado.");
                menuTitleString = localizedStrings.get("LBL_MENU", "MENU");
                cleanAppTitleString = localizedStrings.get("LBL_MENU_CLEAN_APP_TITLE", "LIMPAR DADOS");
                networkTitleString = localizedStrings.get("LBL_MENU_NETWORK_TITLE", "ABRIR CONFIGURAÇÃO DE REDE");
                batteryDescriptionString = localizedStrings.get("LBL_MENU_BATTERY_DESCRIPTION", "Ao clicar nessa opção, a otimização de bateria será desativada");
                apnTitleString = localizedStrings.get("LBL_MENU_APN_TITLE", "ABRIR CONFIGURAÇÃO DE APN");
                cleanAppDescriptionString = localizedStrings.get("LBL_MENU_CLEAN_APP_DESCRIPTION", "Ao clicar nessa opção, todos os dados do app serão apagados.");
                hotspotDescriptionString = localizedStrings.get("LBL_MENU_HOTSPOT_DESCRIPTION", "Ao clicar nessa opção, o hotspot do dispositivo será ligado ou desligado.");
                apnDescriptionString = localizedStrings.get("LBL_MENU_APN_DESCRIPTION", "Ao clicar nessa opção, a configuração de apn do dispositivo será aberta.");
                networkDescriptionString = localizedStrings.get("LBL_MENU_NETWORK_DESCRIPTION", "Ao clicar nessa opção, a configuração de rede do dispositivo será aberta.");
                airplaneTitleString = localizedStrings.get("LBL_MENU_AIRPLANE_TITLE", "ATIVAR/DESTIVAR MODO AVIAO");
                batteryTitleString = localizedStrings.get("LBL_MENU_BATTERY_TITLE", "DESATIVAR OTIMIZAÇÃO DE BATERIA");
            } else {
                batteryTitleString = null;
                airplaneDescriptionString = null;
                apnTitleString = null;
                apnDescriptionString = null;
                hotspotTitleString = null;
                airplaneTitleString = null;
                networkDescriptionString = null;
                hotspotDescriptionString = null;
                batteryDescriptionString = null;
                cleanAppTitleString = null;
                cleanAppDescriptionString = null;
                networkTitleString = null;
                menuTitleString = null;
            }
            // Each present LocalizedString has its text passed to HtmlFormatter.format, which
            // yields the Spanned shown in the view, while a missing one gives null; the same step
            // repeats for the twelve other strings below.
            if (hotspotTitleString != null) {
                String value = hotspotTitleString.text;
                hotspotTitleText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                hotspotTitleText = null;
            }
            if (airplaneDescriptionString != null) {
                String value = airplaneDescriptionString.text;
                airplaneDescriptionText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                airplaneDescriptionText = null;
            }
            // This Spanned becomes the header title, set on textTitle in the last step.
            if (menuTitleString != null) {
                String value = menuTitleString.text;
                menuTitleText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                menuTitleText = null;
            }
            if (cleanAppTitleString != null) {
                String value = cleanAppTitleString.text;
                cleanAppTitleText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                cleanAppTitleText = null;
            }
            if (networkTitleString != null) {
                String value = networkTitleString.text;
                networkTitleText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                networkTitleText = null;
            }
            if (batteryDescriptionString != null) {
                String value = batteryDescriptionString.text;
                batteryDescriptionText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                batteryDescriptionText = null;
            }
            if (apnTitleString != null) {
                String value = apnTitleString.text;
                apnTitleText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                apnTitleText = null;
            }
            if (cleanAppDescriptionString != null) {
                String value = cleanAppDescriptionString.text;
                cleanAppDescriptionText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                cleanAppDescriptionText = null;
            }
            if (hotspotDescriptionString != null) {
                String value = hotspotDescriptionString.text;
                hotspotDescriptionText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                hotspotDescriptionText = null;
            }
            if (apnDescriptionString != null) {
                String value = apnDescriptionString.text;
                apnDescriptionText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                apnDescriptionText = null;
            }
            if (networkDescriptionString != null) {
                String value = networkDescriptionString.text;
                networkDescriptionText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                networkDescriptionText = null;
            }
            if (airplaneTitleString != null) {
                String value = airplaneTitleString.text;
                airplaneTitleText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                airplaneTitleText = null;
            }
            // This is the last of the thirteen conversions; all are done before any view is
            // touched.
            if (batteryTitleString != null) {
                String value = batteryTitleString.text;
                batteryTitleText = HtmlFormatter.format("value", value, value, "fromHtml(...)");
            } else {
                batteryTitleText = null;
            }
        } else {
            // Outside mask 22 these locals stay null but are never applied, because the setText
            // step at the end tests the same mask, so texts already on screen are kept.
            batteryTitleText = null;
            hotspotTitleText = null;
            airplaneDescriptionText = null;
            cleanAppDescriptionText = null;
            apnDescriptionText = null;
            batteryDescriptionText = null;
            networkDescriptionText = null;
            airplaneTitleText = null;
            hotspotDescriptionText = null;
            networkTitleText = null;
            menuTitleText = null;
            cleanAppTitleText = null;
            apnTitleText = null;
        }
        // buttonColor gets its 0 here because the else branch below zeroes only the other three
        // colors; none of the four is applied outside mask 25.
        int buttonColor = 0;
        int iconColor;
        int dialogColor;
        int textColor;
        // Theme colors are rebound only when the theme holder or its data changed.
        if ((dirty & 25) != 0) {
            MutableLiveData themeLiveData = configLiveDataHolder != null ? configLiveDataHolder.getThemeConfig() : null;
            // Observes the current theme LiveData in slot 0, whose changes onFieldChange turns
            // into bit 1.
            updateLiveDataRegistration(0, themeLiveData);
            ThemeConfig themeConfig = themeLiveData != null ? (ThemeConfig) themeLiveData.getValue() : null;
            ThemeValue iconColorValue;
            ThemeValue dialogBackgroundValue;
            ThemeValue buttonColorValue;
            ThemeValue textColorValue;
            // Four theme keys are read as string values: icon, dialog background, button and text
            // color.
            if (themeConfig != null) {
                iconColorValue = themeConfig.getStringValue("APP_ICON_COLOR");
                dialogBackgroundValue = themeConfig.getStringValue("APP_DIALOG_BACKGROUND_COLOR");
                buttonColorValue = themeConfig.getStringValue("APP_BUTTON_COLOR");
                textColorValue = themeConfig.getStringValue("APP_TEXT_COLOR");
            } else {
                textColorValue = null;
                iconColorValue = null;
                dialogBackgroundValue = null;
                buttonColorValue = null;
            }
            String iconColorString = iconColorValue != null ? (String) iconColorValue.value : null;
            String dialogBackgroundString = dialogBackgroundValue != null ? (String) dialogBackgroundValue.value : null;
            String buttonColorString = buttonColorValue != null ? (String) buttonColorValue.value : null;
            String textColorString = textColorValue != null ? (String) textColorValue.value : null;
            // Icon and button colors pass "#FFFFFF" and "#1d242e73" as second arguments to
            // ColorUtils.parseColor, while dialog background and text color use the one-argument
            // form.
            iconColor = ColorUtils.parseColor(iconColorString, "#FFFFFF");
            dialogColor = ColorUtils.parseColor(dialogBackgroundString);
            buttonColor = ColorUtils.parseColor(buttonColorString, "#1d242e73");
            textColor = ColorUtils.parseColor(textColorString);
        } else {
            iconColor = 0;
            dialogColor = 0;
            textColor = 0;
        }
        // Six entry cards take the button color and the dialog card takes the dialog color; the
        // header icon and the six entry icons are tinted with the icon color, and all twelve entry
        // texts plus the title take the text color.
        if ((dirty & 25) != 0) {
            this.cardAirplane.setCardBackgroundColor(buttonColor);
            this.cardApn.setCardBackgroundColor(buttonColor);
            this.cardBattery.setCardBackgroundColor(buttonColor);
            BindingAdapters.setImageTint(this.headerIcon, iconColor);
            this.cardDialog.setCardBackgroundColor(dialogColor);
            this.cardCleanApp.setCardBackgroundColor(buttonColor);
            this.cardHotspot.setCardBackgroundColor(buttonColor);
            this.airplaneTitle.setTextColor(textColor);
            this.airplaneDescription.setTextColor(textColor);
            BindingAdapters.setImageTint(this.apnIcon, iconColor);
            this.apnTitle.setTextColor(textColor);
            this.apnDescription.setTextColor(textColor);
            BindingAdapters.setImageTint(this.networkIcon, iconColor);
            this.networkTitle.setTextColor(textColor);
            this.networkDescription.setTextColor(textColor);
            BindingAdapters.setImageTint(this.batteryIcon, iconColor);
            this.batteryTitle.setTextColor(textColor);
            this.batteryDescription.setTextColor(textColor);
            BindingAdapters.setImageTint(this.cleanAppIcon, iconColor);
            this.cleanAppTitle.setTextColor(textColor);
            this.cleanAppDescription.setTextColor(textColor);
            BindingAdapters.setImageTint(this.hotspotIcon, iconColor);
            this.hotspotTitle.setTextColor(textColor);
            this.hotspotDescription.setTextColor(textColor);
            BindingAdapters.setImageTint(this.airplaneIcon, iconColor);
            this.cardNetwork.setCardBackgroundColor(buttonColor);
            this.textTitle.setTextColor(textColor);
        }
        // Thirteen texts are set together, a title and a description for each of the six entries
        // plus the header title from LBL_MENU, so a strings change rewrites every text at once.
        if ((dirty & 22) != 0) {
            TextViewBindingAdapter.setText(this.airplaneTitle, airplaneTitleText);
            TextViewBindingAdapter.setText(this.airplaneDescription, airplaneDescriptionText);
            TextViewBindingAdapter.setText(this.apnTitle, apnTitleText);
            TextViewBindingAdapter.setText(this.apnDescription, apnDescriptionText);
            TextViewBindingAdapter.setText(this.networkTitle, networkTitleText);
            TextViewBindingAdapter.setText(this.networkDescription, networkDescriptionText);
            TextViewBindingAdapter.setText(this.batteryTitle, batteryTitleText);
            TextViewBindingAdapter.setText(this.batteryDescription, batteryDescriptionText);
            TextViewBindingAdapter.setText(this.cleanAppTitle, cleanAppTitleText);
            TextViewBindingAdapter.setText(this.cleanAppDescription, cleanAppDescriptionText);
            TextViewBindingAdapter.setText(this.hotspotTitle, hotspotTitleText);
            TextViewBindingAdapter.setText(this.hotspotDescription, hotspotDescriptionText);
            TextViewBindingAdapter.setText(this.textTitle, menuTitleText);
        }
    }
}
