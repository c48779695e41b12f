package app.checkuser

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.LogListBinding
import com.onionnetwork.pro.R

// The logger (the logger button's dialog): the app's log, newest line in view; its icon clears and starts it again.
class LoggerDialogFragment : EventDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEvent(main.vpnModel.loggerClickEvent) {
            val binding = LogListBinding(layoutInflater.inflate(R.layout.dialog_logger, null))
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.mConfig = main.mainModel
            synchronized(binding) { binding.dirtyFlags = binding.dirtyFlags or 8 }
            binding.setRecordsModel(main.vpnModel)
            binding.setHeaderModel(main.localizationModel)
            binding.setLifecycleOwner(this)
            show(binding.root)
        }
    }
}
