/*
 * Publishes the app's texts, seeded from LocalTextRepository when it is constructed. Loader
 * fetches app_texts, builds LocalizedStrings, saves the raw JSON, and publishes the texts with a
 * stringsChanged event. A failure goes out on languageChanged.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.model.LocalizedStrings
import app.event.EmptyEvent
import appconfig.fetchUpdate
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import localtext.LocalTextRepository

// The app's texts, and the events of their update.
class ConfigStateHolder(
    @JvmField val application: Application,
    @JvmField val repository: LocalTextRepository
) : ViewModel() {
    @JvmField val strings: MutableLiveData<LocalizedStrings> = MutableLiveData(repository.texts())
    @JvmField val languageChanged: MutableLiveData<Any> = MutableLiveData()
    @JvmField val stringsChanged: MutableLiveData<Any> = MutableLiveData()

    class Loader(private val viewModel: ConfigStateHolder, private val userId: String, completion: Any?) :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            try {
                val json = fetchUpdate(viewModel.application, userId, "app_texts")
                // LocalizedStrings reads every value as a string, so a nested or null value throws
                // here and the stored texts stay as they were.
                val texts = LocalizedStrings(JsonParser.parseString(json).asJsonObject)
                viewModel.repository.save(json)
                viewModel.strings.value = texts
                viewModel.stringsChanged.value = EmptyEvent("LBL_TEXTS_UPDATED")
            } catch (e: Exception) {
                viewModel.languageChanged.value = EmptyEvent("LBL_UPDATE_FAILED")
            }
        }
    }
}
