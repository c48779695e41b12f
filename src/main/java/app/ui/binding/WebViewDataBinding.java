/*
 * Pushes view-model state into a WebView page by calling named JavaScript listener functions in
 * it. A bitmask of dirty flags records which observed live data or bound models changed, and
 * executeBindings reads and forwards only the affected values. Bound models arrive through the
 * five setters, each of which sets its own bit and requests a rebind. Live data changes return
 * through onFieldChange, which dispatches by registration index to the mark methods. When the
 * theme data or any bound model changes, the layout string under APP_LAYOUT_WEBVIEW is read and
 * passed with all five models to WebViewUpdater after the listener calls.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.MutableLiveData;

import com.onionnetwork.pro.R;

import java.util.HashMap;
import java.util.Locale;

import account.ConnectionStats;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.ErrorMessage;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;
import databinding.BindingUtils;
import app.event.EmptyEvent;
import json.JsonConverter;
import strings.StringTemplate;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import webview.WebViewUpdater;

public final class WebViewDataBinding extends WebViewBindingBase {
    // One bit per observed live data and per bound variable that still has to be applied
    public long dirtyFlags = -1L;

    /**
     * The first mapped view is cast to WebView for the base class, its tag is cleared, and this
     * binding is stored on the root under R.id.dataBinding. The field's starting value of -1 is
     * replaced by bit 16 alone. Every mask in executeBindings includes bit 16, so the first pass
     * reads every value, and requestRebind schedules that pass.
     */
    public WebViewDataBinding(View view) {
        super(view, (WebView) BindingUtils.mapBindings(view, 1, null)[0]);
        this.webView.setTag((Object) null);
        view.setTag((int) R.id.dataBinding, (Object) this);
        synchronized (this) {
            this.dirtyFlags = 65536L;
        }
        requestRebind();
    }

    /**
     * Only field id 0 counts: it sets bit 9 (512), tested with 0x18200 for the checkUserStarted
     * registration, and returns true. Any other id changes nothing and returns false.
     */
    public final boolean markUserStartedDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 6 (64), the bit of the vpnStarted registration, for field id 0 only.
     */
    public final boolean markVpnStartedDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 2 (4), the bit of the vpnStopped registration, for field id 0 only.
     */
    public final boolean markVpnStoppedDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override 
    public final void executeBindings() {
        long flags;
        // Flags are copied and cleared in one locked step. A bit marked while this pass runs
        // therefore survives and is handled by the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bound models are copied to locals once, so a setter called during this pass affects only
        // the next one.
        ConfigLiveDataHolder configLiveDataHolder = this.config;
        ConfigListViewModel configListViewModel = this.vpnState;
        ConfigStateHolder configStateHolder = this.logModel;
        LogSettings logSettings = this.sessionModel;
        MainViewModel mainViewModel = this.connectionModel;
        // 0x1f880 is bit 7 (theme live data), bits 11 to 15 (the five bound models) and bit 16
        // (first pass). For example, setting only the session model gives flags 16384, which is
        // bit 14, so the layout is re-read and WebViewUpdater runs again at the end.
        boolean layoutChanged = (0x1f880L & flags) != 0L;
        String layout;
        if (layoutChanged) {
            MutableLiveData themeData = configLiveDataHolder != null ? configLiveDataHolder.getThemeConfig() : null;
            // Registering under index 7 means theme changes come back to onFieldChange as case 7.
            // A null holder registers null.
            updateLiveDataRegistration(7, themeData);
            ThemeConfig themeConfig = themeData != null ? (ThemeConfig) themeData.getValue() : null;
            ThemeValue layoutValue = themeConfig != null ? themeConfig.get("APP_LAYOUT_WEBVIEW") : null;
            layout = layoutValue != null ? (String) layoutValue.value : null;
        } else {
            layout = null;
        }
        EmptyEvent configClickEvent = null;
        // 0x11100 is bits 8 (click live data), 12 (vpnState model) and 16. Every one of them is
        // also in the outer mask, so the click event is read exactly when one of these three bits
        // is set.
        if ((0x1f980L & flags) != 0L && (flags & 0x11100L) != 0L) {
            MutableLiveData configClickData = configListViewModel != null ? configListViewModel.configClickEvent : null;
            updateLiveDataRegistration(8, configClickData);
            if (configClickData != null) {
                configClickEvent = (EmptyEvent) configClickData.getValue();
            }
        }
        String vpnStateText;
        EmptyEvent checkUserModelEvent;
        EmptyEvent vpnStoppedEvent;
        EmptyEvent errorToastEvent;
        EmptyEvent messageErrorEvent;
        EmptyEvent newLogEvent;
        EmptyEvent vpnStartedEvent;
        EmptyEvent userStartedEvent;
        EmptyEvent successToastEvent;
        // 0x1feff covers every registration bit except 8, plus the bound-model and first-pass
        // bits. Each inner mask pairs one live data bit with bit 15 (connection model set) and bit
        // 16. Replacing the MainViewModel therefore re-reads and re-registers all nine of its live
        // data, each under the index equal to its bit.
        if ((0x1feffL & flags) != 0L) {
            if ((flags & 0x18001L) != 0L) {
                MutableLiveData vpnStateData = mainViewModel != null ? mainViewModel.connectionState : null;
                updateLiveDataRegistration(0, vpnStateData);
                vpnStateText = vpnStateData != null ? (String) vpnStateData.getValue() : null;
            } else {
                vpnStateText = null;
            }
            if ((flags & 0x18002L) != 0L) {
                MutableLiveData checkUserModelData = mainViewModel != null ? mainViewModel.checkUserModel : null;
                updateLiveDataRegistration(1, checkUserModelData);
                checkUserModelEvent = checkUserModelData != null ? (EmptyEvent) checkUserModelData.getValue() : null;
            } else {
                checkUserModelEvent = null;
            }
            if ((flags & 0x18004L) != 0L) {
                MutableLiveData vpnStoppedData = mainViewModel != null ? mainViewModel.vpnStopped : null;
                updateLiveDataRegistration(2, vpnStoppedData);
                vpnStoppedEvent = vpnStoppedData != null ? (EmptyEvent) vpnStoppedData.getValue() : null;
            } else {
                vpnStoppedEvent = null;
            }
            if ((flags & 0x18008L) != 0L) {
                MutableLiveData errorToastData = mainViewModel != null ? mainViewModel.showErrorToast : null;
                updateLiveDataRegistration(3, errorToastData);
                errorToastEvent = errorToastData != null ? (EmptyEvent) errorToastData.getValue() : null;
            } else {
                errorToastEvent = null;
            }
            if ((flags & 0x18010L) != 0L) {
                MutableLiveData messageErrorData = mainViewModel != null ? mainViewModel.errorMessage : null;
                updateLiveDataRegistration(4, messageErrorData);
                messageErrorEvent = messageErrorData != null ? (EmptyEvent) messageErrorData.getValue() : null;
            } else {
                messageErrorEvent = null;
            }
            if ((flags & 0x18020L) != 0L) {
                MutableLiveData newLogData = mainViewModel != null ? mainViewModel.newLog : null;
                updateLiveDataRegistration(5, newLogData);
                newLogEvent = newLogData != null ? (EmptyEvent) newLogData.getValue() : null;
            } else {
                newLogEvent = null;
            }
            if ((flags & 0x18040L) != 0L) {
                MutableLiveData vpnStartedData = mainViewModel != null ? mainViewModel.vpnStarted : null;
                updateLiveDataRegistration(6, vpnStartedData);
                vpnStartedEvent = vpnStartedData != null ? (EmptyEvent) vpnStartedData.getValue() : null;
            } else {
                vpnStartedEvent = null;
            }
            if ((flags & 0x18200L) != 0L) {
                MutableLiveData userStartedData = mainViewModel != null ? mainViewModel.checkUserStarted : null;
                updateLiveDataRegistration(9, userStartedData);
                userStartedEvent = userStartedData != null ? (EmptyEvent) userStartedData.getValue() : null;
            } else {
                userStartedEvent = null;
            }
            if ((flags & 0x18400L) != 0L) {
                MutableLiveData successToastData = mainViewModel != null ? mainViewModel.showSuccessToast : null;
                updateLiveDataRegistration(10, successToastData);
                successToastEvent = successToastData != null ? (EmptyEvent) successToastData.getValue() : null;
            } else {
                successToastEvent = null;
            }
        } else {
            userStartedEvent = null;
            newLogEvent = null;
            vpnStartedEvent = null;
            errorToastEvent = null;
            messageErrorEvent = null;
            successToastEvent = null;
            vpnStateText = null;
            checkUserModelEvent = null;
            vpnStoppedEvent = null;
        }
        if ((flags & 0x18200L) != 0L) {
            // The event is skipped once its handled flag is set. Otherwise its content is fetched
            // through getContentIfNotHandled and the page listener is called with no arguments.
            if (userStartedEvent != null && !userStartedEvent.handled) {
                userStartedEvent.getContentIfNotHandled();
                this.webView.evaluateJavascript("javascript:try { dtCheckUserStartedListener() } catch(e) { console.log(e) }", null);
            }
        }
        if ((flags & 0x18002L) != 0L) {
            if (checkUserModelEvent != null && !checkUserModelEvent.handled) {
                ConnectionStats stats = (ConnectionStats) checkUserModelEvent.getContentIfNotHandled();
                String json;
                // A null payload leaves json null, which escapeJs returns unchanged.
                if (stats != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("username", stats.username);
                    Locale locale = Locale.ENGLISH;
                    // %02d under Locale.ENGLISH pads to at least two ASCII digits: 3 becomes 03,
                    // while 12 and 150 stay as they are. The counts reach the page as strings, not
                    // numbers.
                    map.put("count_connections", String.format(locale, "%02d", Integer.valueOf(stats.connectionCount)));
                    map.put("limit_connections", String.format(locale, "%02d", Integer.valueOf(stats.connectionLimit)));
                    map.put("expiration_date", stats.expirationDate);
                    map.put("expiration_days", String.format(locale, "%02d", Integer.valueOf(stats.expirationDays)));
                    json = new JsonConverter().toJson(map);
                } else {
                    json = null;
                }
                // Escaping keeps quotes, backslashes and line breaks in the JSON from ending the
                // single-quoted argument early. The try/catch logs an error from a missing or
                // failing page function to the console instead of throwing out of the script.
                this.webView.evaluateJavascript("javascript:try { " + StringTemplate.concat("dtCheckUserModelListener('", escapeJs(json), "')") + " } catch(e) { console.log(e) }", null);
            }
        }
        // Unlike the other events, the click event has no handled check. It is sent on every pass
        // where bit 8, 12 or 16 is set and the value is non-null.
        if ((0x11100L & flags) != 0L && configClickEvent != null) {
            this.webView.evaluateJavascript("javascript:try { dtConfigClickListener() } catch(e) { console.log(e) }", null);
        }
        if ((flags & 0x18010L) != 0L) {
            if (messageErrorEvent != null && !messageErrorEvent.handled) {
                ErrorMessage errorMessage = (ErrorMessage) messageErrorEvent.getContentIfNotHandled();
                // The whole ErrorMessage object is serialized, so the page receives whatever
                // fields JsonConverter emits for it.
                String errorJson = errorMessage != null ? new JsonConverter().toJson(errorMessage) : null;
                this.webView.evaluateJavascript("javascript:try { " + StringTemplate.concat("dtMessageErrorListener('", escapeJs(errorJson), "')") + " } catch(e) { console.log(e) }", null);
            }
        }
        if ((flags & 0x18020L) != 0L) {
            if (newLogEvent != null && !newLogEvent.handled) {
                newLogEvent.getContentIfNotHandled();
                this.webView.evaluateJavascript("javascript:try { dtOnNewLogListener() } catch(e) { console.log(e) }", null);
            }
        }
        if ((flags & 0x18008L) != 0L) {
            if (errorToastEvent != null && !errorToastEvent.handled) {
                // The toast content is cast to String and escaped before being placed in the
                // single-quoted argument.
                String str4 = (String) errorToastEvent.getContentIfNotHandled();
                this.webView.evaluateJavascript("javascript:try { " + StringTemplate.concat("dtShowErrorToastListener('", escapeJs(str4), "')") + " } catch(e) { console.log(e) }", null);
            }
        }
        if ((flags & 0x18400L) != 0L) {
            if (successToastEvent != null && !successToastEvent.handled) {
                this.webView.evaluateJavascript("javascript:try { " + StringTemplate.concat("dtShowSuccessToastListener('", escapeJs((String) successToastEvent.getContentIfNotHandled()), "')") + " } catch(e) { console.log(e) }", null);
            }
        }
        if ((flags & 0x18040L) != 0L) {
            if (vpnStartedEvent != null && !vpnStartedEvent.handled) {
                vpnStartedEvent.getContentIfNotHandled();
                this.webView.evaluateJavascript("javascript:try { dtVpnStartedSuccessListener() } catch(e) { console.log(e) }", null);
            }
        }
        if ((flags & 0x18001L) != 0L) {
            // This is sent on every pass with bit 0, 15 or 16 set, with no event check. A null
            // state passes through escapeJs as null, and string concatenation turns it into the
            // text null, giving dtVpnStateListener('null').
            String str5 = "dtVpnStateListener('" + escapeJs(vpnStateText) + "')";
            this.webView.evaluateJavascript("javascript:try { " + str5 + " } catch(e) { console.log(e) }", null);
        }
        if ((flags & 0x18004L) != 0L) {
            if (vpnStoppedEvent != null && !vpnStoppedEvent.handled) {
                vpnStoppedEvent.getContentIfNotHandled();
                this.webView.evaluateJavascript("javascript:try { dtVpnStoppedSuccessListener() } catch(e) { console.log(e) }", null);
            }
        }
        // Runs after all listener calls in the pass. If the holder or theme entry is missing, a
        // null layout is still passed on.
        if (layoutChanged) {
            WebViewUpdater.update(this.webView, layout, mainViewModel, configListViewModel, configLiveDataHolder, configStateHolder, logSettings);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first, since doing so after the quote step would double the
        // backslashes that step just added. Example: it's becomes it\'s, and a newline becomes a
        // backslash followed by n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override 
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after any mark or setter sets a bit.
            return this.dirtyFlags != 0;
        }
    }

    @Override 
    public final boolean onFieldChange(int i, int fieldId, Object obj) {
        // The case number is the index given to updateLiveDataRegistration, and each case sets the
        // bit with that number. For example, case 7 goes to markConnectionDirty, which sets 128
        // (bit 7, the theme registration). Case 0 is handled inline, setting bit 0 for the
        // connection state.
        switch (i) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                    return true;
                }
                return false;
            case 1:
                return markConfigDirty(fieldId);
            case 2:
                return markVpnStoppedDirty(fieldId);
            case 3:
                return markErrorToastDirty(fieldId);
            case 4:
                return markMessageErrorDirty(fieldId);
            case 5:
                return markLogEventDirty(fieldId);
            case 6:
                return markVpnStartedDirty(fieldId);
            case 7:
                return markConnectionDirty(fieldId);
            case 8:
                return markNewLogDirty(fieldId);
            case 9:
                return markUserStartedDirty(fieldId);
            case 10:
                return markSuccessToastDirty(fieldId);
            default:
                return false;
        }
    }

    @Override 
    public final void setConfig(ConfigLiveDataHolder configLiveDataHolder) {
        // Bit 11 (2048) appears only in the layout mask, so a new config holder only re-reads the
        // layout and calls WebViewUpdater again.
        this.config = configLiveDataHolder;
        synchronized (this) {
            this.dirtyFlags |= 2048;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override 
    public final void setVpnState(ConfigListViewModel configListViewModel) {
        // Bit 12 (4096) drives both the layout update and a re-read of configClickEvent from the
        // new model.
        this.vpnState = configListViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4096;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override 
    public final void setConnectionModel(MainViewModel mainViewModel) {
        // Bit 15 (32768) re-reads all nine MainViewModel live data and the layout. The vpn state
        // listener is called even if the state text is unchanged.
        this.connectionModel = mainViewModel;
        synchronized (this) {
            this.dirtyFlags |= 32768;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override 
    public final void setLogModel(ConfigStateHolder configStateHolder) {
        // Bit 13 (8192) is only in the layout mask, so this re-runs just the layout update.
        this.logModel = configStateHolder;
        synchronized (this) {
            this.dirtyFlags |= 8192;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override 
    public final void setSessionModel(LogSettings logSettings) {
        // Bit 14 (16384) is only in the layout mask, so this re-runs just the layout update.
        this.sessionModel = logSettings;
        synchronized (this) {
            this.dirtyFlags |= 16384;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    /**
     * Sets bit 7 (128), the theme registration's bit, which drives the layout re-read, for field
     * id 0 only.
     */
    public final boolean markConnectionDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 8 (256), the configClickEvent registration's bit, for field id 0 only.
     */
    public final boolean markNewLogDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 1 (2), the checkUserModel registration's bit, for field id 0 only.
     */
    public final boolean markConfigDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 4 (16), the errorMessage registration's bit, for field id 0 only.
     */
    public final boolean markMessageErrorDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 5 (32), the newLog registration's bit, for field id 0 only.
     */
    public final boolean markLogEventDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 3 (8), the showErrorToast registration's bit, for field id 0 only.
     */
    public final boolean markErrorToastDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 10 (1024), the showSuccessToast registration's bit, for field id 0 only.
     */
    public final boolean markSuccessToastDirty(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }
}
