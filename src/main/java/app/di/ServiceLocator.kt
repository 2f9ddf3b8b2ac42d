package app.di

import android.content.Context
import com.video.downloader.VideoDownloaderApplication

/** Static access to the one Application object, which holds the app's long-lived parts. */
object ServiceLocator {
    @JvmStatic
    fun getApplication(): VideoDownloaderApplication = VideoDownloaderApplication.instance

    @JvmStatic
    fun context(): Context = VideoDownloaderApplication.instance
}
