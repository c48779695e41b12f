package app.viewmodel

import app.event.EmptyEvent

// Refreshes the view model's log list when the app log gets a line.
class ConnectionObserver(private val viewModel: MainViewModel) {

    fun onLog() {
        viewModel.loadServerList()
        // postValue allows a call from any thread. Several posts before delivery arrive as one.
        viewModel.newLog.postValue(EmptyEvent(null))
    }
}
