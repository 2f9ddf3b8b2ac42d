/*
 * Holds no data of its own: observe hands the owner and observer straight to the download
 * manager's pendingTasks LiveData.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.di.ServiceLocator

/** The downloads in progress, newest first. */
class DownloadingMediaViewModel(application: Application) : AndroidViewModel(application) {
    fun observe(owner: LifecycleOwner, observer: Observer<Any?>) {
        ServiceLocator.getApplication().downloadManager().pendingTasks.observe(owner, observer)
    }
}
