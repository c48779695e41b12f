package app.limiter

// The limiter's check loop, as a type of MainViewModel's state.
class LimiterTask
