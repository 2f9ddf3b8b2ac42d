/*
 * Treats the notification's tag as the download key: cancels that notification, then restarts the
 * stored item with startDownload(it, false).
 */
package com.video.downloader.noti5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.di.ServiceLocator

/** The Retry action of a failed-download notification: removes the notification and starts that download again. */
class RetryBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without a tag, nothing is cancelled or started.
        val key = intent.getStringExtra("android.intent.extra.NOTIFICATION_TAG") ?: return
        // The id falls back to 2 when the extra is absent.
        NotificationManagerCompat.from(context).cancel(key, intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", 2))
        val downloadManager = ServiceLocator.getApplication().downloadManager()
        downloadManager.getMediaByKey(key)?.let { downloadManager.startDownload(it, false) }
    }
}
