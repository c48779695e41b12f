package app.checkuser

import app.ui.binding.DialogBinding

// The dialog a check-user job reports to.
interface CheckUserCallback {
    val binding: DialogBinding

    fun setMessage(message: CharSequence)

    fun onFinished()
}
