package com.video.downloader.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.di.ServiceLocator
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Work "download_<key>", run once an unmetered network is up: resumes or starts the download of input "key". */
class DownloadWork(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val key = inputData.getString("key") ?: return Result.failure()
        val downloadManager = ServiceLocator.getApplication().downloadManager()
        // The stored items are listed only once the initial load is done.
        Tasks.await(downloadManager.restoreSource.task, 30, TimeUnit.SECONDS)
        var found = false
        val latch = CountDownLatch(1)
        downloadManager.mainExecutor.execute {
            val mediaInfo = downloadManager.getMediaByKey(key)
            if (mediaInfo != null) {
                found = true
                if (downloadManager.activeTasks.containsKey(key)) {
                    downloadManager.resumeDownload(mediaInfo, true)
                } else {
                    downloadManager.startDownload(mediaInfo, true)
                }
            }
            latch.countDown()
        }
        latch.await()
        return if (found) Result.success() else Result.failure()
    }
}
