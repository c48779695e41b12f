/*
 * Binds one category card: the header shows the DeviceInfo's name on a background tinted with its
 * color, the name takes the theme's APP_TEXT_COLOR, and a RecyclerView lists the category's sorted
 * items through a CategoryAdapter. Setters, and new values in the observed theme LiveData, only
 * set change bits and request a rebind. executeBindings clears the bits in one locked step and
 * refreshes only the view groups whose masks match.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.onionnetwork.pro.R;

import databinding.TextViewBindingAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.DeviceInfo;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import databinding.BindingUtils;
import app.util.CategoryAdapter;
import util.Checks;
import app.util.ColorUtils;
import app.util.ItemComparator;
import app.util.SortKeys;
import kotlin.Unit;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigListViewModel;

public final class CategoryBinding extends CategoryBindingBase {
    public static final SparseIntArray viewsWithIds;
    /**
     * Pending-change bits, updated under synchronized(this): 1 theme LiveData value, 4 theme
     * holder, 8 category name and color, 32 view model, 64 first full bind.
     */
    public long dirtyFlags;
    public final LinearLayout headerLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.cardCategory, 4);
    }

    public CategoryBinding(View view) {
        // Five slots: 0 the root layout, 1 the header layout, 2 a TextView, 3 a RecyclerView, 4
        // the card.
        this(view, BindingUtils.mapBindings(view, 5, viewsWithIds));
    }

    private CategoryBinding(View view, Object[] bindings) {
        super(view, (TextView) bindings[2], (RecyclerView) bindings[3]);
        CardView cardCategory = (CardView) bindings[4];
        this.dirtyFlags = -1;
        this.categoryName.setTag((Object) null);
        this.recyclerView.setTag((Object) null);
        ((LinearLayout) bindings[0]).setTag((Object) null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headerLayout.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The -1 above is overwritten here; 64 is in every mask executeBindings tests, so the
            // first pass binds every view.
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

    /**
     * Only slot 0, the theme LiveData, is handled: field id 0 marks bit 1 and returns true, and
     * anything else returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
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
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    /**
     * Bit 32 is watched only by the list step (mask 108), not by the text-color step.
     */
    @Override
    public final void setConnection(ConfigListViewModel configListViewModel) {
        this.connectionViewModel = configListViewModel;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Copying and clearing the bits in one locked step lets a setter running during this pass
        // leave a fresh bit for the next pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConfigLiveDataHolder configLiveDataHolder = this.themeHolder;
        DeviceInfo deviceInfo = this.category;
        ConfigListViewModel configListViewModel = this.connectionViewModel;
        int categoryColor = 0;
        int textColor;
        // The second test narrows this to 69 (bits 1, 4, 64); dirty 32 after setConnection passes
        // 109 but fails 69, so the text color is left alone.
        if ((dirty & 109) != 0 && (dirty & 69) != 0) {
            MutableLiveData themeLiveData = configLiveDataHolder != null ? configLiveDataHolder.getThemeConfig() : null;
            updateLiveDataRegistration(0, themeLiveData);
            ThemeConfig themeConfig = themeLiveData != null ? (ThemeConfig) themeLiveData.getValue() : null;
            ThemeValue textColorValue = themeConfig != null ? themeConfig.getStringValue("APP_TEXT_COLOR") : null;
            textColor = ColorUtils.parseColor(textColorValue != null ? (String) textColorValue.value : null);
        } else {
            textColor = 0;
        }
        String name;
        List list;
        // 108 is bits 4, 8, 32 and 64; name and color are read only under 72, so a theme or
        // view-model change alone rebuilds the list while the header step, also under 72, is
        // skipped.
        if ((dirty & 108) != 0) {
            if ((dirty & 72) != 0) {
                String color;
                if (deviceInfo != null) {
                    color = deviceInfo.color;
                    name = deviceInfo.name;
                } else {
                    color = null;
                    name = null;
                }
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // the category color must be a form such as #RRGGBB.
                categoryColor = Color.parseColor(color);
            } else {
                name = null;
            }
            if (deviceInfo != null) {
                List items = deviceInfo.items;
                // Sorts deviceInfo.items in place by SortKeys.NAME, so the model's own list is
                // reordered; zero or one item skips the sort.
                ItemComparator comparator = new ItemComparator(SortKeys.NAME, 1);
                Checks.checkParameterNotNull("<this>", items);
                if (items.size() > 1) {
                    Collections.sort(items, comparator);
                }
                list = deviceInfo.items;
            } else {
                list = null;
            }
        } else {
            name = null;
            list = null;
        }
        if ((dirty & 72) != 0) {
            TextViewBindingAdapter.setText(this.categoryName, name);
            // setBackgroundTintList exists only from API 21; older devices keep the header's own
            // background.
            if (BindingUtils.SDK_INT >= 21) {
                this.headerLayout.setBackgroundTintList(ColorStateList.valueOf(categoryColor));
            }
        }
        if ((dirty & 69) != 0) {
            this.categoryName.setTextColor(textColor);
        }
        if ((dirty & 108) != 0) {
            RecyclerView recyclerView = this.recyclerView;
            Checks.checkParameterNotNull("recyclerView", recyclerView);
            Checks.checkParameterNotNull("category", deviceInfo);
            CategoryAdapter categoryAdapter = (CategoryAdapter) recyclerView.getAdapter();
            Unit unit;
            // Reuses the attached adapter when there is one, else installs a new adapter.
            if (categoryAdapter != null) {
                // A null list leaves the attached adapter's items unchanged; since this is the
                // last step, returning skips nothing else.
                if (list == null) {
                    return;
                }
                // Clears and refills the adapter's own list, then redraws every row; an attached
                // adapter keeps the theme holder and view model it was built with.
                ArrayList adapterItems = categoryAdapter.items;
                adapterItems.clear();
                adapterItems.addAll(list);
                categoryAdapter.category = deviceInfo;
                categoryAdapter.notifyDataSetChanged();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            // Unit.INSTANCE only marks that an attached adapter was refreshed; otherwise a new
            // adapter gets the current holder and view model, and it is attached only when there
            // is a list.
            if (unit == null) {
                CategoryAdapter newAdapter = new CategoryAdapter(configLiveDataHolder, configListViewModel);
                if (list != null) {
                    ArrayList newItems = newAdapter.items;
                    newItems.clear();
                    newItems.addAll(list);
                    newAdapter.category = deviceInfo;
                    recyclerView.setAdapter(newAdapter);
                }
            }
        }
    }
}
