/*
 * An Observer that passes each new value to its handler function.
 */
package ui.config

import androidx.lifecycle.Observer

class LiveDataObserver(private val kind: Int, private val handler: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(value: Any?) = handler(value)
}
