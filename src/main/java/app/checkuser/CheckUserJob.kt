package app.checkuser

import android.view.View
import app.viewmodel.MainViewModel
import com.bumptech.glide.d_2
import com.onionnetwork.pro.R
import event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import localization.Localizer
import network.ClientFactory

class CheckUserJob(
    private val callback: CheckUserCallback?,
    private val fragment: AssistantDialogFragment,
    private val url: String,
    private val token: String,
    private val localizer: Localizer
) {
    suspend fun run() {
        callback?.let { cb ->
            cb.binding.also { binding ->
                d_2.D(binding.contentText, false)
                d_2.D(binding.footer, false)
                binding.progressBar.visibility = View.VISIBLE
            }
        }

        val message: CharSequence = try {
            fragment.dialogBinding = ClientFactory.create(
                url,
                token,
                d_2.j(fragment.requireContext())
            )
            val userModel = withContext(Dispatchers.IO) { fragment.dialogBinding.check() }
            AssistantDialogFragment.stateVersion
            val sharedModel: MainViewModel = fragment.menuModel.value
            userModel?.let {
                sharedModel.toastMessage.value = Event(it)
                val fallback: String = fragment.requireContext().resources.getString(R.string.check_user_message)
                val template = localizer.lookup("LBL_CHECK_USER_MESSAGE", fallback)
                d_2.h(it.format(template.text))
            } ?: throw RuntimeException()
        } catch (e: Exception) {
            val defaultError = localizer.lookup("LBL_CHECKING_USER_FAILED", "Error")
            "${defaultError.text} - ${e.message}"
        }

        callback?.setMessage(message)
        callback?.onFinished()
    }
}
