package runnables

import android.app.Activity
import app.ads.AnalyticsHelper
import app.download.DownloadManager
import media.MediaInfo

/**
 * Code 10, after the rows of the items [first] are deleted: drops them from DownloadManager [second]'s
 * list, deletes their files and tells the listener. Code 11 shows the interstitial in activity [first],
 * then runs the show-fragment callback [second] when the ad closes or none shows.
 */
@Suppress("UNCHECKED_CAST")
class ShowFragmentRunnable(private val first: Any?, private val second: Any?, private val code: Int) : Runnable {
    override fun run() {
        when (code) {
            11 -> AnalyticsHelper.showInterstitial(first as Activity, "show_fragment", second as () -> Unit)
            10 -> {
                val items = first as List<MediaInfo>
                val downloadManager = second as DownloadManager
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
