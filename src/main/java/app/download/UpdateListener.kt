package app.download

import java.util.concurrent.Future
import logging.DebugLogger
import media.MediaInfo

/** After the rows of [items] are updated: republishes the list and runs [function], if any. */
class UpdateListener(
    private val future: Future<*>,
    private val items: List<MediaInfo>,
    private val downloadManager: DownloadManager,
    private val function: ((Any?) -> Any?)?
) : Runnable {
    override fun run() {
        val result = try {
            future.get()
        } catch (e: Exception) {
            DebugLogger.instance.log("update of ${items.size} items failed: $e")
            return
        }
        downloadManager.mediaInfos.value = downloadManager.mediaInfos.value
        function?.invoke(result)
    }
}
