/*
 * Runs a user check for a dialog and shows the outcome. It hides the content and footer, shows the
 * progress bar, builds a client from the URL, the token and the device's Android ID, stores that
 * client on the fragment and calls check() on the IO dispatcher. A non-null result is published to
 * the shared MainViewModel's checkUserModel inside an EmptyEvent and formatted into a localized
 * HTML message. A null result or any exception becomes a localized failure text instead, and the
 * callback then receives setMessage followed by onFinished.
 */
package app.checkuser

import android.provider.Settings
import android.view.View
import androidx.core.text.HtmlCompat
import app.event.EmptyEvent
import app.viewmodel.MainViewModel
import com.onionnetwork.pro.R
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
        // With a null callback the progress UI is left alone, but the check still runs and its
        // result is still published to the view model.
        callback?.let { cb ->
            cb.binding.also { binding ->
                binding.contentText.visibility = View.GONE
                binding.footer.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
        }

        // The try is used as an expression, so message is either the formatted HTML or the failure
        // string built in the catch.
        val message: CharSequence = try {
            fragment.dialogBinding = ClientFactory.create(
                url,
                token,
                Settings.Secure.getString(fragment.requireContext().contentResolver, Settings.Secure.ANDROID_ID)
            )
            // Only check() runs on the IO dispatcher, and the code after it resumes on the
            // caller's dispatcher, where it assigns LiveData.value; LiveData requires that
            // assignment to happen on the main thread.
            val userModel = withContext(Dispatchers.IO) { fragment.dialogBinding.check() }
            AssistantDialogFragment.stateVersion
            val sharedModel: MainViewModel = fragment.menuModel.value
            userModel?.let {
                sharedModel.checkUserModel.value = EmptyEvent(it)
                val fallback: String = fragment.requireContext().resources.getString(R.string.check_user_message)
                // The app resource string is the fallback used when no localized text exists for
                // the key.
                val template = localizer.lookup("LBL_CHECK_USER_MESSAGE", fallback)
                HtmlCompat.fromHtml(it.format(template.text), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } ?: throw RuntimeException()
        } catch (e: Exception) {
            val defaultError = localizer.lookup("LBL_CHECKING_USER_FAILED", "Error")
            "${defaultError.text} - ${e.message}"
        }

        callback?.setMessage(message)
        callback?.onFinished()
    }
}
