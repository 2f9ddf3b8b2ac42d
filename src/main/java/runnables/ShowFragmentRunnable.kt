package runnables

import app.download.DownloadManager
import media.MediaInfo

/** Code 10, after the rows of the items [a] are deleted: drops them from DownloadManager [b]'s list, deletes their files and tells the listener. */
@Suppress("UNCHECKED_CAST")
class ShowFragmentRunnable(private val a: Any?, private val b: Any?, private val code: Int) : Runnable {
    override fun run() {
        when (code) {
            10 -> {
                val items = a as List<MediaInfo>
                val downloadManager = b as DownloadManager
                downloadManager.mediaInfos.value?.let {
                    it.removeAll(items.toSet())
                    downloadManager.mediaInfos.value = it
                }
                for (item in items) {
                    DownloadManager.deleteFile(item)
                    downloadManager.listener?.invoke(item)
                }
            }
        }
    }
}
