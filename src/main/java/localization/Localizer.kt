package localization

import app.model.LocalizedString
import app.viewmodel.MainViewModel

// Looks a text up in the app's stored texts, with the caller's fallback.
class Localizer(private val viewModel: MainViewModel) {

    fun lookup(key: String, fallback: String): LocalizedString = viewModel.localTextRepository.texts().get(key, fallback)
}
