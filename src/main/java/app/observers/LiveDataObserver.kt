package app.observers

import androidx.lifecycle.Observer

/** Mode 1 hands each value to the callback. */
class LiveDataObserver(private val mode: Int, private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (mode == 1) callback(value)
    }
}
