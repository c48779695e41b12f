/*
 * Holds the app config as a ThemeConfig in LiveData, seeded from the stored copy. Loader fetches
 * app_config, parses it, stores the raw JSON, and then publishes the parsed config with a
 * layoutUpdated event. If any exception occurs, it publishes a failure event on configUpdated
 * instead.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.model.ThemeConfig
import app.event.EmptyEvent
import appconfig.LocalAppConfigRepository
import appconfig.fetchUpdate
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope

// The app config (theme, switches, links) and the events of its update and of the menu's cards.
class ConfigLiveDataHolder(
    @JvmField val application: Application,
    @JvmField val repository: LocalAppConfigRepository
) : ViewModel() {
    /**
     * Private, so only this class and its Loader set it; getThemeConfig still hands out the
     * mutable LiveData itself.
     */
    private val theme: MutableLiveData<ThemeConfig> = MutableLiveData(repository.appConfig())

    @JvmField val configUpdated: MutableLiveData<Any> = MutableLiveData()
    @JvmField val layoutUpdated: MutableLiveData<Any> = MutableLiveData()
    @JvmField val textsUpdated: MutableLiveData<Any> = MutableLiveData()
    @JvmField val colorsUpdated: MutableLiveData<Any> = MutableLiveData()
    @JvmField val imagesUpdated: MutableLiveData<Any> = MutableLiveData()
    @JvmField val iconsUpdated: MutableLiveData<Any> = MutableLiveData()
    @JvmField val buttonsUpdated: MutableLiveData<Any> = MutableLiveData()
    @JvmField val airplaneSettingsEvent: MutableLiveData<Any> = MutableLiveData()

    fun getThemeConfig() = theme

    class Loader(private val viewModel: ConfigLiveDataHolder, private val userId: String, completion: Any?) :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            // The whole body is guarded, so a network error, a non-object response or a bad value
            // all end in the failure event.
            try {
                val json = fetchUpdate(viewModel.application, userId, "app_config")
                // Parsed before the write, so JSON that does not parse never replaces the stored
                // config.
                val config = ThemeConfig(JsonParser.parseString(json).asJsonObject)
                viewModel.repository.write(LocalAppConfigRepository.APP_CONFIG, json)
                // Set directly rather than posted, so the loader must run on the main thread.
                viewModel.theme.value = config
                viewModel.layoutUpdated.value = EmptyEvent("LBL_APP_CONFIG_UPDATED")
            } catch (e: Exception) {
                viewModel.configUpdated.value = EmptyEvent("LBL_UPDATE_FAILED")
            }
        }
    }
}
