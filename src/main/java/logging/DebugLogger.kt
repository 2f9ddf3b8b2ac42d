package logging

import android.util.Log

class DebugLogger private constructor() {
    fun log(message: String) {
        Log.d("VideoDownloader", message)
    }

    companion object {
        @JvmStatic
        val instance = DebugLogger()
    }
}
