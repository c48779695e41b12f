/*
 * On each errorMessage event, casts the value to ErrorMessage and shows its title and content with
 * a single OK button.
 */
package app.checkuser

import android.os.Bundle
import app.viewmodel.ErrorMessage

// Shows MainViewModel's error messages.
class ErrorDialogFragment : EventDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEvent(main.vpnModel.errorMessage) { (it as ErrorMessage).let { error -> showMessage(error.title, error.content, text("LBL_BTN_OK", "OK")) } }
    }
}
