package app.evnenix

import android.content.DialogInterface
import app.di.ServiceLocator
import app.model.MediaInfo

/**
 * Positive-button handler. ACTION_DELETE deletes the media directly. Any other code first stops
 * and releases a task registered under the media key, then deletes. Both paths close the dialog
 * before any other work.
 */
class MediaActionClickListener(private val action: Int, private val mediaInfo: MediaInfo) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (action == ACTION_DELETE) {
            dialogInterface.dismiss()
            val downloadManager = ServiceLocator.instance().getDownloadManager()
            downloadManager.deleteMedia(mediaInfo)
        } else {
            dialogInterface.dismiss()
            val downloadManager = ServiceLocator.instance().getDownloadManager()
            // stop the task registered for this media before deleting it
            val task = downloadManager.tasks[mediaInfo.key]
            if (task != null) {
                task.stop()
                task.release()
            }
            downloadManager.deleteMedia(mediaInfo)
        }
    }

    companion object {
        const val ACTION_DELETE = 0
    }
}
