/*
 * Adapter for an outer list with one row per DeviceInfo category, where each row holds its own
 * nested RecyclerView. The theme holder and list model are bound once when a row holder is made.
 * The category is bound again on every bind, because rows are reused for other positions.
 */
package app.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onionnetwork.pro.R;

import java.util.ArrayList;
import java.util.List;

import app.model.DeviceInfo;
import app.ui.binding.CategoryBinding;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.MainViewModel;

// The config list: one row per category.
public final class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.Holder> {
    private final ConfigLiveDataHolder themeHolder;
    private final ConfigListViewModel listViewModel;
    private final MainViewModel mainViewModel;
    /**
     * The adapter's own list. setItems copies into it, so later changes to the caller's list do
     * not reach the rows.
     */
    private final List<DeviceInfo> items = new ArrayList<>();

    public ConfigAdapter(ConfigLiveDataHolder themeHolder, ConfigListViewModel listViewModel, MainViewModel mainViewModel) {
        this.themeHolder = themeHolder;
        this.listViewModel = listViewModel;
        this.mainViewModel = mainViewModel;
    }

    /**
     * Clears the rows and copies in the given elements, so an empty list leaves no rows. The
     * method calls no notify method, so the list on screen changes only after the caller notifies
     * the adapter. The parameter is a raw List, so its elements are not checked to be DeviceInfo
     * when they are added.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        CategoryBinding binding = new CategoryBinding(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        // Each row's nested list needs its own layout manager, since one LayoutManager cannot
        // serve two RecyclerViews.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // Theme and list model are the same for every row, so they are set here once per holder
        // and not on each bind.
        binding.setTheme(themeHolder);
        binding.setConnection(listViewModel);
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CategoryBinding binding = holder.binding;
        // category is written as a field, not through a setter, so the flag is raised by hand
        // below.
        binding.category = items.get(position);
        // The change is made under the binding's lock, and OR keeps bits already pending.
        synchronized (binding) {
            binding.dirtyFlags |= 8;
        }
        // Runs the pending bindings at once, so a reused row shows its new category before it is
        // drawn.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the row's binding, so that binding does not look its views up again for each position.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final CategoryBinding binding;

        public Holder(CategoryBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
