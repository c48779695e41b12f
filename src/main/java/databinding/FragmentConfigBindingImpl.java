/*
 * Keeps the config binding abstract and adds a public holder field plus a dirty-flag mask. The
 * mask starts at -1L, which has all 64 bits set.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.viewmodel.ConfigLiveDataHolder;

public abstract class FragmentConfigBindingImpl extends FragmentConfigBinding {
    public ConfigLiveDataHolder configLiveDataHolder;
    public long mDirtyFlags = -1L;

    protected FragmentConfigBindingImpl(View root, EditText firstPasswordInput, ImageView firstPasswordToggle, EditText secondPasswordInput,
                                        ImageView secondPasswordToggle) {
        super(root, firstPasswordInput, firstPasswordToggle, secondPasswordInput, secondPasswordToggle);
    }
}
