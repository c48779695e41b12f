/*
 * Declares the config screen binding's four password views and its model setters. The views are
 * final and set once in the constructor. Each of the four final setters named after a model type
 * only forwards to an abstract setter that the subclass implements, so callers may use either
 * name.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;

// The binding of fragment_config, as ConfigFragment knows it (implemented by app.ui.binding.VpnControlBinding).
public abstract class FragmentConfigBinding extends BaseBinding {
    public static int initMarker;

    public final EditText firstPasswordInput;
    public final ImageView firstPasswordToggle;
    public final EditText secondPasswordInput;
    public final ImageView secondPasswordToggle;

    protected FragmentConfigBinding(View root, EditText firstPasswordInput, ImageView firstPasswordToggle, EditText secondPasswordInput,
                                    ImageView secondPasswordToggle) {
        super(null, root, 8);
        this.firstPasswordInput = firstPasswordInput;
        this.firstPasswordToggle = firstPasswordToggle;
        this.secondPasswordInput = secondPasswordInput;
        this.secondPasswordToggle = secondPasswordToggle;
    }

    public abstract void setStatusModel(ConfigListViewModel statusModel);

    public abstract void setConfigModel(MainViewModel configModel);

    public abstract void setLabelModel(ConfigStateHolder labelModel);

    public abstract void setLoginModel(LogSettings loginModel);

    /**
     * For example, setConfigStateHolder(h) ends in setLabelModel(h). Because these forwarders are
     * final, a subclass can change only the abstract targets, never the mapping.
     */
    public final void setConfigStateHolder(ConfigStateHolder holder) {
        setLabelModel(holder);
    }

    public final void setConfigListViewModel(ConfigListViewModel viewModel) {
        setStatusModel(viewModel);
    }

    public final void setMainViewModel(MainViewModel viewModel) {
        setConfigModel(viewModel);
    }

    public final void setLogSettings(LogSettings settings) {
        setLoginModel(settings);
    }
}
