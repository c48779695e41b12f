/*
 * Base binding for one log line: its TextView, the LogRecord it shows and the model it is bound
 * with. Subclasses define how setViewModel applies that model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import app.viewmodel.ConfigLiveDataHolder;
import databinding.BaseBinding;
import log.LogRecord;

public abstract class BaseLogBinding extends BaseBinding {
    public final TextView logText;
    public LogRecord mRecord;
    public ConfigLiveDataHolder mViewModel;

    protected BaseLogBinding(View root, TextView logText) {
        super(null, root, 1);
        this.logText = logText;
    }

    public abstract void setViewModel(ConfigLiveDataHolder viewModel);
}
