/*
 * Sends one GET with a Basic authorization header and a device id header, then parses the body as
 * ConnectionStats with Gson. The connection is disconnected whether the call succeeds or throws.
 */
package network

import account.ConnectionStats
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

// Asks a config's check-user API about the user its token stands for.
class CheckUserClient(private val url: String, private val token: String, private val deviceId: String) {

    fun check(): ConnectionStats {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.setRequestProperty("Authorization", "Basic $token")
            connection.setRequestProperty("X-Device-Id", deviceId)
            // Reading responseCode sends the request; for example, a 401 becomes IOException("HTTP
            // 401") and no body is read.
            if (connection.responseCode != 200) throw IOException("HTTP ${connection.responseCode}")
            return Gson().fromJson(connection.inputStream.bufferedReader().use { it.readText() }, ConnectionStats::class.java)
        } finally {
            connection.disconnect()
        }
    }
}
