/*
 * Fetches the view model for an index from the activity's ViewModelProvider, with the app
 * container as factory. Repeated calls with the same activity therefore return the same instance.
 */
package ui.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.startup.AppContainer
import app.viewmodel.ConfigListViewModel
import app.viewmodel.ConfigLiveDataHolder
import app.viewmodel.ConfigStateHolder
import app.viewmodel.LogSettings
import app.viewmodel.MainViewModel
import com.quatanix.presenter.MainActivity

// MainActivity's view models by index (activity scope).
class ViewModelInitializer(private val activity: MainActivity, private val index: Int) : () -> ViewModel {

    override fun invoke(): ViewModel = ViewModelProvider(activity, AppContainer.instance).get(
        when (index) {
            // Indexes 0 to 3 map to fixed classes; any other value, including a negative one,
            // yields LogSettings.
            0 -> ConfigLiveDataHolder::class.java
            1 -> ConfigStateHolder::class.java
            2 -> ConfigListViewModel::class.java
            3 -> MainViewModel::class.java
            else -> LogSettings::class.java
        }
    )
}
