package tasks

import app.download.DownloadManager
import app.home.LoadingFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.video.downloader.activity.MainActivity
import config.RemoteConfig
import rating.RatingConfig

/**
 * Task listeners, by code: 2 keeps the fetched review info, 6 restarts the unfinished downloads
 * of the last run once the stored list is loaded, 8 applies the fetched remote config and ends the
 * splash screen.
 */
class DelegatingListener<T>(private val target: Any, private val code: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        when (code) {
            2 -> if (task.isSuccessful) (target as RatingConfig).reviewInfo = task.result as ReviewInfo
            6 -> {
                val downloadManager = target as DownloadManager
                for (key in ArrayList(downloadManager.pendingKeys)) {
                    val mediaInfo = downloadManager.getMediaByKey(key) ?: continue
                    if (!mediaInfo.isCompleted() && downloadManager.activeTasks[key] == null) {
                        downloadManager.startDownload(mediaInfo, false)
                    }
                }
            }
            8 -> {
                RemoteConfig.refresh(true)
                LoadingFragment.configReady = true
                val activity = target as MainActivity
                (activity.supportFragmentManager.findFragmentByTag("FragmentLoading") as? LoadingFragment)?.finishLoading()
            }
        }
    }
}
