package runnables

import android.app.Activity
import app.ads.AnalyticsHelper
import app.download.DownloadManager
import media.MediaInfo

/**
 * Code 10, after the rows of the items [a] are deleted: drops them from DownloadManager [b]'s list,
 * deletes their files and tells the listener. Code 11 shows the interstitial in activity [a], then
 * runs the show-fragment callback [b] when the ad closes or none shows.
 */
@Suppress("UNCHECKED_CAST")
class ShowFragmentRunnable(private val a: Any?, private val b: Any?, private val code: Int) : Runnable {
    override fun run() {
        when (code) {
            11 -> AnalyticsHelper.showInterstitial(a as Activity, "show_fragment", b as () -> Unit)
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
