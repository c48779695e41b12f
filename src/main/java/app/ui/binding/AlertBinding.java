/*
 * Binds the views of an alert layout. The constructor takes nine views from fixed slots of the
 * mapped array, clears their tags, stores itself on the root view and marks bit 0x10 dirty, so the
 * first executeBindings pass sets both colors and texts. Change callbacks for sources 0 and 1 set
 * bits 0x1 and 0x2 under the object lock. executeBindings takes and clears the bits, then
 * reapplies colors when a bit in 0x19 is set and texts when a bit in 0x16 is set. Both sources are
 * registered with null, so texts are cleared and colors come from null inputs with fixed
 * fallbacks.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.onionnetwork.pro.R;

import app.adapter.BindingAdapters;
import app.util.ColorUtils;
import databinding.BaseBinding;
import databinding.TextViewBindingAdapter;

public final class AlertBinding extends AlertBindingBase {
    /**
     * Views with these ids fill slots 9 to 11 of the 12-slot array from mapBindings. The
     * constructor reads only slots 0 to 8, so these three views get no field here.
     */
    public static final SparseIntArray PROGRESS_VIEW_IDS = new SparseIntArray();
    /**
     * Pending-work bits, read and written only inside synchronized(this). The constructor replaces
     * this all-ones start value with 0x10 before the first rebind.
     */
    public long dirtyFlags = -1L;

    static {
        PROGRESS_VIEW_IDS.put(R.id.contentProgress, 9);
        PROGRESS_VIEW_IDS.put(R.id.progressBar, 10);
        PROGRESS_VIEW_IDS.put(R.id.contentAlert, 11);
    }

    public AlertBinding(View rootView) {
        // 12 is the array length, one more than the highest slot, 11, in PROGRESS_VIEW_IDS.
        this(rootView, BaseBinding.mapBindings(rootView, 12, PROGRESS_VIEW_IDS));
    }

    private AlertBinding(View rootView, Object[] bindings) {
        super(rootView, (ImageView) bindings[3], (AppCompatButton) bindings[6], (AppCompatButton) bindings[8],
                (CardView) bindings[1], (TextView) bindings[7], (TextView) bindings[4], (LinearLayout) bindings[0],
                (TextView) bindings[5], (TextView) bindings[2]);
        this.icon.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.card.setTag(null);
        this.separatorText.setTag(null);
        this.messageText.setTag(null);
        this.rootLayout.setTag(null);
        this.detailText.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding so it can be fetched back
        // from that view.
        rootView.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // 0x10 lies in both the text mask 0x16 and the color mask 0x19, so the first pass
            // writes everything.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long state;
        // Copying and zeroing under the lock means a change flagged while views are being updated
        // stays set for the next pass.
        synchronized(this) {
            state = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Example: onTextDataChange sets 0x2. 0x16 & 0x2 = 0x2, so the texts are rewritten, while
        // 0x19 & 0x2 = 0 leaves the colors alone.
        long textFlags = 0x16L & state;
        if (textFlags != 0L) {
            this.updateLiveDataRegistration(1, null);
        }

        int iconColor = 0;
        long colorFlags = state & 0x19L;
        int cardColor;
        int buttonColor;
        int textColor;
        if (colorFlags != 0L) {
            // Slot 0 is registered with null, so each color is computed from a null input and
            // depends only on the fallback argument given to ColorUtils.
            this.updateLiveDataRegistration(0, null);
            iconColor = ColorUtils.parseColor(null, "#FFFFFF");
            cardColor = ColorUtils.parseTextColor(null);
            buttonColor = ColorUtils.parseColor(null, "#1d242e73");
            textColor = ColorUtils.parseTextColor(null);
        } else {
            cardColor = 0;
            buttonColor = 0;
            textColor = 0;
        }

        if (colorFlags != 0L) {
            BindingAdapters.setImageTint(this.icon, iconColor);
            this.firstButton.setTextColor(textColor);
            BindingAdapters.setBackgroundTint(this.firstButton, buttonColor);
            this.secondButton.setTextColor(textColor);
            BindingAdapters.setBackgroundTint(this.secondButton, buttonColor);
            this.card.setCardBackgroundColor(cardColor);
            this.separatorText.setTextColor(textColor);
            this.messageText.setTextColor(textColor);
            this.detailText.setTextColor(textColor);
            this.titleText.setTextColor(textColor);
        }

        if (textFlags != 0L) {
            // Both buttons and both labels get null text whenever a text bit is dirty.
            TextViewBindingAdapter.setText(this.firstButton, null);
            TextViewBindingAdapter.setText(this.secondButton, null);
            TextViewBindingAdapter.setText(this.separatorText, null);
            TextViewBindingAdapter.setText(this.titleText, null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        // Local id 0 sets 0x1, which only the color mask contains, and id 1 is passed to
        // onTextDataChange. Any other id, or a fieldId other than 0, changes nothing and returns
        // false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onTextDataChange(fieldId);
        }
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    public final boolean onTextDataChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }
}
