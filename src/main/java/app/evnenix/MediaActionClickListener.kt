/*
 * Removes a media item's record through the download manager when a dialog button is clicked,
 * dismissing the dialog first.
 */
package app.evnenix

import android.content.DialogInterface
import app.di.ServiceLocator
import media.MediaInfo

class MediaActionClickListener(private val action: Int, private val mediaInfo: MediaInfo) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // ACTION_DELETE only deletes. Any other code first stops and then releases a task held in
        // activeTasks under the item's key, and deletes straight away when there is no such task.
        if (action == ACTION_DELETE) {
            dialogInterface.dismiss()
            val downloadManager = ServiceLocator.getApplication().downloadManager()
            downloadManager.deleteMediaInfo(mediaInfo)
        } else {
            dialogInterface.dismiss()
            val downloadManager = ServiceLocator.getApplication().downloadManager()
            // stop the task registered for this media before deleting it
            val task = downloadManager.activeTasks[mediaInfo.key]
            if (task != null) {
                task.stop()
                task.release()
            }
            downloadManager.deleteMediaInfo(mediaInfo)
        }
    }

    companion object {
        const val ACTION_DELETE = 0
    }
}
