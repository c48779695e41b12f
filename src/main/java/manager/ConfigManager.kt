package manager

import android.content.Context
import android.util.Base64
import app.model.ConfigItem
import com.velrifen.service.VpnServiceManager

// What the services need of the account: the check-user token of the credentials the running tunnel logged in with.
class ConfigManager(context: Context) {

    companion object {
        // HTTP basic credentials of the tunnel's account, or null without a tunnel
        @JvmStatic
        fun userToken(manager: ConfigManager, config: ConfigItem): String? {
            val account = VpnServiceManager.config ?: return null
            return Base64.encodeToString("${account.username}:${account.password}".toByteArray(), Base64.NO_WRAP)
        }
    }
}
