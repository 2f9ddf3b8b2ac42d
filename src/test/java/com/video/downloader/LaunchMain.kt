package com.video.downloader

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import app.media.MediaSourceUtils
import com.video.downloader.activity.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import sites.SiteServer
import storage.PrefsProvider

/**
 * Starts the app the way its host does: `mvn -q test-compile exec:java [-Dexec.args=LINK]`.
 * It starts the social-site stand-in, launches MainActivity (with the link as shared text, as a
 * returning user, since a first open ignores links), runs the main looper past the splash screen,
 * prints the screens shown and saves the screen to target/screen.png.
 */
object LaunchMain {
    @JvmStatic
    fun main(args: Array<String>) {
        // Robolectric loads the run in its own class loader: the link goes over as a system property.
        args.firstOrNull()?.let { System.setProperty("launch.link", it) }
        val result = JUnitCore.runClasses(LaunchRun::class.java)
        result.failures.forEach { println(it.trace) }
        // Robolectric leaves a non-daemon looper thread behind.
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchRun {
    @Test
    fun launch() {
        val server = SiteServer.start()
        System.setProperty(MediaSourceUtils.SITES_BASE_URL, server.baseUrl)
        val link = System.getProperty("launch.link")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        if (link != null) {
            PrefsProvider.prefs(RuntimeEnvironment.getApplication()).edit().putString("pref_language_code", "en").apply()
            intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        println("screens: " + activity.fragmentTags)
        repeat(40) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        println("screens: " + activity.fragmentTags)
        println("shown: " + activity.supportFragmentManager.fragments.map { it.tag })
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to target/screen.png")
        server.stop()
    }
}
