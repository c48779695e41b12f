package ui.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.startup.AppContainer
import app.viewmodel.ConfigListViewModel
import app.viewmodel.ConfigLiveDataHolder
import app.viewmodel.ConfigStateHolder
import app.viewmodel.LogSettings
import app.viewmodel.MainViewModel

// ConfigFragment's view models by index: the activity's own instances.
class ConfigLazyInitializer(private val fragment: ConfigFragment, private val index: Int) : () -> ViewModel {

    override fun invoke(): ViewModel = ViewModelProvider(fragment.requireActivity(), AppContainer.instance).get(
        when (index) {
            0 -> ConfigLiveDataHolder::class.java
            1 -> ConfigStateHolder::class.java
            2 -> ConfigListViewModel::class.java
            3 -> LogSettings::class.java
            else -> MainViewModel::class.java
        }
    )
}
