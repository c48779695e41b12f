/*
 * Shows a yes/no prompt whenever ask() is called, and the lambda passed after the labels posts a
 * new EmptyEvent to the main model's colorsUpdated.
 */
package app.checkuser

import app.event.EmptyEvent

// Asks before the menu's card clears the app's data.
class CleanAppDialogFragment : EventDialogFragment() {

    /**
     * It listens to no event of its own: MenuDialogFragment finds it by the tag DtDialogCleanApp
     * and calls this method.
     */
    fun ask() {
        showMessage(
            text("LBL_MENU_CLEAN_APP_TITLE", "LIMPAR DADOS"),
            text("LBL_CLEAN_APP_TEXT", "Todos os dados do aplicativo serão apagados. Deseja continuar?"),
            text("LBL_BTN_YES", "SIM"), text("LBL_BTN_NO", "NÃO")
        ) { main.mainModel.colorsUpdated.value = EmptyEvent(null) }
    }
}
