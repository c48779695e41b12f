/*
 * On each dialogMessage event, casts the value to DialogMessage and shows its title and text with
 * a single OK button.
 */
package app.checkuser

import android.os.Bundle
import app.viewmodel.DialogMessage

// Shows MainViewModel's dialog messages.
class MessageDialogFragment : EventDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEvent(main.vpnModel.dialogMessage) { (it as DialogMessage).let { message -> showMessage(message.title, message.text, text("LBL_BTN_OK", "OK")) } }
    }
}
