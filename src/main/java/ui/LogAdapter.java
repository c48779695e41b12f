/*
 * Shows log records in a RecyclerView. Each new holder's binding gets the shared theme holder as
 * its view model. Binding a row sets the record, sets flag 2 in dirtyFlags under the binding's
 * lock, and runs the pending bindings at once, so the row is filled before it is shown.
 */
package ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.onionnetwork.pro.R;

import java.util.ArrayList;

import app.ui.binding.LogEntryBinding;
import app.viewmodel.ConfigLiveDataHolder;
import log.LogRecord;

// The logger's lines.
public final class LogAdapter extends RecyclerView.Adapter<LogAdapter.Holder> {
    private final ConfigLiveDataHolder themeHolder;
    /**
     * A raw list; onBindViewHolder casts each element to LogRecord, so any other type added here
     * fails at bind time with ClassCastException.
     */
    public final ArrayList items = new ArrayList();

    public LogAdapter(ConfigLiveDataHolder themeHolder) {
        this.themeHolder = themeHolder;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogEntryBinding binding = new LogEntryBinding(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false));
        binding.setViewModel(themeHolder);
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LogEntryBinding binding = holder.binding;
        binding.mRecord = (LogRecord) items.get(position);
        synchronized (binding) {
            binding.dirtyFlags |= 2;
        }
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final LogEntryBinding binding;

        public Holder(LogEntryBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
