/*
 * Builds the app's shared services once in onCreate, in order: it publishes instance, initialises
 * AppState and notifications, opens the Room database media.db, then builds the DownloadManager
 * over it and also publishes that as DownloadManager.instance. database and downloadManager are
 * lateinit, so reading them before onCreate throws. The AtomicBoolean flags can be read and
 * flipped from any thread.
 */
package com.video.downloader

import android.app.Application
import androidx.room.Room
import androidx.work.Configuration
import app.download.DownloadComponents
import app.download.DownloadManager
import com.video.downloader.data.AppDatabase
import java.util.concurrent.atomic.AtomicBoolean
import notification.NotificationHelper
import state.AppState

class VideoDownloaderApplication : Application(), Configuration.Provider {
    /** Raised when the user changes the theme, before the activity is recreated. */
    val themeChanged = AtomicBoolean(false)
    private val component = AppComponent()
    lateinit var database: AppDatabase
        private set
    private lateinit var downloadManager: DownloadManager

    fun appComponent(): AppComponent = component

    fun downloadManager(): DownloadManager = downloadManager

    override fun onCreate() {
        super.onCreate()
        // Assigned before the other steps, so the application is already reachable through
        // instance while they run.
        instance = this
        AppState.init(this)
        NotificationHelper.instance = NotificationHelper(this)
        database = Room.databaseBuilder(this, AppDatabase::class.java, "media.db").build()
        downloadManager = DownloadManager(this, database, DownloadComponents())
        DownloadManager.instance = downloadManager
    }

    /** WorkManager starts from here, since library manifests (and their initialisers) are not merged. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    class AppComponent {
        val refreshRequested = AtomicBoolean(false)
    }

    companion object {
        lateinit var instance: VideoDownloaderApplication
            private set
    }
}
