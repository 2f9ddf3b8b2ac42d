package app.download

import android.content.Context
import media.MediaInfo

/**
 * Code 13, on the task executor: on mobile data with Wi-Fi-only downloads the item waits for an
 * unmetered network as work; otherwise it starts now.
 */
class StartDownloadRunnable(
    private val mediaInfo: MediaInfo,
    private val context: Context,
    private val downloadManager: DownloadManager,
    private val code: Int
) : Runnable {
    override fun run() {
        if (code != 13) return
        if (DownloadManager.mustWaitForWifi(context)) {
            downloadManager.scheduleWork(mediaInfo)
        } else {
            downloadManager.mainExecutor.execute { downloadManager.startDownload(mediaInfo, false) }
        }
    }
}
