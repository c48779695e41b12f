/*
 * Click handler for the config screen's two password eye icons: index 0 works on the first
 * password field and toggle, and any other index works on the second. Each click flips the field's
 * input type between the hidden and visible types, moves the cursor to the end of the text and
 * swaps the icon to match. Every step reads the fragment's binding afresh and does nothing once
 * that binding is null.
 */
package ui.config;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.onionnetwork.pro.R;

import databinding.FragmentConfigBinding;
import util.Checks;

public final class PasswordVisibilityListener implements View.OnClickListener {

    public final int index;
    public final ConfigFragment fragment;

    public PasswordVisibilityListener(ConfigFragment configFragment, int index) {
        this.index = index;
        this.fragment = configFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z = false;
        int i = 1;
        ConfigFragment configFragment = this.fragment;
        switch (this.index) {
            case 0:
                int i2 = ConfigFragment.DEFAULT_STATE;
                Checks.checkParameterNotNull("this$0", configFragment);
                FragmentConfigBinding binding = configFragment.binding;
                EditText editText = binding != null ? binding.firstPasswordInput : null;
                if (editText != null) {
                    // 129 hides the password text, 145 shows it.
                    EditText editText2;
                    // Only a field whose type is currently the hidden one becomes visible; any
                    // other type, including the visible one, becomes hidden.
                    if (binding != null && (editText2 = binding.firstPasswordInput) != null && editText2.getInputType() == 129) {
                        z = true;
                    }
                    editText.setInputType(!z ? 129 : 145);
                }
                FragmentConfigBinding binding3 = configFragment.binding;
                if (binding3 != null && (editText = binding3.firstPasswordInput) != null) {
                    CharSequence text = editText.getText();
                    if (text == null) {
                        return;
                    }
                    // Places the cursor after the last character. A null text returns here and
                    // skips the icon update.
                    editText.setSelection(text.length());
                }
                FragmentConfigBinding binding4 = configFragment.binding;
                ImageView imageView;
                if (binding4 != null && (imageView = binding4.firstPasswordToggle) != null) {
                    EditText editText3 = binding4.firstPasswordInput;
                    // Checked after the flip, so the icon follows the new state: a hidden field
                    // gives ic_eye, anything else gives ic_eye_slash. Example: clicking a hidden
                    // field sets 145, this check fails, i becomes 0 and ic_eye_slash is shown.
                    if (editText3 == null || editText3.getInputType() != 129) {
                        i = 0;
                    }
                    imageView.setImageResource(i != 0 ? R.drawable.ic_eye : R.drawable.ic_eye_slash);
                    return;
                }
                return;
            // Any index other than 0 lands here and repeats the same steps on secondPasswordInput
            // and secondPasswordToggle.
            default:
                int i3 = ConfigFragment.DEFAULT_STATE;
                Checks.checkParameterNotNull("this$0", configFragment);
                FragmentConfigBinding binding5 = configFragment.binding;
                EditText editText4 = binding5 != null ? binding5.secondPasswordInput : null;
                if (editText4 != null) {
                    EditText editText5;
                    if (binding5 != null && (editText5 = binding5.secondPasswordInput) != null && editText5.getInputType() == 129) {
                        z = true;
                    }
                    editText4.setInputType(!z ? 129 : 145);
                }
                FragmentConfigBinding binding7 = configFragment.binding;
                if (binding7 != null && (editText4 = binding7.secondPasswordInput) != null) {
                    CharSequence text2 = editText4.getText();
                    if (text2 == null) {
                        return;
                    }
                    editText4.setSelection(text2.length());
                }
                FragmentConfigBinding binding8 = configFragment.binding;
                ImageView imageView2;
                if (binding8 != null && (imageView2 = binding8.secondPasswordToggle) != null) {
                    EditText editText6 = binding8.secondPasswordInput;
                    if (editText6 == null || editText6.getInputType() != 129) {
                        i = 0;
                    }
                    imageView2.setImageResource(i != 0 ? R.drawable.ic_eye : R.drawable.ic_eye_slash);
                    return;
                }
                return;
        }
    }
}
