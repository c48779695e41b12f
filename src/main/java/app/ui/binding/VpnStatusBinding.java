/*
 * Binds the VPN status screen. Theme values from a config LiveData set colors, corner radii,
 * images and which cards show. LiveData from the main view model supplies the local IP, network
 * name, ping and connection state, which are merged into localized labels from the state holder's
 * strings. Setters and LiveData callbacks each OR a bit into dirtyFlags under the lock: sources 0
 * to 5 use 0x1 to 0x20, the setters use 0x40, 0x80, 0x200 and 0x400, and the constructor uses
 * 0x800. executeBindings then takes and clears the bits, recomputes only values whose mask
 * overlaps them, writes only the affected views and re-registers each LiveData it reads.
 */
package app.ui.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;

import com.onionnetwork.pro.R;

import app.adapter.BindingAdapters;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;
import app.util.ColorUtils;
import databinding.BaseBinding;
import databinding.TextViewBindingAdapter;
import html.HtmlFormatter;
import app.model.LocalizedString;
import app.model.LocalizedStrings;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import webview.WebViewUpdater;

public final class VpnStatusBinding extends StatusBindingBase  {

    /**
     * Views with these ids fill slots 12 and 13 of the 14-slot array from mapBindings. The
     * constructor reads only slots 0 to 11, so these two views get no field.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Pending-work bits, touched only under synchronized(this). executeBindings also ORs higher
     * bits into its local copy to record which branch a value took; those bits never reach this
     * field.
     */
    public long dirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final FrameLayout containerFrame;

    static {
        VIEW_IDS.put(R.id.cardArea, 12);
        VIEW_IDS.put(R.id.container, 13);
    }

    public VpnStatusBinding(View root) {
        this(root, BaseBinding.mapBindings(root, 14, VIEW_IDS));
    }

    private VpnStatusBinding(View root, Object[] bindings) {
        super(root, (WebView) bindings[3], (ImageView) bindings[2], (CardView) bindings[9], (CardView) bindings[5],
                (CardView) bindings[7], (CardView) bindings[10], (TextView) bindings[6], (ImageView) bindings[4],
                (TextView) bindings[8], (TextView) bindings[11]);
        this.webView.setTag(null);
        this.backgroundImage.setTag(null);
        this.mainCard.setTag(null);
        this.localIpCard.setTag(null);
        this.pingCard.setTag(null);
        this.statusCard.setTag(null);
        this.localIpText.setTag(null);
        this.logoImage.setTag(null);
        // Root layout and container frame come from slots 0 and 1 and are held by this class; both
        // receive the theme background color.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerFrame = (FrameLayout) bindings[1];
        this.containerFrame.setTag(null);
        this.pingText.setTag(null);
        this.statusText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // 0x800 lies in every input mask executeBindings tests, so the first pass computes and
            // writes every view. No method here other than the constructor sets it, and it alone
            // triggers setSingleLine.
            this.dirtyFlags = 2048L;
        }

        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshot-and-clear under the lock lets a change flagged during this pass survive for the
        // next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ConfigListViewModel listViewModel = this.listViewModel;
        MainViewModel mainViewModel = this.mainViewModel;
        ConfigStateHolder stateHolder = this.stateHolder;
        LogSettings logSettings = this.logSettings;
        ConfigLiveDataHolder liveDataHolder = this.liveDataHolder;

        int localIpVisibility;
        int statusCardColor;
        String supportButton;
        int cardColor;
        String backgroundImageUrl;
        String logoUrl;
        int pingVisibility;
        int backgroundImageVisibility;
        int statusCardRadius;
        int cardRadius;
        int textColor;
        int backgroundColor;

        // 0xfc1 covers the theme source 0x1, the first pass and all four setter bits. It is wider
        // than the 0xc01 used for styling because the webView update needs supportButton whenever
        // a view model or the settings change. Example: setSettings sets 0x200, so this block runs
        // and reads supportButton while the 0xc01 styling branch is skipped.
        if ((0xfc1L & dirtyFlags) != 0L) {
            LiveData configData = liveDataHolder != null ? liveDataHolder.getThemeConfig() : null;
            // Re-registers slot 0 on the current theme LiveData, which may be null. A later change
            // to it returns through onFieldChange with local id 0 and sets 0x1.
            this.updateLiveDataRegistration(0, configData);
            ThemeConfig theme = configData != null ? (ThemeConfig) configData.getValue() : null;

            long themeFlags = dirtyFlags & 0xc01L;
            if (themeFlags != 0L) {
                ThemeValue localIpEnabledValue;
                ThemeValue cardRadiusValue;
                ThemeValue backgroundColorValue;
                ThemeValue cardStatusColorValue;
                ThemeValue backgroundImageValue;
                ThemeValue cardColorValue;
                ThemeValue backgroundTypeValue;
                ThemeValue cardStatusRadiusValue;
                ThemeValue pingEnabledValue;
                ThemeValue textColorValue;
                ThemeValue logoValue;
                // With no theme every lookup stays null, so the colors are computed from null
                // input with the fallback strings passed to ColorUtils.
                if (theme != null) {
                    localIpEnabledValue = theme.get("APP_LOCAL_IP_ENABLED");
                    cardRadiusValue = theme.getInt("APP_CARD_RADIUS");
                    backgroundColorValue = theme.getString("APP_BACKGROUND_COLOR");
                    cardStatusColorValue = theme.getString("APP_CARD_STATUS_COLOR");
                    backgroundImageValue = theme.getString("APP_BACKGROUND_IMAGE");
                    cardColorValue = theme.getString("APP_CARD_COLOR");
                    backgroundTypeValue = theme.getString("APP_BACKGROUND_TYPE");
                    cardStatusRadiusValue = theme.getInt("APP_CARD_STATUS_RADIUS");
                    pingEnabledValue = theme.get("APP_PING_SERVICE_ENABLED");
                    textColorValue = theme.getString("APP_TEXT_COLOR");
                    logoValue = theme.getString("APP_LOGO");
                } else {
                    localIpEnabledValue = null;
                    backgroundTypeValue = null;
                    cardStatusRadiusValue = null;
                    pingEnabledValue = null;
                    cardColorValue = null;
                    cardStatusColorValue = null;
                    backgroundColorValue = null;
                    backgroundImageValue = null;
                    cardRadiusValue = null;
                    textColorValue = null;
                    logoValue = null;
                }

                // Each cast assumes the theme stores a Boolean, Integer or String under that key.
                // A value of another type throws ClassCastException here.
                Boolean localIpEnabled = localIpEnabledValue != null ? (Boolean) localIpEnabledValue.value : null;
                Integer cardRadiusNumber = cardRadiusValue != null ? (Integer) cardRadiusValue.value : null;
                String backgroundColorText = backgroundColorValue != null ? (String) backgroundColorValue.value : null;
                String cardStatusColorText = cardStatusColorValue != null ? (String) cardStatusColorValue.value : null;
                backgroundImageUrl = backgroundImageValue != null ? (String) backgroundImageValue.value : null;
                String cardColorText = cardColorValue != null ? (String) cardColorValue.value : null;
                String backgroundType = backgroundTypeValue != null ? (String) backgroundTypeValue.value : null;
                Integer cardStatusRadiusNumber = cardStatusRadiusValue != null ? (Integer) cardStatusRadiusValue.value : null;
                Boolean pingEnabled = pingEnabledValue != null ? (Boolean) pingEnabledValue.value : null;
                String textColorText = textColorValue != null ? (String) textColorValue.value : null;
                logoUrl = logoValue != null ? (String) logoValue.value : null;

                boolean localIpEnabledFlag = BaseBinding.safeUnboxBoolean(localIpEnabled);
                cardRadius = BaseBinding.safeUnboxInt(cardRadiusNumber);
                backgroundColor = ColorUtils.parseColor(backgroundColorText, "#080e16c7");
                // One status color and one status radius are shared by the local IP, ping and
                // status cards; the main card has its own.
                statusCardColor = ColorUtils.parseColor(cardStatusColorText, "#1d242e73");
                cardColor = ColorUtils.parseColor(cardColorText, "#1d242e73");
                statusCardRadius = BaseBinding.safeUnboxInt(cardStatusRadiusNumber);
                boolean pingEnabledFlag = BaseBinding.safeUnboxBoolean(pingEnabled);
                textColor = ColorUtils.parseTextColor(textColorText);

                if (themeFlags != 0L) {
                    // The higher bits mark the chosen branch in the local copy only.
                    dirtyFlags |= localIpEnabledFlag ? 8192L : 4096L;
                }
                if ((0xc01L & dirtyFlags) != 0L) {
                    dirtyFlags |= pingEnabledFlag ? 2097152L : 1048576L;
                }

                // Only the exact, case-sensitive string IMAGE shows the background image. Null or
                // any other type leaves it GONE.
                boolean isImageBackground = backgroundType != null ? backgroundType.equals("IMAGE") : false;

                if ((0xc01L & dirtyFlags) != 0L) {
                    dirtyFlags |= isImageBackground ? 8388608L : 4194304L;
                }

                backgroundImageVisibility = View.GONE;
                // Each card shows only when its theme flag unboxes to true.
                localIpVisibility = localIpEnabledFlag ? View.VISIBLE : View.GONE;
                pingVisibility = pingEnabledFlag ? View.VISIBLE : View.GONE;
                if (isImageBackground) {
                    backgroundImageVisibility = View.VISIBLE;
                }
            } else {
                // When only setter bits reached this block, these zeros are never written, because
                // the view updates below also test 0xc01.
                localIpVisibility = 0;
                backgroundColor = 0;
                statusCardRadius = 0;
                pingVisibility = 0;
                textColor = 0;
                cardColor = 0;
                cardRadius = 0;
                statusCardColor = 0;
                backgroundImageVisibility = 0;
                logoUrl = null;
                backgroundImageUrl = null;
            }

            // Read on every 0xfc1 pass, outside the 0xc01 branch, because the webView update needs
            // it.
            ThemeValue supportButtonValue = theme != null ? theme.getString("APP_SUPPORT_BUTTON") : null;
            supportButton = supportButtonValue != null ? (String) supportButtonValue.value : null;
        } else {
            localIpVisibility = 0;
            statusCardRadius = 0;
            pingVisibility = 0;
            supportButton = null;
            backgroundImageUrl = null;
            logoUrl = null;
            backgroundImageVisibility = 0;
            cardRadius = 0;
            textColor = 0;
            cardColor = 0;
            statusCardColor = 0;
            backgroundColor = 0;
        }

        boolean isConnected;
        LocalizedStrings strings;
        String connectionState;
        Spanned localIpHtml;
        Spanned pingHtml;
        // Each sub-block tests a narrower mask. Example: a ping change (0x8) gives 0x996 & 0x8 = 0
        // and 0x9a2 & 0x8 = 0, but 0x98a & 0x8 and 0x9be & 0x8 are nonzero, so only the ping
        // source and the strings are read.
        if ((dirtyFlags & 0xfffL) != 0L) {
            String localIp;
            String networkName;
            if ((dirtyFlags & 0x996L) != 0L) {
                LiveData networkNameData;
                LiveData localIpData;
                if (mainViewModel != null) {
                    localIpData = mainViewModel.localIp;
                    networkNameData = mainViewModel.networkName;
                } else {
                    localIpData = null;
                    networkNameData = null;
                }
                // Slots 2 and 4 are re-registered together because the local IP label uses both
                // values; a change to either, 0x4 or 0x10, rebuilds it.
                this.updateLiveDataRegistration(2, localIpData);
                this.updateLiveDataRegistration(4, networkNameData);
                localIp = localIpData != null ? (String) localIpData.getValue() : null;
                networkName = networkNameData != null ? (String) networkNameData.getValue() : null;
            } else {
                localIp = null;
                networkName = null;
            }

            String ping;
            if ((dirtyFlags & 0x98aL) != 0L) {
                LiveData pingData = mainViewModel != null ? mainViewModel.ping : null;
                this.updateLiveDataRegistration(3, pingData);
                ping = pingData != null ? (String) pingData.getValue() : null;
            } else {
                ping = null;
            }

            long stateFlags = dirtyFlags & 0x9a2L;
            if (stateFlags != 0L) {
                LiveData stateData = mainViewModel != null ? mainViewModel.connectionState : null;
                this.updateLiveDataRegistration(5, stateData);
                connectionState = stateData != null ? (String) stateData.getValue() : null;
                // Only the exact string CONNECTED counts as connected; a null state counts as not
                // connected.
                isConnected = connectionState != null ? connectionState.equals("CONNECTED") : false;
                if (stateFlags != 0L) {
                    // 0x4000 asks for a localized state key below and 0x10000 asks for the state
                    // color. A connected state sets 0x8000 and 0x20000 instead, so neither is
                    // computed.
                    dirtyFlags |= isConnected ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x8a0L) != 0L) {
                    dirtyFlags |= isConnected ? 0x20000L : 0x10000L;
                }
            } else {
                isConnected = false;
                connectionState = null;
            }

            // 0x9be joins the three label masks, so the strings are read and re-registered in slot
            // 1 once whenever any label must be rebuilt.
            if ((dirtyFlags & 0x9beL) != 0L) {
                LiveData stringsData = stateHolder != null ? stateHolder.strings : null;
                this.updateLiveDataRegistration(1, stringsData);
                strings = stringsData != null ? (LocalizedStrings) stringsData.getValue() : null;

                if ((dirtyFlags & 0x996L) != 0L) {
                    LocalizedString localIpLabel = strings != null ? strings.get("LBL_LOCAL_NETWORK_IP", "{NETWORK}: {IP}") : null;
                    String labelText = localIpLabel != null ? localIpLabel.text : null;
                    String withNetwork = labelText != null ? labelText.replace("{NETWORK}", networkName) : null;
                    String withIp = withNetwork != null ? withNetwork.replace("{IP}", localIp) : null;
                    localIpHtml = HtmlFormatter.fromHtml("value", withIp, withIp, "fromHtml(...)");
                } else {
                    localIpHtml = null;
                }

                if ((dirtyFlags & 0x98aL) != 0L) {
                    LocalizedString pingLabel = strings != null ? strings.get("LBL_PING_MESSAGE", "PING: %s") : null;
                    String labelText = pingLabel != null ? pingLabel.text : null;
                    // This is plain replacement of every %s, not String.format. Label PING: %s
                    // with ping 42 ms gives PING: 42 ms.
                    String withPing = labelText != null ? labelText.replace("%s", ping) : null;
                    pingHtml = HtmlFormatter.fromHtml("value", withPing, withPing, "fromHtml(...)");
                } else {
                    pingHtml = null;
                }
            } else {
                strings = null;
                localIpHtml = null;
                pingHtml = null;
            }
        } else {
            connectionState = null;
            strings = null;
            pingHtml = null;
            localIpHtml = null;
            isConnected = false;
        }

        // Set only for a state that is not connected. The key is the LBL_STATE_ prefix joined to
        // the state by HtmlFormatter.concatKey.
        String stateKey = (dirtyFlags & 0x4000L) != 0L ? HtmlFormatter.concatKey("LBL_STATE_", connectionState) : null;

        long disconnectedFlags = dirtyFlags & 0x10000L;
        int stateColor;
        if (disconnectedFlags != 0L) {
            // Example: DISCONNECTED set 0x4000 and 0x10000 above, so isDisconnected is true here
            // and stateColor becomes -65536.
            boolean isDisconnected = connectionState != null ? connectionState.equals("DISCONNECTED") : false;
            if (disconnectedFlags != 0L) {
                dirtyFlags |= isDisconnected ? 524288L : 262144L;
            }
            // red when disconnected, yellow for any other non-connected state
            stateColor = isDisconnected ? -65536 : -256;
        } else {
            stateColor = 0;
        }

        long statusTextFlags = dirtyFlags & 0x9a2L;
        Spanned statusHtml;
        if (statusTextFlags != 0L) {
            // A connected state uses the fixed LBL_VPN_ESTABLISHED key, and any other state uses
            // stateKey; UNKNOWN is passed alongside it to strings.get.
            String statusKey = isConnected ? "LBL_VPN_ESTABLISHED" : stateKey;
            LocalizedString statusLabel = strings != null ? strings.get(statusKey, "UNKNOWN") : null;
            // With no strings loaded, statusLabel is null and the status text is set to null.
            if (statusLabel != null) {
                String statusLabelText = statusLabel.text;
                statusHtml = HtmlFormatter.fromHtml("value", statusLabelText, statusLabelText, "fromHtml(...)");
            } else {
                statusHtml = null;
            }
        } else {
            statusHtml = null;
        }

        // 0x8a0 leaves out the strings bits, so the color follows only the first pass, a new main
        // view model and state changes.
        long statusColorFlags = dirtyFlags & 0x8a0L;
        int statusColor;
        if (statusColorFlags != 0L) {
            // A connected state uses the fixed -16711936; any other state uses the stateColor
            // chosen above.
            statusColor = isConnected ? -16711936 : stateColor;
        } else {
            statusColor = 0;
        }

        if ((dirtyFlags & 0xfc1L) != 0L) {
            // Runs on any 0xfc1 bit, so a theme change, a replaced view model or new settings all
            // reapply the webView.
            WebViewUpdater.update(this.webView, supportButton, mainViewModel, listViewModel, liveDataHolder, stateHolder, logSettings);
        }

        if ((0xc01L & dirtyFlags) != 0L) {
            this.backgroundImage.setVisibility(backgroundImageVisibility);
            BindingAdapters.setImageUrl(this.backgroundImage, backgroundImageUrl);
            this.mainCard.setCardBackgroundColor(cardColor);
            BindingAdapters.setCornerRadius(this.mainCard, cardRadius);
            this.localIpCard.setVisibility(localIpVisibility);
            this.localIpCard.setCardBackgroundColor(statusCardColor);
            // Converted to float once and reused for all three status cards.
            float statusRadius = statusCardRadius;
            BindingAdapters.setCornerRadius(this.localIpCard, statusRadius);
            this.pingCard.setVisibility(pingVisibility);
            this.pingCard.setCardBackgroundColor(statusCardColor);
            BindingAdapters.setCornerRadius(this.pingCard, statusRadius);
            this.statusCard.setCardBackgroundColor(statusCardColor);
            BindingAdapters.setCornerRadius(this.statusCard, statusRadius);
            this.localIpText.setTextColor(textColor);
            BindingAdapters.setImageUrl(this.logoImage, logoUrl);
            BindingAdapters.setBackgroundColor(this.rootLayout, backgroundColor);
            BindingAdapters.setBackgroundColor(this.containerFrame, backgroundColor);
            this.pingText.setTextColor(textColor);
        }

        if ((dirtyFlags & 0x996L) != 0L) {
            TextViewBindingAdapter.setText(this.localIpText, localIpHtml);
        }

        // Runs on the first pass only, since 0x800 comes solely from the constructor.
        if ((0x800L & dirtyFlags) != 0L) {
            BindingAdapters.setSingleLine(this.localIpText);
            BindingAdapters.setSingleLine(this.pingText);
            BindingAdapters.setSingleLine(this.statusText);
        }

        if ((dirtyFlags & 0x98aL) != 0L) {
            TextViewBindingAdapter.setText(this.pingText, pingHtml);
        }

        if (statusTextFlags != 0L) {
            TextViewBindingAdapter.setText(this.statusText, statusHtml);
        }

        if (statusColorFlags != 0L) {
            this.statusText.setTextColor(statusColor);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Dispatches by source slot: 0 is the theme (bit 0x1), 1 the strings, 2 the local IP, 3 the
     * ping, 4 the network name and 5 the connection state. Each handler sets its bit only for
     * fieldId 0 and returns whether it did; unknown slots return false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            if (localFieldId != 5) {
                                return false;
                            }
                            return onConnectionStateChange(fieldId);
                        }
                        return onNetworkNameChange(fieldId);
                    }
                    return onPingChange(fieldId);
                }
                return onLocalIpChange(fieldId);
            }
            return onStringsChange(fieldId);
        }
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setNetworkInfo(ConfigLiveDataHolder liveDataHolder) {
        // Stores the holder whose theme config LiveData drives all styling; bit 0x400 makes the
        // next pass re-register slot 0 on it.
        this.liveDataHolder = liveDataHolder;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setStatus(ConfigListViewModel listViewModel) {
        // Among the narrower masks only 0xfc1 holds bit 0x40, so a new list view model only reruns
        // the webView update.
        this.listViewModel = listViewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setNetworkState(MainViewModel mainViewModel) {
        // 0x80 is in every label and status mask, so a new main view model re-registers and
        // reloads all four of its LiveData.
        this.mainViewModel = mainViewModel;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public final void setSettings(LogSettings logSettings) {
        // Like 0x40, bit 0x200 reaches only the webView update.
        this.logSettings = logSettings;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    /**
     * Bit 0x4 lies in 0x996 and 0x9be, so a new IP rebuilds only the local IP text.
     */
    public final boolean onLocalIpChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 follows the same masks as 0x4, since both feed the local IP label.
     */
    public final boolean onNetworkNameChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x8 rebuilds only the ping text, through 0x98a.
     */
    public final boolean onPingChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 reaches the status text through 0x9a2 and the status color through 0x8a0, not the
     * IP or ping labels.
     */
    public final boolean onConnectionStateChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 is in all three label masks, so new strings rebuild the IP, ping and status texts
     * but not the status color.
     */
    public final boolean onStringsChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }
}
