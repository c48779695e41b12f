package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.MainViewModel;
import databinding.BaseBinding;

/**
 * Base of the logger dialog's binding. It holds the refresh button, the log icon, the log
 * RecyclerView, the card and the title. It also has three public model fields, two of which have
 * abstract setters.
 */
public abstract class BaseLogListBinding extends BaseBinding {
    public final ImageView refreshButton;
    public final ImageView logIcon;
    public final RecyclerView recyclerView;
    public final CardView card;
    public final TextView title;
    /**
     * mConfig has no setter, so a caller writes it directly and raises the dirty flag itself.
     * LoggerDialogFragment does this for its log binding before it calls setRecordsModel and
     * setHeaderModel.
     */
    public MainViewModel mRecordsModel;
    public ConfigLiveDataHolder mConfig;
    public ConfigStateHolder mHeaderModel;

    protected BaseLogListBinding(View root, ImageView refreshButton, ImageView logIcon, RecyclerView recyclerView, CardView card, TextView title) {
        super(null, root, 3);
        this.refreshButton = refreshButton;
        this.logIcon = logIcon;
        this.recyclerView = recyclerView;
        this.card = card;
        this.title = title;
    }

    public abstract void setRecordsModel(MainViewModel viewModel);

    public abstract void setHeaderModel(ConfigStateHolder viewModel);
}
