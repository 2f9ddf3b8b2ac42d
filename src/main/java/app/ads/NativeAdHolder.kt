package app.ads

import android.view.View
import android.view.ViewGroup

/** A loaded native ad: the ad network's view, placed into a list row by [showIn]. */
class NativeAdHolder(val view: View) {
    fun showIn(container: ViewGroup) {
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
    }
}
