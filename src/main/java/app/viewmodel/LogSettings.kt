/*
 * Each credential is a LiveData seeded from preferences whose observer writes every new value
 * back.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

// The credentials typed on the main screen, kept in the app's preferences.
class LogSettings(application: Application) : ViewModel() {
    private val prefs = application.getSharedPreferences("prefs", 0)

    @JvmField val username = stored("username")
    @JvmField val password = stored("password")
    @JvmField val uuid = stored("uuid")

    /**
     * A missing key starts as an empty string. observeForever has no lifecycle, so the observer
     * stays for this object's life and first fires with the stored value.
     */
    private fun stored(key: String): MutableLiveData<String> = MutableLiveData(prefs.getString(key, "")).also { data ->
        data.observeForever { prefs.edit().putString(key, it).apply() }
    }
}
