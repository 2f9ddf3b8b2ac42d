// Stand-in for an ad network SDK (the code names none): banners and native ads are a plain placeholder view with the word "Ad", and an interstitial closes at once.
package ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

object StandInAdNetwork {
    var isInitialized = false
        private set

    fun initialize(context: Context) {
        isInitialized = true
    }

    /** A loaded banner or native ad: a grey box with the word "Ad". */
    fun placeholder(context: Context): View = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.LTGRAY)
        minimumHeight = (50 * resources.displayMetrics.density).toInt()
    }

    /** Shows an interstitial; [onClosed] runs when it closes, here at once. */
    fun showInterstitial(activity: Activity, onClosed: () -> Unit) = onClosed()
}
