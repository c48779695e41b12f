package network

import account.ConnectionStats

// Asks a check-user API about one user.
class CheckUserClient(private val url: String, private val token: String, private val deviceId: String) {

    fun check(): ConnectionStats = throw UnsupportedOperationException(url)
}
