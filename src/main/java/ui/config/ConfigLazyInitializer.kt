package ui.config

import androidx.lifecycle.ViewModel
import com.quatanix.presenter.MainActivity

// ConfigFragment's view models by index: the activity's own instances (indexes 3 and 4 swapped against MainActivity's).
class ConfigLazyInitializer(private val fragment: ConfigFragment, private val index: Int) : () -> ViewModel {

    override fun invoke(): ViewModel =
        ViewModelInitializer(fragment.requireActivity() as MainActivity, if (index == 3) 4 else if (index == 4) 3 else index).invoke()
}
