package stats

import android.os.Bundle
import app.client.AnalyticsClient

/** Download-link events, and the counters MainActivity and HomeFragment persist. */
object ClickCounter {
    var count = 0L
    var fabClicks = 0L

    @JvmStatic
    fun track(event: String, key: String?, type: String?, error: String?) {
        val params = Bundle()
        params.putString("key", key)
        params.putString("type", type)
        if (error != null) params.putString("error", error)
        AnalyticsClient.getInstance().logEvent(event, params)
    }
}
