/*
 * Adapter for the configs of one category. The caller fills the public items list and sets
 * category. Theme and list model are bound once per row holder, while the category and the config
 * at each position are bound on every bind.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.onionnetwork.pro.R;

import java.util.ArrayList;

import app.model.ConfigItem;
import app.model.DeviceInfo;
import app.ui.binding.DeviceItemBinding;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;

// The configs of one category.
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final ConfigLiveDataHolder themeHolder;
    private final ConfigListViewModel listViewModel;
    /**
     * A raw public list filled by the caller. Elements must be ConfigItem, or the cast in
     * onBindViewHolder throws for that row.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Must be set before rows are bound, because each bind passes it to setDevice, and a null
     * category is passed on as null.
     */
    public DeviceInfo category;

    public CategoryAdapter(ConfigLiveDataHolder themeHolder, ConfigListViewModel listViewModel) {
        this.themeHolder = themeHolder;
        this.listViewModel = listViewModel;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DeviceItemBinding binding = new DeviceItemBinding(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_config, parent, false));
        binding.setTheme(themeHolder);
        binding.setConnection(listViewModel);
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceItemBinding binding = holder.binding;
        // The same category goes to every row, and it is set again on each bind because holders
        // are reused.
        binding.setDevice(category);
        binding.item = (ConfigItem) items.get(position);
        // item is written as a plain field, so the flag is raised by hand under the binding's
        // lock, and OR keeps bits already set.
        synchronized (binding) {
            binding.dirtyFlags |= 4;
        }
        // Runs the pending bindings at once, so a reused row shows its new config before it is
        // drawn.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final DeviceItemBinding binding;

        public Holder(DeviceItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
