package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.all.social.video.downloader.R
import java.util.concurrent.atomic.AtomicBoolean

/** Owns the "DownloadChannel" notification channel; [enabled] is whether the app may post notifications. */
class NotificationHelper(val context: Context) {
    val enabled = AtomicBoolean(NotificationManagerCompat.from(context).areNotificationsEnabled())

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, context.getString(R.string.settings_group_notifications), NotificationManager.IMPORTANCE_DEFAULT
            )
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    companion object {
        const val CHANNEL_ID = "DownloadChannel"

        @Volatile
        var instance: NotificationHelper? = null
    }
}
