package network

import account.ConnectionStats

// Builds the client of a config's check-user API.
object ClientFactory {
    @JvmStatic
    fun create(url: String, token: String, deviceId: String) = CheckUserClient(url, token, deviceId)
}
