package state

import android.content.Context
import android.content.SharedPreferences
import app.client.AnalyticsClient
import stats.ClickCounter
import storage.PrefsProvider

/** Counters that live across launches, loaded from preferences at start, and the screen logger. */
object AppState {
    lateinit var preferences: SharedPreferences
    var appOpenCount = 0L
    var lastAskRatingTime = 0L
    var prevAppVersionCode = 0

    @JvmStatic
    fun init(context: Context) {
        preferences = PrefsProvider.prefs(context)
        appOpenCount = preferences.getLong("app_open_count", 0L)
        lastAskRatingTime = preferences.getLong("last_ask_rating_time", 0L)
        prevAppVersionCode = preferences.getInt("prev_app_version_code", 0)
        ClickCounter.count = preferences.getLong("daily_download_count", 0L)
        ClickCounter.fabClicks = preferences.getLong("click_fab_download_count", 0L)
    }

    /** Logs that a screen or popup was shown. */
    @JvmStatic
    fun logScreenView(name: String) {
        AnalyticsClient.getInstance().logEvent(name, null)
    }
}
