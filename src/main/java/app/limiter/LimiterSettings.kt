package app.limiter

// How often the connection limiter asks the check-user API.
class LimiterSettings(@JvmField val intervalMillis: Long)
