package app.home

import android.view.View

/** Swallows taps on the tutorial overlay, so the screen below does not get them. */
class OverlayClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
