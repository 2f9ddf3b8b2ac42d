/*
 * Runs once the insert future has finished. On success the item goes to the front of the published
 * list and its download task is created; a failed insert is only logged.
 */
package app.download

import java.util.concurrent.Future
import logging.DebugLogger
import media.MediaInfo

/** Code 7, after the new row is inserted: lists the item first and starts its task. */
class InsertListener(
    private val future: Future<*>,
    private val downloadManager: DownloadManager,
    private val mediaInfo: MediaInfo,
    private val ignoreWifiOnly: Boolean,
    private val code: Int
) : Runnable {
    override fun run() {
        if (code != 7) return
        try {
            // Blocks until the insert completes. Any exception ends the run before the list
            // changes.
            future.get()
        } catch (e: Exception) {
            DebugLogger.instance.log("insert failed: $e")
            return
        }
        val list = downloadManager.mediaInfos.value ?: ArrayList()
        list.add(0, mediaInfo)
        // Assigning the list back publishes it again, even though it was changed in place.
        downloadManager.mediaInfos.value = list
        downloadManager.createTask(mediaInfo, ignoreWifiOnly)
    }
}
