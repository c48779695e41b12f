/*
 * withContext(Dispatchers.IO) runs the blocking HTTP call off the caller's thread. The whole
 * response body is returned as one string.
 */
package appconfig

import android.content.Context
import com.onionnetwork.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

// Fetches one of the user's data files (app_config, app_texts, app_configs) from the config-update service.
suspend fun fetchUpdate(context: Context, userId: String, name: String): String = withContext(Dispatchers.IO) {
    // The URL is the update_service_url string resource, then the user id, then the file name,
    // each joined with a slash.
    val connection = URL("${context.getString(R.string.update_service_url)}/$userId/$name").openConnection() as HttpURLConnection
    try {
        // Any status other than 200 throws, for example IOException("HTTP 404").
        if (connection.responseCode != 200) throw IOException("HTTP ${connection.responseCode}")
        connection.inputStream.bufferedReader().use { it.readText() }
    } finally {
        // The connection is disconnected after both a read and a throw.
        connection.disconnect()
    }
}
