/*
 * Binds a log panel: a card with a title, a log icon, a refresh button and a RecyclerView of
 * records. It watches three live data sources through registration slots: 0 for the record list, 1
 * for the theme and 2 for the localized strings. A change in any of them sets a dirty bit through
 * onFieldChange, and so does a new model set through a setter. executeBindings takes all pending
 * bits at once and updates only the parts those bits select: theme colors, header text and the
 * record list. The refresh button's click goes through mCallback to onClick, which asks the
 * records model to refresh.
 */
package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.onionnetwork.pro.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

import app.adapter.BindingAdapters;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.MainViewModel;
import callback.CallbackListener;
import callback.CallbackTarget;
import app.model.LocalizedString;
import app.model.LocalizedStrings;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import databinding.BindingUtils;
import databinding.TextViewBindingAdapter;
import html.HtmlFormatter;
import app.util.ColorUtils;
import ui.LogAdapter;

/**
 * Meaning of the dirty bits: 0x1 is set when the record list changes, 0x2 when the theme changes,
 * 0x4 when the strings change, 0x10 when a header model is set, 0x20 when a records model is set,
 * and 0x40 on the first pass. 0x8 also selects the theme and list updates.
 */
public final class LogListBinding extends BaseLogListBinding implements CallbackTarget {

    // views looked up by id
    public static final SparseIntArray sViewsWithIds;

    static {

        // The header is looked up by id into slot 6, after the six tagged slots 0 to 5 that go to
        // the base class.
        sViewsWithIds = new SparseIntArray();

        // header layout
        sViewsWithIds.put(R.id.header, 0x6);
    }

    // click callback of the refresh button
    public final CallbackListener mCallback;

    // dirty flag
    public long dirtyFlags = -1L;

    public LogListBinding(View root) {
        // Seven slots are mapped: indices 0 to 5 come from tagged views, and index 6 is the header
        // found through sViewsWithIds.
        this(root, BindingUtils.mapBindings(root, 0x7, sViewsWithIds));
    }

    private LogListBinding(View root, Object[] bindings) {

        super(root,
                (ImageView) bindings[0x2],
                (ImageView) bindings[0x4],
                (RecyclerView) bindings[0x5],
                (CardView) bindings[0x1],
                (TextView) bindings[0x3]);

        refreshButton.setTag(null);

        logIcon.setTag(null);

        recyclerView.setTag(null);

        card.setTag(null);

        // root layout
        ((LinearLayout) bindings[0x0]).setTag(null);

        title.setTag(null);

        // set View holder key and bind instance of this
        // to root instance;
        root.setTag(R.id.dataBinding, this);

        // Callback id 1 is the refresh button; its clicks are delivered to onClick with this id.
        mCallback = new CallbackListener(this, 0x1);

        // mark every binding as dirty
        synchronized (this) {
            // 0x40 is included in every mask used in executeBindings, so the first pass updates
            // colors, text, the list and the one-time setup.
            dirtyFlags = 0x40L;
        }

        // schedule the first binding pass
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {

        // get view model if it's not null;
        MainViewModel viewModel = mRecordsModel;
        // Clicks before a records model is set do nothing.
        if (viewModel == null) return;

        viewModel.refreshInfo();
    }

    @Override
    public final void executeBindings() {

        int messageBgColor, messageFgColor;

        // icon tint color
        int mFontColor;

        long dirtyFlag;

        synchronized (this) {

            // Taking and clearing the bits under the lock lets changes arriving mid-pass schedule
            // another pass.
            dirtyFlag = dirtyFlags;
            dirtyFlags = 0;
        }

        // theme holder
        ConfigLiveDataHolder holder = mConfig;

        // localized strings holder
        ConfigStateHolder headerModel = mHeaderModel;

        // record model state
        MainViewModel rModel = mRecordsModel;

        // The theme colors are computed when bit 0x2, 0x8 or 0x40 is set, because each of these
        // also falls inside the wider 0x6b mask.
        if ((dirtyFlag & 0x6bL) != 0L
                && (dirtyFlag & 0x4aL) != 0L) {

            // get user interface theme configuration.
            MutableLiveData liveHolder = holder != null ? holder.getThemeConfig() : null;

            // listen about changes to live data holder;
            updateLiveDataRegistration(1, liveHolder);

            ThemeConfig themeConfig = null;

            if (liveHolder != null) {

                themeConfig = (ThemeConfig) liveHolder.getValue();
            }

            ThemeValue themeValue;
            ThemeValue bg;
            ThemeValue fg;

            if (themeConfig != null) {

                // icon color;
                themeValue = themeConfig.get("APP_ICON_COLOR");

                // card background color;
                bg = themeConfig.get("APP_DIALOG_LOGGER_COLOR");

                // title text color;
                fg = themeConfig.get("APP_TEXT_COLOR");
            } else {
                fg = null;
                themeValue = null;
                bg = null;
            }

            String s2 = themeValue != null ? (String) themeValue.value : null;

            String s3 = bg != null ? (String) bg.value : null;

            var themeColor = fg != null ? (String) fg.value : null;

            // Missing icon or title colors fall back to white ("#FFFFFF"); the card background is
            // parsed without a default.
            mFontColor = ColorUtils.parseColorOrDefault(s2, "#FFFFFF");

            messageBgColor = ColorUtils.parseColor(s3);

            messageFgColor = ColorUtils.parseColorOrDefault(themeColor, "#FFFFFF");
        } else {
            messageFgColor = 0;
            mFontColor = 0;
            messageBgColor = 0;
        }

        Spanned logHeaderText;

        // log header text
        if ((dirtyFlag & 0x54L) != 0L) {

            // Slot 2 subscribes to the header model's strings, so a change sets 0x4 through
            // onChangeHeaderLiveData.
            MutableLiveData loggerHolder = headerModel != null ? headerModel.strings : null;

            // listen about localized strings changes
            updateLiveDataRegistration(2, loggerHolder);

            LocalizedStrings headerTextLocalized = null;

            if (loggerHolder != null) {

                headerTextLocalized = (LocalizedStrings) loggerHolder.getValue();
            }

            // localized "LBL_RECORD" with the logger title as default
            LocalizedString token = headerTextLocalized != null
                    ? headerTextLocalized.get(
                            "LBL_RECORD",
                            title.getResources().getString(R.string.logger_title))
                    : null;

            // The token is null only when no strings are loaded; a missing key still yields the
            // logger_title default.
            if (token != null) {
                String name = token.text;
                logHeaderText = HtmlFormatter.fromHtml("value", name, name, "fromHtml(...)");
            } else {
                logHeaderText = null;
            }
        } else {
            logHeaderText = null;
        }

        List logRecords;

        // set record model state changes
        if ((dirtyFlag & 0x69L) != 0L) {

            // Slot 0 subscribes to the records model's log list, so a change sets 0x1 and
            // refreshes the list.
            MutableLiveData logRecordLiveData = rModel != null ? rModel.logs : null;

            updateLiveDataRegistration(0, logRecordLiveData);
            logRecords = logRecordLiveData != null ? (List) logRecordLiveData.getValue() : null;
        } else {
            logRecords = null;
        }

        // Runs only on the first pass: transparent backgrounds, plus the click listener wired to
        // mCallback.
        if ((dirtyFlag & 0x40L) != 0x0L) {

            refreshButton.setBackground(new ColorDrawable(0));

            BindingAdapters.setOnClick(refreshButton, mCallback);

            title.setBackground(new ColorDrawable(0));
        }

        // Theme colors are applied only when the theme branch above has computed them; otherwise
        // the zeros would be written.
        if ((dirtyFlag & 0x4aL) != 0x0L) {

            // tint both icons;
            BindingAdapters.setImageTint(refreshButton, mFontColor);

            BindingAdapters.setImageTint(logIcon, mFontColor);

            // set background for whole record;
            card.setCardBackgroundColor(messageBgColor);

            title.setTextColor(messageFgColor);
        }

        // The label lets the update end early when an adapter is attached but there is no list
        // yet, leaving the shown records unchanged.
        updateList:
        if ((dirtyFlag & 0x69L) != 0x0L) {

            RecyclerView recyclerView = this.recyclerView;

            LogAdapter bindingRecyclerView = (LogAdapter) recyclerView.getAdapter();

            // reuse the attached adapter, otherwise create a new one
            Unit value2 = null;

            // An existing LogAdapter is updated in place, so the same adapter object stays
            // attached.
            if (bindingRecyclerView != null) {

                var logRecordTextHolder = logRecords;

                if (logRecordTextHolder == null) {
                    break updateList;
                }

                // Clear-then-addAll replaces the whole content; with 5 records the view scrolls to
                // position 4, the newest entry.
                ArrayList mutableList = bindingRecyclerView.items;

                // replace the shown records
                mutableList.clear();

                mutableList.addAll((Collection) logRecordTextHolder);

                // scroll to the last record
                recyclerView.scrollToPosition(bindingRecyclerView.getItemCount() - 1);

                // notifyDataSetChanged redraws every row, because the list was replaced wholesale
                // rather than diffed.
                bindingRecyclerView.notifyDataSetChanged();
                value2 = Unit.INSTANCE;
            }

            // value2 still being null means no adapter was attached, so a new one is built with
            // the current theme holder.
            if (value2 == null) {
                var newBindingRecycler = new LogAdapter(mConfig);

                List logRecordsState2 = logRecords;
                // A new adapter is attached only once records exist; until then the RecyclerView
                // keeps no adapter.
                if (logRecordsState2 != null) {

                    ArrayList mutableRecords = newBindingRecycler.items;

                    mutableRecords.clear();
                    mutableRecords.addAll((Collection) logRecordsState2);

                    recyclerView.setAdapter(newBindingRecycler);

                    // scroll to the last record
                    recyclerView.scrollToPosition(newBindingRecycler.getItemCount() - 1);
                }
            }
        }

        if ((dirtyFlag & 0x54L) != 0x0L) {

            // A null logHeaderText clears the title when the header bits are set but no strings
            // are available.
            TextViewBindingAdapter.setText(title, logHeaderText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {

            if (dirtyFlags != 0x0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        // The slot number matches the updateLiveDataRegistration calls: 0 for records, 1 for theme
        // and 2 for strings; unknown slots return false, so no rebind happens.
        switch (localFieldId) {
            case 0:
                // record list changed
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            case 1:
                return onChangeLoggerLiveData(fieldId);
            case 2:
                return onChangeHeaderLiveData(fieldId);
        }
        return false;
    }

    /**
     * Fieldid 0 (the live value itself) marks the theme as dirty with bit 0x2; other field ids are
     * ignored.
     */
    public final boolean onChangeLoggerLiveData(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Fieldid 0 marks the header strings as dirty with bit 0x4; other field ids are ignored.
     */
    public final boolean onChangeHeaderLiveData(int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setRecordsModel(MainViewModel viewModel) {
        this.mRecordsModel = viewModel;
        synchronized (this) {

            dirtyFlags |= 0x20L;
        }
        // Property id 7 is announced, then a rebind re-subscribes slot 0 to the new model's logs.
        notifyPropertyChanged(0x7);
        requestRebind();
    }

    @Override
    public final void setHeaderModel(ConfigStateHolder viewModel) {
        this.mHeaderModel = viewModel;
        synchronized (this) {

            dirtyFlags |= 0x10L;
        }
        // Property id 8 is announced, then a rebind re-subscribes slot 2 to the new model's
        // strings.
        notifyPropertyChanged(0x8);
        requestRebind();
    }
}
