/*
 * A copy in the app's files directory always wins over the raw resource, and a write creates that
 * copy. Every getter re-reads and re-parses the JSON, so callers see stored updates without a
 * restart. The selected config id lives in the SharedPreferences file "prefs".
 */
package appconfig

import android.content.Context
import app.model.ConfigItem
import app.model.DeviceInfo
import app.model.ThemeConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.onionnetwork.pro.R
import model.UserModel
import java.io.File

// The app's local store: app config and config list, seeded from the bundled data until an update is stored.
class LocalAppConfigRepository(private val context: Context) {
    private val prefs = context.getSharedPreferences("prefs", 0)

    /**
     * For example, read(CONFIGS, R.raw.app_configs) returns the content of
     * filesDir/app_configs.json once that file exists, and the bundled resource before that.
     */
    fun read(name: String, bundled: Int): String {
        val file = File(context.filesDir, name)
        return if (file.exists()) file.readText()
        else context.resources.openRawResource(bundled).bufferedReader().use { it.readText() }
    }

    /**
     * Replaces the whole file. Once it is written, read() no longer falls back to the bundled
     * resource for that name.
     */
    fun write(name: String, json: String) = File(context.filesDir, name).writeText(json)

    fun appConfig(): ThemeConfig = ThemeConfig(JsonParser.parseString(read(APP_CONFIG, R.raw.app_config)).asJsonObject)

    fun configs(): List<DeviceInfo> = parseConfigs(read(CONFIGS, R.raw.app_configs))

    /**
     * Returns -1 when no id is stored. apply() writes the value in the background, but a get right
     * after a set already sees it.
     */
    var selectedId: Int
        get() = prefs.getInt("selectedConfigId", -1)
        set(value) = prefs.edit().putInt("selectedConfigId", value).apply()

    /**
     * Flattens all categories and returns the first config whose id matches. The result is null
     * when the id is -1 or matches nothing, and with duplicate ids the earlier category wins.
     */
    fun currentConfig(): ConfigItem? = configs().flatMap { it.items }.firstOrNull { it.id == selectedId }

    fun userModel(): UserModel = UserModel(context.getString(R.string.user_id), context.getString(R.string.user_token))

    companion object {
        const val APP_CONFIG = "app_config.json"
        const val CONFIGS = "app_configs.json"

        // Gson maps the top-level JSON array onto DeviceInfo objects. JSON that is not a matching
        // array throws from fromJson.
        fun parseConfigs(json: String): List<DeviceInfo> = Gson().fromJson(json, Array<DeviceInfo>::class.java).toList()
    }
}
