package app.download

import java.util.concurrent.Future
import media.MediaInfo

/** Code 9, after the initial load: publishes the stored items and completes the restore source. */
@Suppress("UNCHECKED_CAST")
class RestoreListener(private val future: Future<*>, private val downloadManager: DownloadManager, private val code: Int) : Runnable {
    override fun run() {
        if (code != 9) return
        try {
            downloadManager.mediaInfos.value = ArrayList(future.get() as List<MediaInfo>)
            downloadManager.restoreSource.trySetResult(null)
        } catch (e: Exception) {
            downloadManager.restoreSource.trySetException(e)
        }
    }
}
