package app.handlers

import androidx.activity.result.ActivityResultCallback
import app.download.DownloadManager
import app.home.HomeFragment
import logging.DebugLogger

/** Home's activity results: code 7 is the storage permission answer, code 17 a finished screen. */
class ResultCallback<O>(
    private val downloadManager: DownloadManager?,
    private val fragment: HomeFragment,
    private val code: Int
) : ActivityResultCallback<O> {
    constructor(fragment: HomeFragment, code: Int) : this(null, fragment, code)

    override fun onActivityResult(result: O) {
        DebugLogger.instance.log("activity result $code: $result")
    }
}
