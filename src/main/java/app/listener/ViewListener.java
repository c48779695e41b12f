/*
 * Copies an edited credential field into the login model of the binding this watcher serves.
 * LogSettings then saves the value to preferences through its own observer.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import app.callback.DirtyObservable;
import app.ui.binding.BindingBase;
import app.viewmodel.LogSettings;

// Two-way binding of a credential input: 2 username, 3 password, 4 uuid.
public final class ViewListener implements TextWatcher {
    public final int sourceId;
    public final DirtyObservable target;

    public ViewListener(int sourceId, DirtyObservable target) {
        this.sourceId = sourceId;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The target must be a BindingBase; until its login model is set, edits are dropped.
        LogSettings settings = ((BindingBase) target).loginModel;
        if (settings == null) {
            return;
        }
        // Any source id other than 2 or 3 writes the uuid.
        MutableLiveData<String> field = sourceId == 2 ? settings.username : sourceId == 3 ? settings.password : settings.uuid;
        String text = editable.toString();
        // Equal text is skipped, so binding the same value back into the field does not set the
        // LiveData again and repeat the preference write.
        if (!Objects.equals(field.getValue(), text)) {
            field.setValue(text);
        }
    }
}
