package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.e0_2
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
    private val theme: e0_2<ThemeConfig> = e0_2(repository.appConfig())

    @JvmField val configUpdated: e0_2<Any> = e0_2()
    @JvmField val layoutUpdated: e0_2<Any> = e0_2()
    @JvmField val textsUpdated: e0_2<Any> = e0_2()
    @JvmField val colorsUpdated: e0_2<Any> = e0_2()
    @JvmField val imagesUpdated: e0_2<Any> = e0_2()
    @JvmField val iconsUpdated: e0_2<Any> = e0_2()
    @JvmField val buttonsUpdated: e0_2<Any> = e0_2()
    @JvmField val n: e0_2<Any> = e0_2()

    fun getThemeConfig() = theme

    fun getTheme() = theme

    fun getConfig() = theme

    fun getThemeData() = theme

    fun e() = theme

    class Loader(private val viewModel: ConfigLiveDataHolder, private val userId: String, completion: Any?) :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            try {
                val json = fetchUpdate(viewModel.application, userId, "app_config")
                val config = ThemeConfig(JsonParser.parseString(json).asJsonObject)
                viewModel.repository.write(LocalAppConfigRepository.APP_CONFIG, json)
                viewModel.theme.value = config
                viewModel.layoutUpdated.value = EmptyEvent("LBL_APP_CONFIG_UPDATED")
            } catch (e: Exception) {
                viewModel.configUpdated.value = EmptyEvent("LBL_UPDATE_FAILED")
            }
        }
    }
}
