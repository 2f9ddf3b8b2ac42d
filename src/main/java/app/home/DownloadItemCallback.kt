package app.home

import app.download.DownloadManager
import media.MediaInfo
import player.PlayerLauncher
import task.TaskState

/**
 * Home row clicks: 0 plays a finished download, 1 (long click) offers to cancel and delete it, and
 * 2 is the row's action: retry a failed download, resume a paused one, pause a running one, or
 * start one that has no task since the app started.
 */
class DownloadItemCallback(
    private val fragment: HomeFragment,
    private val downloadManager: DownloadManager,
    private val code: Int
) : (MediaInfo) -> Unit {
    override fun invoke(mediaInfo: MediaInfo) {
        val context = fragment.context ?: return
        when (code) {
            0 -> if (downloadManager.isCompleted(mediaInfo)) PlayerLauncher.start(context, mediaInfo, mediaInfo.isExternal)
            1 -> HomeCallback(fragment, 5).invoke(mediaInfo)
            else -> {
                val task = downloadManager.activeTasks[mediaInfo.key]
                when (task?.state) {
                    null, TaskState.FAILED -> downloadManager.startDownload(mediaInfo, false)
                    TaskState.PAUSED -> downloadManager.resumeDownload(mediaInfo, false)
                    else -> task.stop()
                }
                downloadManager.listener?.invoke(mediaInfo)
            }
        }
    }
}
