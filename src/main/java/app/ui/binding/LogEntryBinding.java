/*
 * Binds one log record and the app theme to a single text row. The constructor maps the row's
 * views, marks an initial pass and requests a rebind. executeBindings takes the pending dirty bits
 * and uses them to choose the work. It formats the record as "[HH:mm:ss] message" HTML, reads
 * APP_TEXT_COLOR from the view model's theme live data and colors the text, using white when no
 * theme color is present. onFieldChange and setViewModel only set dirty bits, so each change is
 * applied by the next executeBindings pass.
 */
package app.ui.binding;

import android.os.Build;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.lifecycle.MutableLiveData;

import com.onionnetwork.pro.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.viewmodel.ConfigLiveDataHolder;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import databinding.BindingUtils;
import databinding.TextViewBindingAdapter;
import log.LogRecord;
import app.util.ColorUtils;

/**
 * Meaning of the dirty bits: 0x1 is set when the theme live value changes, 0x4 when a view model
 * is set, and 0x8 on the first pass. 0x2 also selects the text update. 0x10 and 0x20 are set only
 * on the local copy inside executeBindings, to record which color branch was taken.
 */
public final class LogEntryBinding extends BaseLogBinding {

    // dirty flag
    public long dirtyFlags = -1L;

    public LogEntryBinding(View root) {
        // Two binding slots are mapped: index 0 is the root LinearLayout and index 1 is the
        // message TextView handed to the base class.
        this(root, BindingUtils.mapBindings(root, 2, null));
    }

    private LogEntryBinding(View root, Object[] bindings) {

        super(root, (TextView) bindings[1]);

        // root layout
        ((LinearLayout) bindings[0]).setTag(null);

        // set TextView;
        logText.setTag(null);

        // set View holder key and bind instance of this
        // to root instance;
        root.setTag(R.id.dataBinding, this);

        // mark every binding as dirty
        synchronized (this) {
            // 0x8 is part of both the text mask 0xa and the color mask 0xd, so the first pass sets
            // both the text and its color.
            dirtyFlags = 0x8L;
        }

        // schedule the first binding pass
        requestRebind();
    }

    @Override
    public final void executeBindings() {

        boolean hasLoggerFgColor = true;
        long dirtyFlag;

        synchronized (this) {

            // Reading and clearing the bits under the lock means a change that arrives during this
            // pass sets new bits and gets its own pass instead of being lost.
            dirtyFlag = dirtyFlags;
            dirtyFlags = 0;
        }

        String themeColor;

        // get record and live holder;
        LogRecord record = this.mRecord;
        ConfigLiveDataHolder liveHolder = this.mViewModel;

        Spanned messageText;

        // set log text info value
        if ((dirtyFlag & 0xaL) != 0x0L && record != null) {
            // For example, format "%d entries" with args [3] and a local time of 14:05:09 gives
            // "[14:05:09] 3 entries", which is then parsed as legacy HTML.
            try {

                // "[time] message"
                messageText = HtmlCompat.fromHtml(String.format("[%s] %s",

                        // 24 hour time of the record
                        new SimpleDateFormat("HH:mm:ss", Locale.ROOT)

                                // pass milliseconds timestamp
                                .format(new Date(record.time)),

                        // pass content,format with any match
                        // arguments
                        String.format(record.format, Arrays.copyOf(record.args, record.args.length))), HtmlCompat.FROM_HTML_MODE_LEGACY);
            } catch (Exception e) {

                // A format/argument mismatch or other failure shows the exception text instead; a
                // null message becomes empty text.
                var message = e.getMessage();

                // show the exception message instead
                messageText = HtmlCompat.fromHtml(message == null ? "" : message, HtmlCompat.FROM_HTML_MODE_LEGACY);
            }
        } else {
            // Without a record, or when no text bit is set, the text stays null; if a text bit is
            // set, the view is cleared below.
            messageText = null;
        }

        // get color holder result
        if ((dirtyFlag & 0xdL) != 0x0L) {

            // get theme configuration;
            MutableLiveData holderState = liveHolder != null ? liveHolder.getThemeConfig() : null;

            // register color state listener;
            updateLiveDataRegistration(0, holderState);
            // Registering slot 0 makes later changes to this live data reach onFieldChange with
            // localFieldId 0, which sets bit 0x1.
            ThemeConfig themeConfig = holderState != null ? (ThemeConfig) holderState.getValue() : null;

            ThemeValue holderText = themeConfig != null ? themeConfig.get("APP_TEXT_COLOR") : null;

            themeColor = holderText != null ? (String) holderText.value : null;

            hasLoggerFgColor = themeColor != null;

            // The chosen branch is stored in the local flag: 0x20 means a theme color string
            // exists and will be parsed, 0x10 means the white fallback.
            if ((dirtyFlag & 0xdL) != 0x0L) {

                if (hasLoggerFgColor) {
                    dirtyFlag |= 0x20L;
                } else {
                    dirtyFlag |= 0x10L;
                }
            }
        } else {
            themeColor = null;
            hasLoggerFgColor = false;
        }

        // set log info fg color
        int themeColorInt = (dirtyFlag & 0x20L) != 0L ? ColorUtils.parseColor(themeColor) : 0;

        // Non-zero when the theme value changed (0x1), the view model was replaced (0x4) or on the
        // first pass (0x8); only then is the text color written.
        long logColor = (dirtyFlag & 0xdL);

        // falls back to white without a theme text color
        int messageFgColor = 0;
        if (logColor != 0L) {
            if (hasLoggerFgColor) {
                messageFgColor = themeColorInt;
            } else {
                View view = logText;
                // Context.getColor exists from API 23; older devices read the color through
                // Resources.
                messageFgColor = Build.VERSION.SDK_INT >= 23
                        ? view.getContext().getColor(R.color.white)
                        : view.getResources().getColor(R.color.white);
            }
        }

        if ((dirtyFlag & 0xaL) != 0L) {
            // A null messageText clears the row when a text bit is set but no record is bound.
            TextViewBindingAdapter.setText(logText, messageText);
        }

        if (logColor != 0L) {

            // set message text color
            logText.setTextColor(messageFgColor);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {

            // True while any bit is still set, i.e. until executeBindings has taken the pending
            // changes.
            if (dirtyFlags != 0x0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        // Only slot 0, the theme live data, is registered here, so any other slot reports no
        // change and causes no rebind.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setViewModel(ConfigLiveDataHolder viewModel) {

        this.mViewModel = viewModel;
        synchronized (this) {

            dirtyFlags |= 0x4L;
        }
        // Property id 1 is announced to listeners before the rebind is scheduled.
        notifyPropertyChanged(0x1);
        requestRebind();
    }
}
