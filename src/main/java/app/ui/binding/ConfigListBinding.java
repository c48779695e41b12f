/*
 * Binds a config list screen made of an icon, a card, a description, an empty-state text and a
 * RecyclerView of configs. It observes three LiveData sources: localized strings from the state
 * holder in slot 0, the theme from the view model in slot 1, and the config list from the list
 * view model in slot 2. Each change and each setter sets a dirty bit and requests a rebind.
 * executeBindings masks the bits to choose which groups of views to update, then sets colors,
 * texts, the empty text's visibility and the adapter's items. Clicking the icon emits an
 * EmptyEvent through the list view model.
 */
package app.ui.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.onionnetwork.pro.R;

import databinding.TextViewBindingAdapter;
import java.util.List;

import app.callback.OnClickListener;
import app.util.ColorUtils;
import app.common.ConfigAdapter;
import app.event.EmptyEvent;
import databinding.BindingUtils;
import kotlin.Unit;
import app.model.LocalizedString;
import app.model.LocalizedStrings;
import app.model.ThemeConfig;
import app.model.ThemeValue;
import html.HtmlFormatter;
import util.Checks;
import app.adapter.BindingAdapters;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.MainViewModel;

public final class ConfigListBinding extends ListBindingBase implements OnClickListener.Listener {

	public static final SparseIntArray VIEW_IDS = new SparseIntArray();
	/**
	 * Dirty bits: 1 strings, 2 theme, 4 config list, 16 actions, 32 view model, 64 state, 128
	 * first binding; the masks in executeBindings are sums of these, e.g. 193 = 128 + 64 + 1 for
	 * the text block.
	 */
	public long dirtyFlags = -1L;
	public final TextView emptyText;
	public final OnClickListener clickListener;

	public ConfigListBinding(View view) {
		this(view, BindingUtils.mapBindings(view, 8, VIEW_IDS));
	}

	private ConfigListBinding(View view, Object[] objArr) {
		super(view, (ImageView) objArr[3], (CardView) objArr[1], (NestedScrollView) objArr[7], (RecyclerView) objArr[5], (TextView) objArr[2]);
		this.icon.setTag(null);
		this.cardView.setTag(null);
		((LinearLayout) objArr[0]).setTag(null);
		this.emptyText = (TextView) objArr[4];
		this.emptyText.setTag(null);
		this.recyclerView.setTag(null);
		this.description.setTag(null);
		view.setTag(R.id.dataBinding, this);
		// Built with this binding as its listener and source id 1; onClick ignores the id.
		this.clickListener = new OnClickListener(this, 1);
		synchronized (this) {
			// Bit 128 lies in every mask in executeBindings, so the first pass runs each block,
			// which includes attaching the click listener.
			this.dirtyFlags = 128;
		}
		requestRebind();
	}

	static {
		VIEW_IDS.put(R.id.linearLayout, 6);
		VIEW_IDS.put(R.id.nestedScrollView, 7);
	}

	@Override
	public final void onClick(int sourceId) {
		ConfigListViewModel listViewModel = this.listViewModel;
		if (listViewModel != null) {
			EmptyEvent event = new EmptyEvent(null);
			listViewModel.events.emit(event);
		}
	}

	@Override
	public final void executeBindings() {
		long flags;
		synchronized (this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		ConfigListViewModel listViewModel = this.listViewModel;
		MainViewModel actions = this.actions;
		ConfigLiveDataHolder viewModel = this.viewModel;
		ConfigStateHolder state = this.state;
		List configs;
		int emptyVisibility;
		// The list feeds both the empty-text visibility and the adapter, so it is read whenever
		// bits for either block are set.
		if ((flags & 188) != 0) {
			LiveData parent = listViewModel != null ? listViewModel.configs : null;
			// Registers the list LiveData as observed slot 2, which onFieldChange routes to
			// onChangeListViewModel.
			updateLiveDataRegistration(2, parent);
			configs = parent != null ? (List) parent.getValue() : null;
			long listFlags = flags & 140;
			if (listFlags != 0) {
				// A null list counts as empty because its size is taken as 0, so the empty text
				// gets visibility 0 (VISIBLE) rather than 8 (GONE).
				boolean empty = (configs != null ? configs.size() : 0) == 0;
				if (listFlags != 0) {
					flags |= empty ? 512 : 256;
				}
				// The empty message is only shown when there are no configs
				emptyVisibility = empty ? 0 : 8;
			} else {
				emptyVisibility = 0;
			}
		} else {
			configs = null;
			emptyVisibility = 0;
		}
		int iconColor;
		int cardColor;
		int emptyTextColor;
		int descriptionColor;
		// The second test implies the first, since 162 (bits 2, 32 and 128) lies within 190, so
		// the theme is re-read only when the theme LiveData, the view model or the first binding
		// is flagged.
		if ((flags & 190) != 0 && (flags & 162) != 0) {
			LiveData parent2 = viewModel != null ? viewModel.getThemeConfig() : null;
			updateLiveDataRegistration(1, parent2);
			ThemeConfig theme = parent2 != null ? (ThemeConfig) parent2.getValue() : null;
			ThemeValue iconValue;
			ThemeValue cardValue;
			ThemeValue textValue;
			if (theme != null) {
				iconValue = theme.getStringValue("APP_ICON_COLOR");
				cardValue = theme.getStringValue("APP_CARD_CONFIG_COLOR");
				textValue = theme.getStringValue("APP_TEXT_COLOR");
			} else {
				textValue = null;
				cardValue = null;
				iconValue = null;
			}
			String iconColorValue = iconValue != null ? (String) iconValue.value : null;
			String cardColorValue = cardValue != null ? (String) cardValue.value : null;
			String textColorValue = textValue != null ? (String) textValue.value : null;
			// The icon and empty-text colors fall back to a hex string through
			// parseColorOrDefault, while the card and description colors use parseColor with no
			// fallback.
			iconColor = ColorUtils.parseColorOrDefault(iconColorValue, "#FFFFFF");
			cardColor = ColorUtils.parseColor(cardColorValue);
			emptyTextColor = ColorUtils.parseColorOrDefault(textColorValue, "#FFFFFF");
			descriptionColor = ColorUtils.parseColor(textColorValue);
		} else {
			descriptionColor = 0;
			cardColor = 0;
			iconColor = 0;
			emptyTextColor = 0;
		}
		long textFlags = flags & 193;
		Spanned emptyMessage;
		Spanned descriptionText;
		if (textFlags != 0) {
			LiveData parent3 = state != null ? state.strings : null;
			// Observed slot 0 is the strings LiveData, whose change onFieldChange marks as bit 1.
			updateLiveDataRegistration(0, parent3);
			LocalizedStrings strings = parent3 != null ? (LocalizedStrings) parent3.getValue() : null;
			LocalizedString chooseLabel;
			LocalizedString notFoundLabel;
			if (strings != null) {
				// Each label is looked up by key together with a string resource read from the
				// target view's resources; when no strings are loaded, both texts stay null.
				notFoundLabel = strings.get("LBL_CONFIGS_NOT_FOUND", this.emptyText.getResources().getString(R.string.configs_not_found));
				chooseLabel = strings.get("LBL_CHOOSE_CONFIG", this.description.getResources().getString(R.string.configurations));
			} else {
				notFoundLabel = null;
				chooseLabel = null;
			}
			if (notFoundLabel != null) {
				String value = notFoundLabel.text;
				// The label text is turned into a Spanned through HtmlFormatter before it is set
				// on the view.
				emptyMessage = HtmlFormatter.fromHtml("value", value, value, "fromHtml(...)");
			} else {
				emptyMessage = null;
			}
			if (chooseLabel != null) {
				String value = chooseLabel.text;
				descriptionText = HtmlFormatter.fromHtml("value", value, value, "fromHtml(...)");
			} else {
				descriptionText = null;
			}
		} else {
			emptyMessage = null;
			descriptionText = null;
		}
		if ((flags & 128) != 0) {
			this.icon.setOnClickListener(this.clickListener);
		}
		if ((flags & 162) != 0) {
			BindingAdapters.setImageTint(this.icon, iconColor);
			this.cardView.setCardBackgroundColor(cardColor);
			this.emptyText.setTextColor(emptyTextColor);
			this.description.setTextColor(descriptionColor);
		}
		if (textFlags != 0) {
			TextViewBindingAdapter.setText(this.emptyText, emptyMessage);
			TextViewBindingAdapter.setText(this.description, descriptionText);
		}
		if ((flags & 140) != 0) {
			this.emptyText.setVisibility(emptyVisibility);
		}
		// Updates the existing adapter or creates one once the list is available
		if ((flags & 188) != 0) {
			RecyclerView recyclerView = this.recyclerView;
			Checks.checkNotNull("recyclerView", recyclerView);
			// An existing adapter is updated in place; done stays null only when there is no
			// adapter, and that selects creating a new one.
			ConfigAdapter adapter = (ConfigAdapter) recyclerView.getAdapter();
			Unit done;
			if (adapter != null) {
				if (configs == null) {
					// When an adapter exists but no list is available yet, executeBindings ends
					// here and the adapter keeps its current items.
					return;
				}
				adapter.setItems(configs);
				adapter.notifyDataSetChanged();
				done = Unit.INSTANCE;
			} else {
				done = null;
			}
			if (done == null) {
				// The new adapter is attached only when the list is non-null, so while the list is
				// null each pass builds an adapter and drops it, and the RecyclerView stays
				// without one.
				ConfigAdapter newAdapter = new ConfigAdapter(viewModel, listViewModel, actions);
				if (configs != null) {
					newAdapter.setItems(configs);
					recyclerView.setAdapter(newAdapter);
				}
			}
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
		// Dispatches by observed slot: slot 0 (strings) is handled inline, slot 1 goes to the
		// theme handler and slot 2 to the list handler; each sets its bit only for fieldId 0.
		if (localFieldId != 0) {
			if (localFieldId != 1) {
				if (localFieldId != 2) {
					return false;
				}
				LiveData parent = (LiveData) object;
				return onChangeListViewModel(fieldId);
			}
			LiveData parent2 = (LiveData) object;
			return onChangeViewModel(fieldId);
		}
		LiveData parent3 = (LiveData) object;
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 1;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void setViewModel(ConfigLiveDataHolder configLiveDataHolder) {
		this.viewModel = configLiveDataHolder;
		synchronized (this) {
			// Bit 32 re-reads the theme and, being in mask 188, also refreshes the adapter's
			// items, but an adapter already attached keeps the view model it was built with.
			this.dirtyFlags |= 32;
		}
		notifyPropertyChanged(1);
		requestRebind();
	}

	@Override
	public final void setActions(MainViewModel mainViewModel) {
		this.actions = mainViewModel;
		synchronized (this) {
			// Bit 16 reaches only the adapter block, and an adapter already attached keeps the
			// actions it was created with.
			this.dirtyFlags |= 16;
		}
		notifyPropertyChanged(7);
		requestRebind();
	}

	@Override
	public final void setState(ConfigStateHolder configStateHolder) {
		this.state = configStateHolder;
		synchronized (this) {
			// Bit 64 is only in mask 193, so setting the state re-reads just the localized texts.
			this.dirtyFlags |= 64;
		}
		notifyPropertyChanged(10);
		requestRebind();
	}

	/**
	 * Handles the theme LiveData at observed slot 1 by marking bit 2.
	 */
	public final boolean onChangeViewModel(int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 2;
			}
			return true;
		}
		return false;
	}

	/**
	 * Handles the config list LiveData at observed slot 2 by marking bit 4, which is in both the
	 * visibility and adapter masks.
	 */
	public final boolean onChangeListViewModel(int fieldId) {
		if (fieldId != 0) {
			return false;
		}
		synchronized (this) {
			this.dirtyFlags |= 4;
		}
		return true;
	}
}
