/*
 * Answers the main model's airplaneSettingsEvent with a two-button message. The positive button
 * dismisses the dialog and opens the system airplane mode settings; the negative one only
 * dismisses it.
 */
package app.checkuser

import android.content.Intent
import android.os.Bundle
import android.provider.Settings

// With the VPN off, the airplane card leads to the system's airplane mode setting.
class OpenSettingsAssistantDialogFragment : EventDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEvent(main.mainModel.airplaneSettingsEvent) {
            // Each text comes from the localization model, with the Portuguese fallback used when
            // its key is missing.
            showMessage(
                text("LBL_MENU_AIRPLANE_TITLE", "ATIVAR/DESTIVAR MODO AVIAO"),
                text("LBL_OPEN_SETTINGS_TEXT", "Abra as configurações do dispositivo para ativar ou desativar o modo avião."),
                text("LBL_BTN_OPEN_SETTINGS", "ABRIR"), text("LBL_BTN_NO", "NÃO")
            ) { startActivity(Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)) }
        }
    }
}
