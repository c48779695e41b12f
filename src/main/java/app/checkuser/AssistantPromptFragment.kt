/*
 * On each update-click event from the VPN model, shows a yes/no prompt. Its title, text and button
 * labels come from text() with a key and a Portuguese default.
 */
package app.checkuser

import android.os.Bundle
import app.event.EmptyEvent

// Asks before the update button fetches the app's data again.
class AssistantPromptFragment : EventDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The trailing lambda, passed after the yes and no labels, is what writes refreshRequest:
        // it posts a new EmptyEvent with a null payload.
        onEvent(main.vpnModel.updateClickEvent) {
            showMessage(
                text("LBL_UPDATE_CONFIG_TITLE", "ATUALIZAR"),
                text("LBL_UPDATE_CONFIG_TEXT", "Deseja buscar as configurações mais recentes?"),
                text("LBL_BTN_YES", "SIM"), text("LBL_BTN_NO", "NÃO")
            ) { main.vpnModel.refreshRequest.value = EmptyEvent(null) }
        }
    }
}
