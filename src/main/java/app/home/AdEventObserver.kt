package app.home

import androidx.lifecycle.Observer

/** Keeps the ad state observed while the language screen is shown; the screen needs no update. */
class AdEventObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}
