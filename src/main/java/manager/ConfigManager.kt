package manager

import android.content.Context
import android.util.Base64
import app.model.ConfigItem

// What the services need of the stored account: the check-user token of the credentials typed for the configs.
class ConfigManager(context: Context) {
    private val prefs = context.getSharedPreferences("prefs", 0)

    companion object {
        // HTTP basic credentials of the typed user, or null before any is typed
        @JvmStatic
        fun userToken(manager: ConfigManager, config: ConfigItem): String? {
            val username = manager.prefs.getString("username", "")
            if (username.isNullOrEmpty()) return null
            return Base64.encodeToString("$username:${manager.prefs.getString("password", "")}".toByteArray(), Base64.NO_WRAP)
        }
    }
}
