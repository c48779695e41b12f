/*
 * Keeps the config list, grouped by category, and the selected config in LiveData, backed by
 * LocalAppConfigRepository. load() publishes the stored list. select() stores an id, rereads the
 * selection and fires a click event. reload() fires an import event carrying the selected mode.
 * Loader fetches the list from the server, stores it and publishes it, reporting success or
 * failure as one-shot EmptyEvents.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.event.EmptyEvent
import app.model.ConfigItem
import app.model.DeviceInfo
import appconfig.LocalAppConfigRepository
import appconfig.fetchUpdate
import kotlinx.coroutines.CoroutineScope

// The config list (by category), the selected config and the events around them.
class ConfigListViewModel(
    @JvmField val application: Application,
    @JvmField val repository: LocalAppConfigRepository
) : ViewModel() {
    @JvmField val configs: MutableLiveData<List<DeviceInfo>> = MutableLiveData()
    @JvmField val configsUpdated: MutableLiveData<Any> = MutableLiveData()
    @JvmField val categories: MutableLiveData<Any> = MutableLiveData()
    @JvmField val selectedConfig: MutableLiveData<ConfigItem> = MutableLiveData()
    @JvmField val selectionMode: MutableLiveData<Int> = MutableLiveData(0)
    @JvmField val chooseConfigEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val configClickEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val importEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val updateEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val events = Events()

    fun load() {
        configs.value = repository.configs()
    }

    // restores the stored selection
    fun restoreSelection() {
        selectedConfig.value = repository.currentConfig()
    }

    fun select(id: Int) {
        // The id is stored first, so restoreSelection reads the new choice.
        repository.selectedId = id
        restoreSelection()
        configClickEvent.value = EmptyEvent(null)
    }

    // runs the selected config again (its mode goes to MainActivity's runner)
    fun reload() {
        // With nothing selected, no event is sent.
        selectedConfig.value?.let { importEvent.value = EmptyEvent(it.mode) }
    }

    class Events : MutableLiveData<Any>() {
        fun emit(event: Any?) { value = event }
    }

    class Loader(private val viewModel: ConfigListViewModel, private val userId: String, completion: Any?) :
        suspend (CoroutineScope) -> Unit {

        /**
         * Sets LiveData values directly, so it must run on the main thread.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            try {
                val json = fetchUpdate(viewModel.application, userId, "app_configs")
                // Parsing comes before the write, so a malformed response throws before the stored
                // list is replaced and ends in the failure event.
                val list = LocalAppConfigRepository.parseConfigs(json)
                viewModel.repository.write(LocalAppConfigRepository.CONFIGS, json)
                viewModel.configs.value = list
                viewModel.restoreSelection()
                // Records the time of the last successful list update in the same prefs file that
                // LogSettings uses.
                viewModel.application.getSharedPreferences("prefs", 0).edit().putLong("lastTime", System.currentTimeMillis()).apply()
                viewModel.configsUpdated.value = EmptyEvent("LBL_CONFIGS_UPDATED")
            } catch (e: Exception) {
                // Failure is published on categories, not configsUpdated, so observers of a failed
                // update must watch categories.
                viewModel.categories.value = EmptyEvent("LBL_UPDATE_FAILED")
            }
        }
    }
}
