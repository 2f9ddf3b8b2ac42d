package app.tracking

import android.os.Bundle
import logging.DebugLogger

/** The second analytics sink: events go to the debug log. */
object AnalyticsTracker {
    @JvmStatic
    fun logEvent(name: String, params: Bundle?) {
        DebugLogger.instance.log("event $name ${params ?: ""}")
    }
}
