/*
 * Base of the config list dialog's binding. Its views are an icon, a card, a NestedScrollView, the
 * RecyclerView of categories and a description. It has four public model fields, three of which
 * have abstract setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.MainViewModel;
import databinding.BaseBinding;

public abstract class ListBindingBase extends BaseBinding {
    public final ImageView icon;
    public final CardView cardView;
    public final NestedScrollView nestedScrollView;
    public final RecyclerView recyclerView;
    public final TextView description;
    /**
     * listViewModel has no setter, unlike the other three models. A caller that writes it directly
     * must raise the binding's dirty flag itself, as ConfigDialogFragment does with its list
     * binding before it calls the three setters.
     */
    public ConfigListViewModel listViewModel;
    public MainViewModel actions;
    public ConfigLiveDataHolder viewModel;
    public ConfigStateHolder state;

    protected ListBindingBase(View root, ImageView icon, CardView cardView, NestedScrollView nestedScrollView, RecyclerView recyclerView,
                              TextView description) {
        super(null, root, 3);
        this.icon = icon;
        this.cardView = cardView;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.description = description;
    }

    public abstract void setViewModel(ConfigLiveDataHolder viewModel);

    public abstract void setActions(MainViewModel actions);

    public abstract void setState(ConfigStateHolder state);
}
