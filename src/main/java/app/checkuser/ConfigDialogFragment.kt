/*
 * On each choose-config event, builds the list dialog from a new binding wired to the tunnel,
 * main, VPN and localization models. The dialog is closed again when the tunnel model posts either
 * a config click or one of its general events.
 */
package app.checkuser

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ConfigListBinding
import com.onionnetwork.pro.R

// The config list (the selector's dialog): a tap selects a config and closes it, as does its icon.
class ConfigDialogFragment : EventDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEvent(main.tunnelModel.chooseConfigEvent) {
            // A new binding is inflated with no parent for every event, so no view of a former
            // list is reused.
            val binding = ConfigListBinding(layoutInflater.inflate(R.layout.dialog_config_list, null))
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.listViewModel = main.tunnelModel
            // listViewModel is written as a plain field, so dirtyFlags is changed under the
            // binding's own lock, and OR keeps any bits already set.
            synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 8 }
            binding.setViewModel(main.mainModel)
            binding.setActions(main.vpnModel)
            binding.setState(main.localizationModel)
            binding.setLifecycleOwner(this)
            show(binding.root)
        }
        // Both observers follow this fragment's lifecycle. When the fragment has no dialog, dialog
        // is null and the dismiss is skipped.
        main.tunnelModel.configClickEvent.observe(this) { dialog?.dismiss() }
        main.tunnelModel.events.observe(this) { dialog?.dismiss() }
    }
}
