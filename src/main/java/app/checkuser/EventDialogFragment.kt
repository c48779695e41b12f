package app.checkuser

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.event.EmptyEvent
import app.ui.binding.DialogBinding
import com.quatanix.presenter.MainActivity

// A headless fragment of MainActivity (added under its DtDialog* tag) that shows its dialog when its event comes.
abstract class EventDialogFragment : Fragment() {
    var dialog: Dialog? = null

    /**
     * Throws if the fragment is detached or its activity is not MainActivity.
     */
    val main: MainActivity get() = requireActivity() as MainActivity

    /**
     * Observes only while this fragment is started. An event already handled, such as one
     * redelivered to a new observer, shows nothing.
     */
    fun onEvent(data: LiveData<Any>, show: (Any?) -> Unit) = data.observe(this) { event ->
        if (event is EmptyEvent && !event.hasBeenHandled) show(event.getContentIfNotHandled())
    }

    /**
     * Falls back when the texts are not loaded yet or lack the key.
     */
    fun text(key: String, fallback: String): String = main.localizationModel.strings.value?.get(key, fallback)?.text ?: fallback

    fun show(view: View): Dialog = Dialog(requireContext()).also {
        it.setContentView(view)
        // A transparent window lets the layout's own background act as the dialog's shape.
        it.window?.setBackgroundDrawable(ColorDrawable(0))
        it.show()
        // Only the latest dialog is kept, and onDestroy dismisses that one.
        dialog = it
    }

    // the app's themed dialog: a title, a text, a button and, with a negative text, a second one that only closes it
    fun showMessage(title: String?, message: CharSequence?, positive: String, negative: String? = null, onPositive: () -> Unit = {}): DialogBinding {
        val binding = DialogBinding.inflate(layoutInflater)
        binding.setModel(main.mainModel)
        binding.setLifecycleOwner(this)
        binding.title.text = title
        binding.message.text = message
        binding.image.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.positiveButton.text = positive
        // The dialog closes before onPositive runs.
        binding.positiveButton.setOnClickListener { dialog?.dismiss(); onPositive() }
        binding.negativeButton.visibility = if (negative == null) View.GONE else View.VISIBLE
        binding.negativeButton.text = negative
        binding.negativeButton.setOnClickListener { dialog?.dismiss() }
        show(binding.root)
        return binding
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }
}
