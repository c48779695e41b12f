/*
 * Fragment screen that inflates the config layout through data binding and connects it to five
 * model objects. Each model is a lazy value built by ConfigLazyInitializer with its own index. The
 * models are created on first access in onViewCreated and pushed into the binding together with
 * the view lifecycle owner, and both password toggle icons get a PasswordVisibilityListener. The
 * binding exists only between onCreateView and onDestroyView, so every use checks it for null.
 */
package ui.config;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.onionnetwork.pro.R;

import databinding.BindingInflater;
import databinding.FragmentConfigBinding;
import databinding.FragmentConfigBindingImpl;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;

import support.FragmentBase;

import util.Checks;

public final class ConfigFragment extends FragmentBase {
    public static final int DEFAULT_STATE;

    public FragmentConfigBinding binding;
    public final Lazy mainModel;
    public final Lazy localizationModel;
    public final Lazy tunnelModel;
    public final Lazy fallbackModel;
    public final Lazy vpnModel;

    static {
        DEFAULT_STATE = 0;
    }

    public ConfigFragment() {
        // NONE skips locking; each value is computed once, on its first getValue, which in this
        // class happens in onViewCreated.
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.NONE;
        this.mainModel = LazyKt.lazy(lazyMode, new ConfigLazyInitializer(this, 0));
        this.localizationModel = LazyKt.lazy(lazyMode, new ConfigLazyInitializer(this, 1));
        this.tunnelModel = LazyKt.lazy(lazyMode, new ConfigLazyInitializer(this, 2));
        this.fallbackModel = LazyKt.lazy(lazyMode, new ConfigLazyInitializer(this, 3));
        this.vpnModel = LazyKt.lazy(lazyMode, new ConfigLazyInitializer(this, 4));
    }

    @Override
    public final void onViewCreated(View view) {
        Checks.checkParameterNotNull("view", view);
        FragmentConfigBinding configBinding = this.binding;
        if (configBinding != null) {
            // The index 0 value is written straight into the implementation's field rather than
            // through a setter. The next three steps therefore mark it dirty, raise a property
            // change and request a rebind to carry it into the views.
            ConfigLiveDataHolder value = (ConfigLiveDataHolder) this.mainModel.getValue();
            FragmentConfigBindingImpl bindingImpl = (FragmentConfigBindingImpl) configBinding;
            bindingImpl.configLiveDataHolder = value;
            synchronized (bindingImpl) {
                bindingImpl.mDirtyFlags |= 0x1000L;
            }
            bindingImpl.notifyPropertyChanged(1);
            bindingImpl.requestRebind();
        }
        FragmentConfigBinding configBinding2 = this.binding;
        if (configBinding2 != null) {
            // Pairings are fixed by index: 1 feeds the state holder, 2 the list model, 4 the main
            // model and 3 the log settings.
            configBinding2.setConfigStateHolder((ConfigStateHolder) this.localizationModel.getValue());
        }
        FragmentConfigBinding configBinding3 = this.binding;
        if (configBinding3 != null) {
            configBinding3.setConfigListViewModel((ConfigListViewModel) this.tunnelModel.getValue());
        }
        FragmentConfigBinding configBinding4 = this.binding;
        if (configBinding4 != null) {
            configBinding4.setMainViewModel((MainViewModel) this.vpnModel.getValue());
        }
        FragmentConfigBinding configBinding5 = this.binding;
        if (configBinding5 != null) {
            configBinding5.setLogSettings((LogSettings) this.fallbackModel.getValue());
        }
        FragmentConfigBinding configBinding6 = this.binding;
        if (configBinding6 != null) {
            // Passes the view lifecycle owner rather than the fragment, since the binding lives
            // only as long as the view.
            configBinding6.setLifecycleOwner(getViewLifecycleOwner());
        }
        FragmentConfigBinding configBinding7 = this.binding;
        ImageView imageView2;
        if (configBinding7 != null && (imageView2 = configBinding7.firstPasswordToggle) != null) {
            // Index 0 drives the first password field and its icon, 1 the second.
            imageView2.setOnClickListener(new PasswordVisibilityListener(this, 0));
        }
        FragmentConfigBinding configBinding8 = this.binding;
        ImageView imageView;
        if (configBinding8 != null && (imageView = configBinding8.secondPasswordToggle) != null) {
            imageView.setOnClickListener(new PasswordVisibilityListener(this, 1));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Checks.checkParameterNotNull("inflater", inflater);
        int i = FragmentConfigBinding.initMarker;
        this.binding = (FragmentConfigBinding) BindingInflater.inflate(inflater, R.layout.fragment_config, container);
        FragmentConfigBinding configBinding = this.binding;
        View root = configBinding != null ? configBinding.root : null;
        // Throws if inflation produced no binding or root, rather than handing null to the
        // framework.
        Checks.checkNotNull(root);
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not kept; listeners and later callbacks then
        // find null and skip their work.
        this.binding = null;
    }
}
