package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.e0_2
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
    @JvmField val configs: e0_2<List<DeviceInfo>> = e0_2()
    @JvmField val configsUpdated: e0_2<Any> = e0_2()
    @JvmField val categories: e0_2<Any> = e0_2()
    @JvmField val selectedConfig: e0_2<ConfigItem> = e0_2()
    @JvmField val selectedItem = selectedConfig
    @JvmField val h = selectedConfig
    @JvmField val selectionMode: e0_2<Int> = e0_2(0)
    @JvmField val chooseConfigEvent: e0_2<Any> = e0_2()
    @JvmField val configClickEvent: e0_2<Any> = e0_2()
    @JvmField val importEvent: e0_2<Any> = e0_2()
    @JvmField val updateEvent: e0_2<Any> = e0_2()
    @JvmField val o = updateEvent
    @JvmField val events = Events()

    fun load() {
        configs.value = repository.configs()
    }

    // restores the stored selection
    fun d() {
        selectedConfig.value = repository.currentConfig()
    }

    fun select(id: Int) {
        repository.selectedId = id
        d()
        configClickEvent.value = EmptyEvent(null)
    }

    // runs the selected config again (its mode goes to MainActivity's runner)
    fun reload() {
        selectedConfig.value?.let { importEvent.value = EmptyEvent(it.mode) }
    }

    class Events : e0_2<Any>() {
        fun emit(event: Any?) = i(event)
    }

    class Loader(private val viewModel: ConfigListViewModel, private val userId: String, completion: Any?) :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            try {
                val json = fetchUpdate(viewModel.application, userId, "app_configs")
                val list = LocalAppConfigRepository.parseConfigs(json)
                viewModel.repository.write(LocalAppConfigRepository.CONFIGS, json)
                viewModel.configs.value = list
                viewModel.d()
                viewModel.application.getSharedPreferences("prefs", 0).edit().putLong("lastTime", System.currentTimeMillis()).apply()
                viewModel.configsUpdated.value = EmptyEvent("LBL_CONFIGS_UPDATED")
            } catch (e: Exception) {
                viewModel.categories.value = EmptyEvent("LBL_UPDATE_FAILED")
            }
        }
    }
}
