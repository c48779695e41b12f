/*
 * The constructor's message is kept as content, which ErrorDialogFragment shows under the title.
 */
package app.viewmodel

class ErrorMessage(@JvmField val title: String?, message: String?) {
    @JvmField
    val content = message
}
