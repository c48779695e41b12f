/*
 * mapBindings fills an array of view slots once from tags or ids. updateLiveDataRegistration keeps
 * one LiveData and one observer per local field, and requestRebind folds changes into one
 * executeBindings posted to the main looper. A LiveData is observed only once a lifecycle owner is
 * known; setLifecycleOwner attaches everything registered before it.
 */
package databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

// The app's small equivalent of ViewDataBinding: slots from tags, LiveData observation, rebinds on the main thread.
public abstract class BaseBinding {
    /**
     * One static handler serves every binding, so posted rebinds run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final View root;
    private LifecycleOwner lifecycleOwner;
    private final Map<Integer, LiveData> registrations = new HashMap<>();
    private final Map<Integer, Observer> observers = new HashMap<>();
    private boolean rebindPending;

    protected BaseBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public static Object[] mapBindings(View root, int count, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[count];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String && ((String) tag).startsWith("layout/")) {
            String name = (String) tag;
            // Only the digits after the last underscore count, so a tag ending in _2 fills slot 2.
            index = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            // Untagged views fall back to the id table; an id missing from it gives -1 and fills
            // no slot.
            index = viewsWithIds.get(view.getId(), -1);
        }
        // In depth-first order the first view keeps its slot, so a later view with the same index
        // is ignored; an index at or past count throws.
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    public static boolean safeUnboxBoolean(Boolean value) {
        return value != null && value;
    }

    public static int safeUnboxInt(Integer value) {
        return value == null ? 0 : value;
    }

    public abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract boolean onFieldChange(int localFieldId, int fieldId, Object object);

    public void requestRebind() {
        synchronized (this) {
            // While a rebind is already posted, further changes add nothing, so a burst of changes
            // yields one execution.
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        MAIN.post(() -> {
            synchronized (this) {
                // Cleared before executing, so a change raised during executeBindings posts a
                // fresh rebind instead of being dropped.
                rebindPending = false;
            }
            executePendingBindings();
        });
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public void notifyPropertyChanged(int fieldId) {
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        for (Map.Entry<Integer, LiveData> entry : registrations.entrySet()) {
            entry.getValue().observe(owner, observers.get(entry.getKey()));
        }
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData liveData) {
        LiveData old = registrations.get(localFieldId);
        // The same instance, both null included, counts as no change and returns false.
        if (old == liveData) {
            return false;
        }
        if (old != null) {
            old.removeObserver(observers.remove(localFieldId));
            registrations.remove(localFieldId);
        }
        if (liveData != null) {
            Observer observer = value -> {
                // The emitted value is ignored; the subclass is told of the change under field id
                // 0, and only a true answer schedules a rebind.
                if (onFieldChange(localFieldId, 0, liveData)) {
                    requestRebind();
                }
            };
            registrations.put(localFieldId, liveData);
            observers.put(localFieldId, observer);
            if (lifecycleOwner != null) {
                liveData.observe(lifecycleOwner, observer);
            }
        }
        return true;
    }
}
