package app.checkuser

import androidx.lifecycle.ViewModelProvider
import app.startup.AppContainer
import app.viewmodel.MainViewModel
import network.CheckUserClient
import t0.u_2

// The check-user dialog (tag DtDialogCheckUser).
class AssistantDialogFragment : u_2() {
    lateinit var dialogBinding: CheckUserClient
    val menuModel: Lazy<MainViewModel> = lazy { ViewModelProvider(requireActivity(), AppContainer.instance).get(MainViewModel::class.java) }

    companion object {
        @JvmField
        var stateVersion = 0
    }
}
