package manager

import app.model.ConfigItem
import appconfig.LocalAppConfigRepository

// Gives the services what they need of the stored configs and account.
class ConfigManager(private val repository: LocalAppConfigRepository) {

    companion object {
        // the token the check-user API expects for this app's configs
        @JvmStatic
        fun userToken(manager: ConfigManager, config: ConfigItem): String? = manager.repository.userModel().token
    }
}
