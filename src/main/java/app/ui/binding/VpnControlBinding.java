/*
 * Binds a VPN control screen to five model objects. Its views are a config selector, a
 * connection-mode text, a config-name text, username, password and UUID input rows, a start/stop
 * button and four theme-switched icon buttons. Setters and LiveData change callbacks only OR bits
 * into the shared mDirtyFlags mask under the object lock and then request a rebind.
 * executeBindings later snapshots and clears that mask, recomputes only the values whose masks
 * meet it, and writes them to the views. Clicks come back through handleCallback, which turns each
 * listener id into an event on the config list or main view model.
 */
package app.ui.binding;

import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.MutableLiveData;

import app.adapter.BindingAdapters;
import databinding.BindingUtils;
import app.callback.CallbackListener;
import app.callback.CallbackTarget;
import app.callback.DirtyObservable;
import app.listener.ViewListener;
import app.model.ConfigItem;
import app.model.LocalizedString;
import app.model.LocalizedStrings;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import html.HtmlFormatter;
import app.util.ColorUtils;
import app.event.EmptyEvent;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;
import databinding.TextViewBindingAdapter;

/**
 * View fields and the model fields statusModel, configModel, labelModel, loginModel and
 * configLiveDataHolder are not declared here; this class assigns them, tracks which ones changed
 * and maps their values onto the views.
 */
public final class VpnControlBinding extends BindingBase implements CallbackTarget, DirtyObservable {
    /**
     * Each listener holds an id chosen in the constructor. The CallbackListener ids 1 and 5–9 go
     * on the config selector and on the start, update, logger, page and menu buttons. The
     * ViewListener ids 2, 3 and 4 are attached as text watchers on the username, password and UUID
     * inputs.
     */
    public final ViewListener mCallback19;
    public final CallbackListener mCallback20;
    public final CallbackListener mCallback13;
    public final CallbackListener mCallback18;
    public final CallbackListener mCallback17;
    public final CallbackListener mCallback16;
    public final CallbackListener mCallback15;
    public final ViewListener mCallback21;
    public final ViewListener mCallback14;

    /**
     * Maps the inflated layout into 26 view slots. Slot 0 is the root LinearLayout, and slots 1–25
     * fill the base-class view fields in the order that BindingBase's constructor takes them.
     */
    public VpnControlBinding(View view) {
        this(view, BindingUtils.mapBindings(view, 26, null));
    }

    /**
     * Hands the mapped views to the base class, clears their plain tags, stores this binding on
     * the root and creates the listeners, then schedules the first pass. The listeners must exist
     * before requestRebind, because the first executeBindings is what attaches them.
     */
    private VpnControlBinding(View view, Object[] objArr) {
        super(view, (ImageView) objArr[21], (LinearLayout) objArr[20], (ImageView) objArr[25], (LinearLayout) objArr[24],
                (ImageView) objArr[23], (LinearLayout) objArr[22], (LinearLayout) objArr[18], (ImageView) objArr[19],
                (AppCompatButton) objArr[17], (LinearLayout) objArr[1], (ImageView) objArr[2], (ImageView) objArr[5],
                (TextView) objArr[4], (TextView) objArr[3], (EditText) objArr[11], (EditText) objArr[15],
                (EditText) objArr[8], (LinearLayout) objArr[9], (ImageView) objArr[10], (ImageView) objArr[12],
                (LinearLayout) objArr[6], (ImageView) objArr[7], (LinearLayout) objArr[13], (ImageView) objArr[14],
                (ImageView) objArr[16]);
        // Each bound view's plain tag is cleared; the binding itself is kept on the root under a
        // separate keyed tag below.
        this.loggerIcon.setTag(null);
        this.loggerButton.setTag(null);
        this.menuIcon.setTag(null);
        this.menuButton.setTag(null);
        this.pageIcon.setTag(null);
        this.pageButton.setTag(null);
        this.updateButton.setTag(null);
        this.updateIcon.setTag(null);
        this.startVpnBtn.setTag(null);
        this.configSelector.setTag(null);
        this.configIcon.setTag(null);
        this.configArrow.setTag(null);
        this.connectionModeText.setTag(null);
        this.configNameText.setTag(null);
        this.passwordInput.setTag(null);
        this.uuidInput.setTag(null);
        this.usernameInput.setTag(null);
        ((LinearLayout) objArr[0]).setTag(null);
        this.passwordLayout.setTag(null);
        this.passwordIcon.setTag(null);
        this.passwordEndIcon.setTag(null);
        this.usernameLayout.setTag(null);
        this.usernameIcon.setTag(null);
        this.uuidLayout.setTag(null);
        this.uuidIcon.setTag(null);
        this.uuidEndIcon.setTag(null);
        // Code that holds only the root view can read this binding back through the dataBinding
        // tag key.
        view.setTag(com.onionnetwork.pro.R.id.dataBinding, this);
        // The numbers are listener ids. The ids given to CallbackListener match cases in
        // handleCallback, while the ViewListener ids 2, 3 and 4 match none of them.
        this.mCallback19 = new ViewListener(2, this);
        this.mCallback20 = new CallbackListener(this, 9);
        this.mCallback13 = new CallbackListener(this, 1);
        this.mCallback18 = new CallbackListener(this, 8);
        this.mCallback17 = new CallbackListener(this, 7);
        this.mCallback16 = new CallbackListener(this, 6);
        this.mCallback15 = new CallbackListener(this, 5);
        this.mCallback21 = new ViewListener(4, this);
        this.mCallback14 = new ViewListener(3, this);
        // 0x2000 is part of every mask that executeBindings tests directly against the snapshot,
        // so the first pass computes and applies every value.
        synchronized (this) {
            this.mDirtyFlags = 8192L;
        }
        this.requestRebind();
    }

    @Override
    public final void handleCallback(int callbackId) {
        if (callbackId != 1) {
            switch (callbackId) {
                case 5: {
                    // The model is read into a local so that the null check and the event use the
                    // same object.
                    MainViewModel mainViewModel = this.configModel;
                    if (mainViewModel != null) {
                        // The toggle event carries the current vpnRunning value, so a handler can
                        // tell whether to start or stop. The value is null while that LiveData has
                        // never been set.
                        EmptyEvent event = new EmptyEvent(mainViewModel.vpnRunning.getValue());
                        mainViewModel.toggleVpnEvent.setValue(event);
                    }
                    break;
                }
                case 6: {
                    MainViewModel mainViewModel = this.configModel;
                    if (mainViewModel != null) {
                        // Update, logger, page and menu clicks carry no payload.
                        EmptyEvent event = new EmptyEvent(null);
                        mainViewModel.updateClickEvent.setValue(event);
                    }
                    break;
                }
                case 7: {
                    MainViewModel mainViewModel = this.configModel;
                    if (mainViewModel != null) {
                        EmptyEvent event = new EmptyEvent(null);
                        mainViewModel.loggerClickEvent.setValue(event);
                    }
                    break;
                }
                case 8: {
                    MainViewModel mainViewModel = this.configModel;
                    if (mainViewModel != null) {
                        EmptyEvent event = new EmptyEvent(null);
                        mainViewModel.pageClickEvent.setValue(event);
                    }
                    break;
                }
                case 9: {
                    MainViewModel mainViewModel = this.configModel;
                    if (mainViewModel != null) {
                        EmptyEvent event = new EmptyEvent(null);
                        mainViewModel.menuClickEvent.setValue(event);
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            ConfigListViewModel configListViewModel = this.statusModel;
            if (configListViewModel != null) {
                EmptyEvent event = new EmptyEvent(null);
                configListViewModel.chooseConfigEvent.postValue(event);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means that a change arriving during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Models are copied to locals once, so the whole pass works on one set of objects even if
        // a setter replaces a field meanwhile.
        ConfigListViewModel statusVm = this.statusModel;
        MainViewModel mainVm = this.configModel;
        ConfigStateHolder labelVm = this.labelModel;
        LogSettings loginVm = this.loginModel;
        ConfigLiveDataHolder themeVm = this.configLiveDataHolder;
        int configMissing;
        ConfigItem configItem;
        String configName;
        int uuidVisibility;
        int selectorVisibility;
        int hasConfigName;
        MutableLiveData selectedConfigData;
        // 0x2551 is the union of the two config masks below. It covers 0x1 (selectedConfig value),
        // 0x10 (selectionMode value), 0x40 (labels value), 0x100 (statusModel set), 0x400
        // (labelModel set) and the initial 0x2000.
        if ((0x2551L & dirtyFlags) != 0L) {
            // 0x2541 covers everything the config-name label depends on. Label changes count here
            // because the shown text is either the config name or a localized fallback.
            if ((dirtyFlags & 0x2541L) != 0L) {
                if (statusVm != null) {
                    selectedConfigData = statusVm.selectedConfig;
                } else {
                    selectedConfigData = null;
                }
                // Slot 0 subscribes to selectedConfig; a later change returns through
                // onFieldChange as localFieldId 0 and sets dirty bit 0x1.
                updateLiveDataRegistration(0, selectedConfigData);
                if (selectedConfigData != null) {
                    configItem = (ConfigItem) selectedConfigData.getValue();
                } else {
                    configItem = null;
                }
                // 0x2101 (initial, statusModel, selectedConfig) gates the input-row visibility
                // work, so a change to the labels alone skips it.
                long configFlags = dirtyFlags & 0x2101L;
                if (configFlags != 0L) {
                    if (configItem == null) {
                        configMissing = 1;
                    } else {
                        configMissing = 0;
                    }
                    if (configFlags != 0L) {
                        long visibilityFlags;
                        long extraFlags;
                        // These bits steer later blocks in this pass only. With no config,
                        // 0x800000 and 137438953472 are set. With a config, 0x400000 and
                        // 68719476736 (0x1000000000) are set, and the block testing 0x1000420000
                        // needs these two before it calls requiresPassword and requiresUsername.
                        if (configMissing != 0) {
                            visibilityFlags = dirtyFlags | 0x800000L;
                            extraFlags = 137438953472L;
                        } else {
                            visibilityFlags = dirtyFlags | 0x400000L;
                            extraFlags = 68719476736L;
                        }
                        dirtyFlags = visibilityFlags | extraFlags;
                    }
                    boolean uuidRequired;
                    // A missing config counts as not needing a UUID, so the UUID row is hidden
                    // while the other rows are forced visible further down.
                    if (configItem != null) {
                        uuidRequired = configItem.requiresUuid();
                    } else {
                        uuidRequired = false;
                    }
                    if ((dirtyFlags & 0x2101L) != 0L) {
                        dirtyFlags |= uuidRequired ? 34359738368L : 17179869184L;
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE; for example, requiresUuid() true gives
                    // uuidVisibility 0 and false gives 8.
                    if (!uuidRequired) {
                        uuidVisibility = 8;
                    } else {
                        uuidVisibility = 0;
                    }
                } else {
                    // These are defaults for a pass where the labels changed but the config did
                    // not. They are never written, because row visibility is applied only under
                    // 0x2101.
                    configMissing = 0;
                    uuidVisibility = 0;
                }
                if (configItem != null) {
                    configName = configItem.name;
                } else {
                    configName = null;
                }
                // hasConfigName chooses the label source. It sets bit 0x80000000 when a name
                // exists and 0x40000000 when not, and 0x40000000 makes the label block fetch the
                // localized choose-config text.
                if (configName != null) {
                    hasConfigName = 1;
                } else {
                    hasConfigName = 0;
                }
                if ((dirtyFlags & 0x2541L) != 0L) {
                    dirtyFlags |= hasConfigName != 0 ? 2147483648L : 1073741824L;
                }
            } else {
                hasConfigName = 0;
                configMissing = 0;
                uuidVisibility = 0;
                selectedConfigData = null;
                configItem = null;
                configName = null;
            }
            // 0x2110 (initial, statusModel, selectionMode) decides whether the config selector is
            // shown.
            long modeFlags = dirtyFlags & 0x2110L;
            if (modeFlags != 0L) {
                MutableLiveData selectionModeData;
                if (statusVm != null) {
                    selectionModeData = statusVm.selectionMode;
                } else {
                    selectionModeData = null;
                }
                updateLiveDataRegistration(4, selectionModeData);
                int hideSelector;
                // Selection mode 1 removes the config selector (8), and any other value shows it
                // (0); for example, mode 2 gives selectorVisibility 0.
                if (BindingUtils.safeUnbox(selectionModeData != null ? (Integer) selectionModeData.getValue() : null) == 1) {
                    hideSelector = 1;
                } else {
                    hideSelector = 0;
                }
                if (modeFlags != 0L) {
                    dirtyFlags |= hideSelector != 0 ? 549755813888L : 274877906944L;
                }
                if (hideSelector != 0) {
                    selectorVisibility = 8;
                } else {
                    selectorVisibility = 0;
                }
            } else {
                selectorVisibility = 0;
            }
        } else {
            selectorVisibility = 0;
            uuidVisibility = 0;
            hasConfigName = 0;
            configMissing = 0;
            selectedConfigData = null;
            configItem = null;
            configName = null;
        }
        // 0x2644 joins the vpnRunning value (0x4), configModel (0x200), the labels value (0x40)
        // and labelModel (0x400), because the start button's text depends on the running state and
        // on the localized labels.
        long runningFlags = dirtyFlags & 0x2644L;
        boolean notRunning;
        boolean inputsEnabled;
        if (runningFlags != 0L) {
            MutableLiveData runningData;
            if (mainVm != null) {
                runningData = mainVm.vpnRunning;
            } else {
                runningData = null;
            }
            updateLiveDataRegistration(2, runningData);
            // notRunning is the negated running flag. Bit 0x8000000 then asks the label block for
            // the start label, and 0x4000000 asks for the stop label.
            notRunning = !BindingUtils.safeUnbox(runningData != null ? (Boolean) runningData.getValue() : null);
            if (runningFlags != 0L) {
                if (notRunning) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            // 0x2204 is narrowed to the running state itself, so a change to the labels alone
            // leaves the inputs' enabled state untouched.
            if ((dirtyFlags & 0x2204L) != 0L) {
                inputsEnabled = BindingUtils.safeUnbox(notRunning);
            } else {
                inputsEnabled = false;
            }
        } else {
            notRunning = false;
            inputsEnabled = false;
        }
        Spanned usernameHint;
        Spanned uuidHint;
        Spanned passwordHint;
        MutableLiveData labelsData;
        LocalizedStrings localizedStrings;
        // 0x2440 (initial, labelModel, labels value) refreshes the three input hints.
        if ((dirtyFlags & 0x2440L) != 0L) {
            if (labelVm != null) {
                labelsData = labelVm.strings;
            } else {
                labelsData = null;
            }
            // Slot 6 subscribes to the localized strings; their changes come back as localFieldId
            // 6 and set bit 0x40.
            updateLiveDataRegistration(6, labelsData);
            if (labelsData != null) {
                localizedStrings = (LocalizedStrings) labelsData.getValue();
            } else {
                localizedStrings = null;
            }
            LocalizedString uuidLabel;
            LocalizedString usernameLabel;
            LocalizedString passwordLabel;
            if (localizedStrings != null) {
                // Each lookup passes the app's own resource string as the fallback for its key.
                // When the strings LiveData holds no value, all three hints stay null.
                usernameLabel = localizedStrings.get("LBL_USERNAME",
                        usernameInput.getResources().getString(com.onionnetwork.pro.R.string.auth_username));
                passwordLabel = localizedStrings.get("LBL_PASSWORD",
                        passwordInput.getResources().getString(com.onionnetwork.pro.R.string.auth_password));
                uuidLabel = localizedStrings.get("LBL_UUID",
                        uuidInput.getResources().getString(com.onionnetwork.pro.R.string.auth_uuid));
            } else {
                usernameLabel = null;
                passwordLabel = null;
                uuidLabel = null;
            }
            if (usernameLabel != null) {
                String text = usernameLabel.text;
                usernameHint = HtmlFormatter.fromHtml("value", text, text, "fromHtml(...)");
            } else {
                usernameHint = null;
            }
            if (passwordLabel != null) {
                String text = passwordLabel.text;
                passwordHint = HtmlFormatter.fromHtml("value", text, text, "fromHtml(...)");
            } else {
                passwordHint = null;
            }
            if (uuidLabel != null) {
                String text = uuidLabel.text;
                uuidHint = HtmlFormatter.fromHtml("value", text, text, "fromHtml(...)");
            } else {
                uuidHint = null;
            }
        } else {
            localizedStrings = null;
            usernameHint = null;
            passwordHint = null;
            uuidHint = null;
            labelsData = null;
        }
        String username;
        String uuid;
        String password;
        // 0x28a2 joins loginModel (0x800) with the username (0x2), uuid (0x20) and password (0x80)
        // values. Each field then has its own narrower mask, so a change to one field rewrites
        // only that field's input.
        if ((dirtyFlags & 0x28a2L) != 0L) {
            if ((dirtyFlags & 0x2802L) != 0L) {
                MutableLiveData usernameData;
                if (loginVm != null) {
                    usernameData = loginVm.username;
                } else {
                    usernameData = null;
                }
                // Slot 1: username changes come back as localFieldId 1 and set bit 0x2.
                updateLiveDataRegistration(1, usernameData);
                if (usernameData != null) {
                    username = (String) usernameData.getValue();
                } else {
                    username = null;
                }
            } else {
                username = null;
            }
            if ((dirtyFlags & 0x2820L) != 0L) {
                MutableLiveData uuidData;
                if (loginVm != null) {
                    uuidData = loginVm.uuid;
                } else {
                    uuidData = null;
                }
                // Slot 5: UUID changes come back as localFieldId 5 and set bit 0x20.
                updateLiveDataRegistration(5, uuidData);
                if (uuidData != null) {
                    uuid = (String) uuidData.getValue();
                } else {
                    uuid = null;
                }
            } else {
                uuid = null;
            }
            if ((dirtyFlags & 0x2880L) != 0L) {
                MutableLiveData passwordData;
                if (loginVm != null) {
                    passwordData = loginVm.password;
                } else {
                    passwordData = null;
                }
                // Slot 7: password changes come back as localFieldId 7 and set bit 0x80.
                updateLiveDataRegistration(7, passwordData);
                if (passwordData != null) {
                    password = (String) passwordData.getValue();
                } else {
                    password = null;
                }
            } else {
                password = null;
            }
        } else {
            password = null;
            uuid = null;
            username = null;
        }
        int buttonRadius;
        int buttonColor;
        int inputColor;
        int textColor;
        int menuVisibility;
        int pageVisibility;
        int loggerVisibility;
        int updateVisibility;
        boolean showConnectionMode;
        int inputRadius;
        int borderColor;
        int iconColor;
        // 0x3109 joins the theme bits (0x8, 0x1000, 0x2000) with the selected-config bits (0x1,
        // 0x100), because the connection-mode text needs both the theme switch and the selected
        // config's mode.
        if ((dirtyFlags & 0x3109L) != 0L) {
            MutableLiveData themeData;
            if (themeVm != null) {
                // Unlike the other models, the theme LiveData is reached through a getter rather
                // than a field.
                themeData = themeVm.getThemeConfig();
            } else {
                themeData = null;
            }
            // Slot 3: theme changes come back as localFieldId 3 and set bit 0x8.
            updateLiveDataRegistration(3, themeData);
            ThemeConfig themeConfig;
            if (themeData != null) {
                themeConfig = (ThemeConfig) themeData.getValue();
            } else {
                themeConfig = null;
            }
            // 0x3008 leaves out the selected-config bits, so a config change alone does not
            // restyle any view.
            long themeFlags = dirtyFlags & 0x3008L;
            if (themeFlags != 0L) {
                ThemeValue textColorValue;
                ThemeValue iconColorValue;
                ThemeValue buttonRadiusValue;
                ThemeValue buttonColorValue;
                ThemeValue menuEnabledValue;
                ThemeValue pageEnabledValue;
                ThemeValue inputColorValue;
                ThemeValue inputRadiusValue;
                ThemeValue loggerEnabledValue;
                ThemeValue borderColorValue;
                ThemeValue updateEnabledValue;
                if (themeConfig != null) {
                    iconColorValue = themeConfig.getColor("APP_ICON_COLOR");
                    buttonRadiusValue = themeConfig.getInt("APP_BUTTON_RADIUS");
                    buttonColorValue = themeConfig.getColor("APP_BUTTON_COLOR");
                    menuEnabledValue = themeConfig.getBoolean("APP_BTN_MENU_ENABLED");
                    pageEnabledValue = themeConfig.getBoolean("APP_BTN_PAGE_ENABLED");
                    inputColorValue = themeConfig.getColor("APP_INPUT_COLOR");
                    inputRadiusValue = themeConfig.getInt("APP_INPUT_RADIUS");
                    loggerEnabledValue = themeConfig.getBoolean("APP_BTN_LOGGER_ENABLED");
                    borderColorValue = themeConfig.getColor("APP_BORDER_COLOR");
                    updateEnabledValue = themeConfig.getBoolean("APP_BTN_UPDATE_ENABLED");
                    textColorValue = themeConfig.getColor("APP_TEXT_COLOR");
                } else {
                    textColorValue = null;
                    inputRadiusValue = null;
                    inputColorValue = null;
                    borderColorValue = null;
                    updateEnabledValue = null;
                    buttonRadiusValue = null;
                    iconColorValue = null;
                    buttonColorValue = null;
                    pageEnabledValue = null;
                    menuEnabledValue = null;
                    loggerEnabledValue = null;
                }
                String iconColorText = iconColorValue != null ? (String) iconColorValue.value : null;
                Integer buttonRadiusBoxed = buttonRadiusValue != null ? (Integer) buttonRadiusValue.value : null;
                String buttonColorText = buttonColorValue != null ? (String) buttonColorValue.value : null;
                Boolean menuEnabledBoxed = menuEnabledValue != null ? (Boolean) menuEnabledValue.value : null;
                Boolean pageEnabledBoxed = pageEnabledValue != null ? (Boolean) pageEnabledValue.value : null;
                String inputColorText = inputColorValue != null ? (String) inputColorValue.value : null;
                Integer inputRadiusBoxed = inputRadiusValue != null ? (Integer) inputRadiusValue.value : null;
                Boolean loggerEnabledBoxed = loggerEnabledValue != null ? (Boolean) loggerEnabledValue.value : null;
                String borderColorText = borderColorValue != null ? (String) borderColorValue.value : null;
                Boolean updateEnabledBoxed = updateEnabledValue != null ? (Boolean) updateEnabledValue.value : null;
                String textColorText;
                if (textColorValue != null) {
                    textColorText = (String) textColorValue.value;
                } else {
                    textColorText = null;
                }
                // Each color is parsed from its theme text, with a default passed alongside; the
                // border color uses the overload without a default.
                iconColor = ColorUtils.parseColor(iconColorText, "#FFFFFF");
                buttonRadius = BindingUtils.safeUnbox(buttonRadiusBoxed);
                buttonColor = ColorUtils.parseColor(buttonColorText, "#1d242e73");
                boolean menuEnabled = BindingUtils.safeUnbox(menuEnabledBoxed);
                boolean pageEnabled = BindingUtils.safeUnbox(pageEnabledBoxed);
                inputColor = ColorUtils.parseColor(inputColorText, "#1d242e73");
                inputRadius = BindingUtils.safeUnbox(inputRadiusBoxed);
                boolean loggerEnabled = BindingUtils.safeUnbox(loggerEnabledBoxed);
                borderColor = ColorUtils.parseColor(borderColorText);
                boolean updateEnabled = BindingUtils.safeUnbox(updateEnabledBoxed);
                textColor = ColorUtils.parseColor(textColorText, "#FFFFFF");
                if (themeFlags != 0L) {
                    dirtyFlags |= menuEnabled ? 524288L : 262144L;
                }
                if ((dirtyFlags & 0x3008L) != 0L) {
                    dirtyFlags |= pageEnabled ? 2097152L : 1048576L;
                }
                if ((dirtyFlags & 0x3008L) != 0L) {
                    dirtyFlags |= loggerEnabled ? 33554432L : 16777216L;
                }
                if ((dirtyFlags & 0x3008L) != 0L) {
                    dirtyFlags |= updateEnabled ? 8589934592L : 4294967296L;
                }
                // A theme button is shown (0) when its flag is true and removed from layout (8)
                // when false; for example, APP_BTN_MENU_ENABLED false gives menuVisibility 8.
                menuVisibility = menuEnabled ? 0 : 8;
                pageVisibility = pageEnabled ? 0 : 8;
                loggerVisibility = loggerEnabled ? 0 : 8;
                updateVisibility = updateEnabled ? 0 : 8;
            } else {
                textColor = 0;
                inputRadius = 0;
                iconColor = 0;
                borderColor = 0;
                updateVisibility = 0;
                buttonRadius = 0;
                buttonColor = 0;
                menuVisibility = 0;
                pageVisibility = 0;
                inputColor = 0;
                loggerVisibility = 0;
            }
            ThemeValue connectionModeValue;
            if (themeConfig != null) {
                // The connection-mode switch is read whenever 0x3109 is dirty, even when only the
                // config changed, because the final text needs it in both cases.
                connectionModeValue = themeConfig.getBoolean("APP_SHOW_CONNECTION_MODE");
            } else {
                connectionModeValue = null;
            }
            showConnectionMode = BindingUtils.safeUnbox(connectionModeValue != null ? (Boolean) connectionModeValue.value : null);
            // 0x20000 marks that the mode is shown, and only then does the next block ask the
            // config for its connection mode.
            if ((dirtyFlags & 0x3109L) != 0L) {
                if (showConnectionMode) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            textColor = 0;
            inputRadius = 0;
            iconColor = 0;
            borderColor = 0;
            updateVisibility = 0;
            buttonRadius = 0;
            buttonColor = 0;
            menuVisibility = 0;
            pageVisibility = 0;
            inputColor = 0;
            loggerVisibility = 0;
            showConnectionMode = false;
        }
        String connectionMode;
        boolean passwordRequired;
        boolean usernameRequired;
        // 0x1000420000 combines steering bits set above: 0x400000 and 0x1000000000 (a config
        // exists) and 0x20000 (mode shown). The selected config is fetched again here because the
        // earlier config block may have been skipped, for example when only the theme changed.
        if ((dirtyFlags & 0x1000420000L) != 0L) {
            if (statusVm != null) {
                selectedConfigData = statusVm.selectedConfig;
            }
            updateLiveDataRegistration(0, selectedConfigData);
            if (selectedConfigData != null) {
                configItem = (ConfigItem) selectedConfigData.getValue();
            }
            // The password and username checks run only when a config exists. With no config they
            // stay false here and are forced to true further down.
            if ((0x400000L & dirtyFlags) != 0L && configItem != null) {
                passwordRequired = configItem.requiresPassword();
            } else {
                passwordRequired = false;
            }
            if ((0x1000000000L & dirtyFlags) != 0L && configItem != null) {
                usernameRequired = configItem.requiresUsername();
            } else {
                usernameRequired = false;
            }
            if ((dirtyFlags & 0x20000L) != 0L && configItem != null) {
                connectionMode = configItem.getConnectionMode();
            } else {
                connectionMode = null;
            }
        } else {
            passwordRequired = false;
            usernameRequired = false;
            connectionMode = null;
        }
        Spanned stopLabel;
        CharSequence configLabel;
        Spanned buttonLabel;
        // 0x4c000000 joins 0x8000000 (start label needed), 0x4000000 (stop label needed) and
        // 0x40000000 (no config name). Only the earlier blocks of this pass set those bits, so
        // this block must come after them.
        if ((dirtyFlags & 0x4c000000L) != 0L) {
            if (labelVm != null) {
                labelsData = labelVm.strings;
            }
            updateLiveDataRegistration(6, labelsData);
            if (labelsData != null) {
                localizedStrings = (LocalizedStrings) labelsData.getValue();
            }
            if ((dirtyFlags & 0x8000000L) != 0L) {
                LocalizedString label;
                if (localizedStrings != null) {
                    label = localizedStrings.get("LBL_BTN_START",
                            startVpnBtn.getResources().getString(com.onionnetwork.pro.R.string.btn_start_vpn));
                } else {
                    label = null;
                }
                if (label != null) {
                    String text = label.text;
                    buttonLabel = HtmlFormatter.fromHtml("value", text, text, "fromHtml(...)");
                } else {
                    buttonLabel = null;
                }
            } else {
                buttonLabel = null;
            }
            if ((dirtyFlags & 0x4000000L) != 0L) {
                LocalizedString label;
                if (localizedStrings != null) {
                    label = localizedStrings.get("LBL_BTN_STOP",
                            startVpnBtn.getResources().getString(com.onionnetwork.pro.R.string.btn_stop_vpn));
                } else {
                    label = null;
                }
                if (label != null) {
                    String text = label.text;
                    stopLabel = HtmlFormatter.fromHtml("value", text, text, "fromHtml(...)");
                } else {
                    stopLabel = null;
                }
            } else {
                stopLabel = null;
            }
            if ((dirtyFlags & 0x40000000L) != 0L) {
                LocalizedString label;
                if (localizedStrings != null) {
                    label = localizedStrings.get("LBL_CHOOSE_CONFIG",
                            configNameText.getResources().getString(com.onionnetwork.pro.R.string.choose_config));
                } else {
                    label = null;
                }
                if (label != null) {
                    String text = label.text;
                    configLabel = HtmlFormatter.fromHtml("value", text, text, "fromHtml(...)");
                } else {
                    configLabel = null;
                }
            } else {
                configLabel = null;
            }
        } else {
            buttonLabel = null;
            configLabel = null;
            stopLabel = null;
        }
        // When the theme/config mask is dirty, the switch off gives an empty string and the switch
        // on gives the config's connection mode. That mode is null when no config is selected.
        // Outside the mask the value is never written.
        String connectionModeText = (dirtyFlags & 0x3109L) != 0L ? !showConnectionMode ? "" : connectionMode : null;
        long layoutFlags = dirtyFlags & 0x2101L;
        int passwordLayoutVisibility;
        int usernameLayoutVisibility;
        if (layoutFlags != 0L) {
            // Without a selected config every input row is shown.
            if (configMissing != 0) {
                passwordRequired = true;
            }
            if (configMissing != 0) {
                usernameRequired = true;
            }
            if (layoutFlags != 0L) {
                // The two bits record which branch of each requirement was taken; the visibility
                // values follow directly from the booleans below.
                dirtyFlags |= passwordRequired ? 32768L : 16384L;
            }
            if ((dirtyFlags & 0x2101L) != 0L) {
                dirtyFlags |= usernameRequired ? 536870912L : 268435456L;
            }
            // Example: a config that needs a password but no username gives
            // passwordLayoutVisibility 0 and usernameLayoutVisibility 8, while with no config both
            // are 0.
            passwordLayoutVisibility = passwordRequired ? 0 : 8;
            if (!usernameRequired) {
                usernameLayoutVisibility = 8;
            } else {
                usernameLayoutVisibility = 0;
            }
        } else {
            passwordLayoutVisibility = 0;
            usernameLayoutVisibility = 0;
        }
        // The start label was built only when not running. When the VPN is running it is replaced
        // by the stop label, so the button reads stop while the VPN is up. Outside this mask the
        // label is reset to null and never written.
        long buttonLabelFlags = dirtyFlags & 0x2644L;
        if (buttonLabelFlags != 0L) {
            if (!notRunning) {
                buttonLabel = stopLabel;
            }
        } else {
            buttonLabel = null;
        }
        // A config name, when present, wins over the localized choose-config label. A selected
        // config whose name is null shows the localized label instead.
        long configLabelFlags = dirtyFlags & 0x2541L;
        if (configLabelFlags != 0L) {
            if (hasConfigName != 0) {
                configLabel = configName;
            }
        } else {
            configLabel = null;
        }
        if ((dirtyFlags & 0x3008L) != 0L) {
            // Text color tints the icons of the four icon buttons and colors all text and hints.
            // Icon color tints the selector and input-row icons. Button and input colors with the
            // border color form the backgrounds and strokes.
            BindingAdapters.setImageTint(loggerIcon, textColor);
            loggerButton.setVisibility(loggerVisibility);
            BindingAdapters.setBackgroundTint(loggerButton, buttonColor);
            // The integer theme radius is widened to float; for example, APP_BUTTON_RADIUS 12
            // gives 12.0 on all five buttons, while the selector and input rows use the input
            // radius.
            float buttonCornerRadius = buttonRadius;
            BindingAdapters.setCornerRadius(loggerButton, buttonCornerRadius);
            BindingAdapters.setImageTint(menuIcon, textColor);
            menuButton.setVisibility(menuVisibility);
            BindingAdapters.setBackgroundTint(menuButton, buttonColor);
            BindingAdapters.setCornerRadius(menuButton, buttonCornerRadius);
            BindingAdapters.setImageTint(pageIcon, textColor);
            pageButton.setVisibility(pageVisibility);
            BindingAdapters.setBackgroundTint(pageButton, buttonColor);
            BindingAdapters.setCornerRadius(pageButton, buttonCornerRadius);
            updateButton.setVisibility(updateVisibility);
            BindingAdapters.setBackgroundTint(updateButton, buttonColor);
            BindingAdapters.setCornerRadius(updateButton, buttonCornerRadius);
            BindingAdapters.setImageTint(updateIcon, textColor);
            startVpnBtn.setTextColor(textColor);
            BindingAdapters.setBackgroundTint(startVpnBtn, buttonColor);
            BindingAdapters.setCornerRadius(startVpnBtn, buttonCornerRadius);
            BindingAdapters.setBackgroundTint(configSelector, inputColor);
            BindingAdapters.setStrokeColor(configSelector, borderColor);
            float inputCornerRadius = inputRadius;
            BindingAdapters.setCornerRadius(configSelector, inputCornerRadius);
            BindingAdapters.setImageTint(configIcon, iconColor);
            BindingAdapters.setImageTint(configArrow, iconColor);
            this.connectionModeText.setTextColor(textColor);
            configNameText.setTextColor(textColor);
            passwordInput.setTextColor(textColor);
            passwordInput.setHintTextColor(textColor);
            uuidInput.setTextColor(textColor);
            uuidInput.setHintTextColor(textColor);
            usernameInput.setTextColor(textColor);
            usernameInput.setHintTextColor(textColor);
            BindingAdapters.setBackgroundTint(passwordLayout, inputColor);
            BindingAdapters.setStrokeColor(passwordLayout, borderColor);
            BindingAdapters.setCornerRadius(passwordLayout, inputCornerRadius);
            BindingAdapters.setImageTint(passwordIcon, iconColor);
            BindingAdapters.setImageTint(passwordEndIcon, iconColor);
            BindingAdapters.setBackgroundTint(usernameLayout, inputColor);
            BindingAdapters.setStrokeColor(usernameLayout, borderColor);
            BindingAdapters.setCornerRadius(usernameLayout, inputCornerRadius);
            BindingAdapters.setImageTint(usernameIcon, iconColor);
            BindingAdapters.setBackgroundTint(uuidLayout, inputColor);
            BindingAdapters.setStrokeColor(uuidLayout, borderColor);
            BindingAdapters.setCornerRadius(uuidLayout, inputCornerRadius);
            BindingAdapters.setImageTint(uuidIcon, iconColor);
            BindingAdapters.setImageTint(uuidEndIcon, iconColor);
        }
        // 0x2000 is only set for the initial pass, so listeners are attached once.
        if ((0x2000L & dirtyFlags) != 0L) {
            // Text watchers and click listeners are attached here only, never in a later pass, so
            // setting them again elsewhere would add a second watcher to each input.
            BindingAdapters.setOnClick(loggerButton, this.mCallback17);
            BindingAdapters.setOnClick(menuButton, this.mCallback20);
            BindingAdapters.setOnClick(pageButton, this.mCallback18);
            BindingAdapters.setOnClick(updateButton, this.mCallback16);
            BindingAdapters.setOnClick(startVpnBtn, this.mCallback15);
            configSelector.setOnClickListener(this.mCallback13);
            BindingAdapters.setTextWatcher(passwordInput, this.mCallback14);
            BindingAdapters.setTextWatcher(uuidInput, this.mCallback21);
            BindingAdapters.setTextWatcher(usernameInput, this.mCallback19);
        }
        // The start button's text is written only under the running/labels mask, so a theme change
        // does not reset it.
        if (buttonLabelFlags != 0L) {
            TextViewBindingAdapter.setText(startVpnBtn, buttonLabel);
        }
        if ((dirtyFlags & 0x2110L) != 0L) {
            // Only statusModel and selectionMode changes (or the first pass) touch the selector's
            // visibility.
            configSelector.setVisibility(selectorVisibility);
        }
        if ((dirtyFlags & 0x3109L) != 0L) {
            TextViewBindingAdapter.setText(this.connectionModeText, connectionModeText);
        }
        if (configLabelFlags != 0L) {
            TextViewBindingAdapter.setText(configNameText, configLabel);
        }
        // All three inputs are disabled while the VPN is running; for example, vpnRunning true
        // gives notRunning false and setEnabled(false).
        if ((dirtyFlags & 0x2204L) != 0L) {
            passwordInput.setEnabled(inputsEnabled);
            uuidInput.setEnabled(inputsEnabled);
            usernameInput.setEnabled(inputsEnabled);
        }
        if ((dirtyFlags & 0x2440L) != 0L) {
            passwordInput.setHint(passwordHint);
            uuidInput.setHint(uuidHint);
            usernameInput.setHint(usernameHint);
        }
        // Each input's text is rewritten only when its own value or the login model changed.
        if ((dirtyFlags & 0x2880L) != 0L) {
            TextViewBindingAdapter.setText(passwordInput, password);
        }
        if ((dirtyFlags & 0x2820L) != 0L) {
            TextViewBindingAdapter.setText(uuidInput, uuid);
        }
        if ((dirtyFlags & 0x2802L) != 0L) {
            TextViewBindingAdapter.setText(usernameInput, username);
        }
        if ((dirtyFlags & 0x2101L) != 0L) {
            // These write the visibilities computed under 0x2101; with no config the password and
            // username rows are shown and the UUID row is hidden.
            passwordLayout.setVisibility(passwordLayoutVisibility);
            usernameLayout.setVisibility(usernameLayoutVisibility);
            uuidLayout.setVisibility(uuidVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        switch (localFieldId) {
            case 0: {
                // Slot 0 is handled inline with the same rule as the helper methods: only fieldId
                // 0 sets its bit.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 1: {
                return this.onUsernameChanged(fieldId);
            }
            case 2: {
                return this.onVpnRunningChanged(fieldId);
            }
            case 3: {
                return this.onThemeChanged(fieldId);
            }
            case 4: {
                return this.onSelectionModeChanged(fieldId);
            }
            case 5: {
                return this.onUuidChanged(fieldId);
            }
            case 6: {
                return this.onLabelsChanged(fieldId);
            }
            case 7: {
                return this.onPasswordChanged(fieldId);
            }
            default:
                return false;
        }
    }

    @Override
    public final void setStatusModel(ConfigListViewModel statusModel) {
        this.statusModel = statusModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        super.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setConfigModel(MainViewModel configModel) {
        this.configModel = configModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x200L;
        }
        super.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void setLabelModel(ConfigStateHolder labelModel) {
        this.labelModel = labelModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x400L;
        }
        super.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void setLoginModel(LogSettings loginModel) {
        this.loginModel = loginModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x800L;
        }
        super.notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * A theme value change marks bit 0x8, which restyles every themed view and refreshes the
     * connection-mode text.
     */
    public final boolean onThemeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    /**
     * A selection-mode change marks bit 0x10, which recomputes only the selector's visibility.
     */
    public final boolean onSelectionModeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * A running-state change marks bit 0x4, which swaps the start/stop text and toggles whether
     * the inputs are enabled.
     */
    public final boolean onVpnRunningChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * A labels change marks bit 0x40, which refreshes the hints, the button text and the config
     * label.
     */
    public final boolean onLabelsChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * A password value change marks bit 0x80, which rewrites the password input only.
     */
    public final boolean onPasswordChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * A username value change marks bit 0x2, which rewrites the username input only.
     */
    public final boolean onUsernameChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    /**
     * A UUID value change marks bit 0x20, which rewrites the UUID input only.
     */
    public final boolean onUuidChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
}
