package com.video.downloader

import android.app.Application
import java.util.concurrent.atomic.AtomicBoolean
import state.AppState

class VideoDownloaderApplication : Application() {
    /** Raised when the user changes the theme, before the activity is recreated. */
    val themeChanged = AtomicBoolean(false)
    private val component = AppComponent()

    fun appComponent(): AppComponent = component

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppState.init(this)
    }

    class AppComponent {
        val refreshRequested = AtomicBoolean(false)
    }

    companion object {
        lateinit var instance: VideoDownloaderApplication
            private set
    }
}
