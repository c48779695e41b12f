package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.e0_2

// The credentials typed on the main screen.
class LogSettings : ViewModel() {
    @JvmField val username: e0_2<String> = e0_2("")
    @JvmField val password: e0_2<String> = e0_2("")
    @JvmField val uuid: e0_2<String> = e0_2("")
}
