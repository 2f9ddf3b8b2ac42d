/*
 * Maps the download manager's mediaInfos LiveData to only the items whose isCompleted() is true,
 * recomputed on each change of the source.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.di.ServiceLocator
import media.MediaInfo

/** The finished downloads, newest first. */
class DownloadedHistoryViewModel(application: Application) : AndroidViewModel(application) {
    val downloadedMedia: LiveData<List<MediaInfo>> =
        ServiceLocator.getApplication().downloadManager().mediaInfos.map { list -> list.filter { it.isCompleted() } }
}
