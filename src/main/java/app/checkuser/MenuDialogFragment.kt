/*
 * On each menu-click event, builds the menu dialog and gives six of its cards a click handler.
 * Four cards only post an EmptyEvent to a model's LiveData. The clean-app card calls the
 * confirmation fragment, and the hotspot card starts or stops HotSpotService.
 */
package app.checkuser

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.event.EmptyEvent
import app.ui.binding.SettingsMenuBinding
import com.mirarex.service.HotSpotService
import com.onionnetwork.pro.R

// The menu (the menu button's dialog): each card closes it and does its job through MainActivity's handler for it.
class MenuDialogFragment : EventDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEvent(main.vpnModel.menuClickEvent) {
            val binding = SettingsMenuBinding(layoutInflater.inflate(R.layout.dialog_menu, null))
            binding.themeHolder = main.mainModel
            synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 8 }
            binding.setStrings(main.localizationModel)
            binding.setLifecycleOwner(this)
            // The payload is true unless connectionState is exactly "STOPPED". For example,
            // "STOPPED" gives false, while any other text, or a null state, gives true.
            card(binding.cardAirplane) { main.vpnModel.networkState.value = EmptyEvent(main.vpnModel.connectionState.value != "STOPPED") }
            card(binding.cardApn) { main.mainModel.imagesUpdated.value = EmptyEvent(null) }
            card(binding.cardNetwork) { main.mainModel.iconsUpdated.value = EmptyEvent(null) }
            card(binding.cardBattery) { main.mainModel.textsUpdated.value = EmptyEvent(null) }
            // Needs a CleanAppDialogFragment tagged DtDialogCleanApp in the parent fragment
            // manager; if none is found, casting null throws.
            card(binding.cardCleanApp) { (parentFragmentManager.findFragmentByTag("DtDialogCleanApp") as CleanAppDialogFragment).ask() }
            card(binding.cardHotspot) {
                // The action is chosen from HotSpotService.running at click time: a running
                // service gets the stop action and a stopped one gets the start action. Port 8578
                // is sent as PROXY_SERVER_PORT_KEY with both actions.
                main.startService(Intent(main, HotSpotService::class.java)
                    .setAction(if (HotSpotService.running) "HOTSPOT_STOP_SERVICE" else "HOTSPOT_START_SERVICE")
                    .putExtra("PROXY_SERVER_PORT_KEY", 8578))
            }
            show(binding.root)
        }
    }

    /**
     * Shared by the six cards: the menu dialog is dismissed first, and the action runs even when
     * there is no dialog to dismiss.
     */
    private fun card(view: View, action: () -> Unit) = view.setOnClickListener {
        dialog?.dismiss()
        action()
    }
}
