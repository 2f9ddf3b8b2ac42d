/*
 * Runs posted Runnables on the main thread through one shared Handler.
 */
package utils

import android.os.Handler
import android.os.Looper

object MainHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
