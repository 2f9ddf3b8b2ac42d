/*
 * Receives the dialog and the user's choice. Acceptance calls startDownload(mediaInfo, true) and,
 * only when isFromDialogRequestDownload is set, logs enqueue_download.
 */
package callbacks

import android.content.DialogInterface
import app.ads.AnalyticsHelper
import app.download.DownloadManager
import com.video.downloader.activity.MainActivity
import media.MediaInfo

/** The cellular warning's answer: yes starts the download on mobile data too. */
class DownloadCallback(
    private val downloadManager: DownloadManager,
    private val mediaInfo: MediaInfo,
    private val activity: MainActivity,
    private val isFromDialogRequestDownload: Boolean
) : (DialogInterface, Boolean) -> Unit {
    override fun invoke(dialog: DialogInterface, accepted: Boolean) {
        // A refusal starts nothing and logs nothing; the dialog argument is never used.
        if (!accepted) return
        downloadManager.startDownload(mediaInfo, true)
        if (isFromDialogRequestDownload) {
            AnalyticsHelper.logEvent(activity, "enqueue_download", null)
        }
    }
}
