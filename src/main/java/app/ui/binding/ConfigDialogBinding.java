/*
 * Binds a dialog's two buttons, card, title, message, image and progress bar to theme values from
 * a ConfigLiveDataHolder's theme LiveData. The constructor maps the inflated views, marks the
 * binding dirty and requests a rebind. setModel and changes to the observed theme LiveData each
 * set a dirty bit. executeBindings then takes and clears those bits under the lock, reads color
 * strings and an integer radius from the current ThemeConfig, and applies them to the views.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;

import com.onionnetwork.pro.R;

import app.util.ColorUtils;
import databinding.BindingUtils;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import app.adapter.BindingAdapters;
import app.viewmodel.ConfigLiveDataHolder;

public final class ConfigDialogBinding extends DialogBinding {

	/**
	 * Pairs four view ids with slots 8 to 11 of the array that mapBindings fills; the constructor
	 * passes slots 10 and 11 to the superclass as the image view and the linear layout.
	 */
	public static final SparseIntArray VIEW_IDS = new SparseIntArray();
	/**
	 * Dirty bits: 1 means the theme LiveData changed, 2 means a new model was set, and 4 marks the
	 * first binding; the constructor replaces this initial value with 4.
	 */
	public long dirtyFlags = -1L;

	public ConfigDialogBinding(View view) {
		this(view, BindingUtils.mapBindings(view, 12, VIEW_IDS));
	}

	private ConfigDialogBinding(View view, Object[] objArr) {
		super(view, (AppCompatButton) objArr[6], (AppCompatButton) objArr[7], (CardView) objArr[1], (ImageView) objArr[10], (ProgressBar) objArr[4], (TextView) objArr[5], (LinearLayout) objArr[11], (ImageView) objArr[3], (TextView) objArr[2], (LinearLayout) objArr[0]);
		// Clears each bound view's tag, while the root view gets this binding stored under
		// R.id.dataBinding.
		this.positiveButton.setTag(null);
		this.negativeButton.setTag(null);
		this.cardView.setTag(null);
		this.progressBar.setTag(null);
		this.title.setTag(null);
		this.image.setTag(null);
		this.message.setTag(null);
		this.buttonsLayout.setTag(null);
		view.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Only the first-binding bit is set, but it falls inside the theme mask of 7, so the
			// first pass applies the theme as well as the single-line title.
			this.dirtyFlags = 4;
		}
		requestRebind();
	}

	static {
		VIEW_IDS.put(R.id.header, 8);
		VIEW_IDS.put(R.id.content, 9);
		VIEW_IDS.put(R.id.contentImage, 10);
		VIEW_IDS.put(R.id.footer, 11);
	}

	@Override
	public final void executeBindings() {
		long flags;
		// Copies and clears the bits under the lock, so a change flagged while binding runs is
		// kept for the next pass.
		synchronized (this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		ConfigLiveDataHolder model = this.model;
		int textColor = 0;
		// Any of bits 1, 2 or 4 forces the theme to be re-read; for example, flags of 2 after
		// setModel gives 2 & 7 = 2, so the block runs.
		long themeFlags = flags & 7;
		int iconColor;
		int buttonColor;
		int cardColor;
		int labelColor;
		int progressColor;
		int buttonRadius;
		if (themeFlags != 0) {
			String textColorValue = null;
			LiveData parent = model != null ? model.getThemeConfig() : null;
			// Registers the theme LiveData as observed field 0, which onFieldChange turns into bit
			// 1; with a null model, null is registered.
			updateLiveDataRegistration(0, parent);
			ThemeConfig theme = parent != null ? (ThemeConfig) parent.getValue() : null;
			ThemeValue iconValue;
			ThemeValue radiusValue;
			ThemeValue buttonValue;
			ThemeValue backgroundValue;
			ThemeValue textValue;
			if (theme != null) {
				iconValue = theme.getStringValue("APP_ICON_COLOR");
				radiusValue = theme.get("APP_BUTTON_RADIUS");
				buttonValue = theme.getStringValue("APP_BUTTON_COLOR");
				backgroundValue = theme.getStringValue("APP_DIALOG_BACKGROUND_COLOR");
				textValue = theme.getStringValue("APP_TEXT_COLOR");
			} else {
				textValue = null;
				iconValue = null;
				radiusValue = null;
				buttonValue = null;
				backgroundValue = null;
			}
			String iconColorValue = iconValue != null ? (String) iconValue.value : null;
			Integer radius = radiusValue != null ? (Integer) radiusValue.value : null;
			String buttonColorValue = buttonValue != null ? (String) buttonValue.value : null;
			String backgroundColorValue = backgroundValue != null ? (String) backgroundValue.value : null;
			if (textValue != null) {
				textColorValue = (String) textValue.value;
			}
			// The title, message, card and progress bar use parseColor with no fallback, while
			// button text, button tint and icon tint use parseColorOrDefault with a hex fallback.
			progressColor = ColorUtils.parseColor(iconColorValue);
			iconColor = ColorUtils.parseColorOrDefault(iconColorValue, "#FFFFFF");
			buttonRadius = BindingUtils.safeUnbox(radius);
			buttonColor = ColorUtils.parseColorOrDefault(buttonColorValue, "#1d242e73");
			cardColor = ColorUtils.parseColor(backgroundColorValue);
			textColor = ColorUtils.parseColorOrDefault(textColorValue, "#FFFFFF");
			labelColor = ColorUtils.parseColor(textColorValue);
		} else {
			// These zeros are placeholders only, since every use below sits behind the same
			// themeFlags test.
			buttonRadius = 0;
			labelColor = 0;
			iconColor = 0;
			buttonColor = 0;
			cardColor = 0;
			progressColor = 0;
		}
		// Applies the theme colors and corner radius to the dialog views
		if (themeFlags != 0) {
			this.positiveButton.setTextColor(textColor);
			BindingAdapters.setBackgroundTint(this.positiveButton, buttonColor);
			float radius = buttonRadius;
			BindingAdapters.setCornerRadius(this.positiveButton, radius);
			this.negativeButton.setTextColor(textColor);
			BindingAdapters.setBackgroundTint(this.negativeButton, buttonColor);
			BindingAdapters.setCornerRadius(this.negativeButton, radius);
			this.cardView.setCardBackgroundColor(cardColor);
			this.title.setTextColor(labelColor);
			BindingAdapters.setImageTint(this.image, iconColor);
			this.message.setTextColor(labelColor);
			// setIndeterminateTintList exists only from API 21, so older devices keep the default
			// progress tint.
			if (BindingUtils.SDK_INT >= 21) {
				this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressColor));
			}
		}
		// One-time setup on the initial binding
		if ((flags & 4) != 0) {
			BindingAdapters.setSingleLine(this.title);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
		// Only observed field 0 with fieldId 0 sets a bit; every other combination returns false
		// and leaves the flags unchanged.
		if (localFieldId != 0) {
			return false;
		}
		LiveData parent = (LiveData) object;
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 1;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void setModel(ConfigLiveDataHolder model) {
		this.model = model;
		synchronized (this) {
			// Bit 2 is enough to re-read the theme, because the new model may hold a different
			// theme LiveData.
			this.dirtyFlags |= 2;
		}
		notifyPropertyChanged(1);
		requestRebind();
	}
}
