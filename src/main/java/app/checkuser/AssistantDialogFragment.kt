/*
 * Runs the check-user request for the selected config when the VPN model's checkUserStarted event
 * arrives. check() needs a selected config, its check-user URL and a user token from
 * ConfigManager, and returns silently if any is missing. Otherwise it opens the themed dialog and
 * hands CheckUserJob a callback bound to that dialog, launched in the VPN model's viewModelScope,
 * so the job's lifetime follows that view model rather than this fragment.
 */
package app.checkuser

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.startup.AppContainer
import app.ui.binding.DialogBinding
import app.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import manager.ConfigManager
import network.CheckUserClient

// The check-user dialog: once connected, the selected config's check-user API tells the user's account.
class AssistantDialogFragment : EventDialogFragment() {
    lateinit var dialogBinding: CheckUserClient
    /**
     * Lazy, so main, which needs an attached activity, is not read when the fragment is
     * constructed.
     */
    val menuModel: Lazy<MainViewModel> = lazy { main.vpnModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEvent(main.vpnModel.checkUserStarted) { check() }
    }

    private fun check() {
        val config = main.tunnelModel.selectedConfig.value ?: return
        val url = config.urlCheckUser ?: return
        val token = ConfigManager.userToken(AppContainer.instance.singletons[ConfigManager::class.java] as ConfigManager, config) ?: return
        // The message starts empty; the job fills it through setMessage.
        val dialog = showMessage(text("LBL_CHECK_USER_TITLE", "VERIFICAR USUÁRIO"), null, text("LBL_BTN_OK", "OK"))
        val callback = object : CheckUserCallback {
            override val binding: DialogBinding = dialog

            override fun setMessage(message: CharSequence) {
                binding.message.text = message
            }

            // Shows the text and footer and hides the progress bar once the job ends.
            override fun onFinished() {
                binding.contentText.visibility = View.VISIBLE
                binding.footer.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        }
        main.vpnModel.viewModelScope.launch { CheckUserJob(callback, this@AssistantDialogFragment, url, token, main.vpnModel.localizedStrings).run() }
    }

    companion object {
        @JvmField
        var stateVersion = 0
    }
}
