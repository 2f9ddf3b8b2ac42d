package app.home

import androidx.lifecycle.Observer
import app.ads.NativeAdHolder

/** Code 2 shows the loaded "select_language" native ad under the language list. */
class SelectLanguageObserver(private val code: Int, private val fragment: SelectLanguageFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (code != 2 || fragment.view == null) return
        val ad = (value as Map<*, *>?)?.get("select_language") as NativeAdHolder? ?: return
        ad.showIn(fragment.binding.adContainer)
    }
}
