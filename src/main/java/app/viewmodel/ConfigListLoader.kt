/*
 * A suspend block that restores the view model's stored config selection when invoked.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

class ConfigListLoader(private val viewModel: ConfigListViewModel, completion: Any?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.restoreSelection()
    }
}
