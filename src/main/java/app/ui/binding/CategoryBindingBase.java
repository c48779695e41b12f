/*
 * Base of one category row's binding. It holds the category's name TextView and the nested
 * RecyclerView of its configs, plus the theme, category and list-model fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.DeviceInfo;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import databinding.BaseBinding;

public abstract class CategoryBindingBase extends BaseBinding {
    public final TextView categoryName;
    public final RecyclerView recyclerView;
    /**
     * Theme and list model have abstract setters, but category does not. A caller that writes
     * category directly, as ConfigAdapter does on each bind, must raise the dirty flag itself.
     */
    public ConfigLiveDataHolder themeHolder;
    public DeviceInfo category;
    public ConfigListViewModel connectionViewModel;

    protected CategoryBindingBase(View root, TextView categoryName, RecyclerView recyclerView) {
        super(null, root, 1);
        this.categoryName = categoryName;
        this.recyclerView = recyclerView;
    }

    public abstract void setTheme(ConfigLiveDataHolder themeHolder);

    public abstract void setConnection(ConfigListViewModel connectionViewModel);
}
