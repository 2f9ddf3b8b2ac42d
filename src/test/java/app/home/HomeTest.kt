/*
 * Drives MainActivity's Home screen against a local SiteServer. MediaSourceUtils is pointed at the
 * server through the SITES_BASE_URL system property, and MediaStoreStandIn is registered for
 * "media". The tests paste or share links, wait for the checking dialog and the download bottom
 * sheet, press its button and follow the download until its row shows completed. Other tests cover
 * the cellular warning, the error toasts for bad links, and the first-open tutorial showcase.
 * Everything asynchronous is polled with waitFor. tearDown takes the activity all the way to
 * destroyed before stopping the server.
 */
package app.home

import android.app.Dialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.di.ServiceLocator
import mediastore.MediaStoreStandIn
import config.RemoteConfig
import app.evnenix.CellularWarningDialog
import app.evnenix.DownloadBottomSheet
import app.media.MediaSourceUtils
import app.tutorial.TutorialShowcaseView
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sites.SiteServer
import storage.PrefsProvider
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var site: SiteServer
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val home get() = activity.supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment
    private val downloads get() = ServiceLocator.getApplication().downloadManager()

    @Before
    fun setUp() {
        site = SiteServer.start()
        // Makes link checks go to the local server, not the real sites. The unreachable-site test
        // later overrides this value, and tearDown clears it.
        System.setProperty(MediaSourceUtils.SITES_BASE_URL, site.baseUrl)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        PrefsProvider.prefs(RuntimeEnvironment.getApplication()).edit().putString("pref_language_code", "en").apply()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Setup is finished only once Home is the last fragment tag.
        waitFor { activity.fragmentTags.lastOrNull() == "FragmentHome" }
    }

    @After
    fun tearDown() {
        // The link check's state is app-wide, so this activity's screens must stop observing it.
        controller.pause().stop().destroy()
        // Cleared so the next test starts with the property unset.
        System.clearProperty(MediaSourceUtils.SITES_BASE_URL)
        site.stop()
    }

    /**
     * Enters the link and presses the download button, then runs whatever work that posts to the
     * main thread.
     */
    private fun submit(link: String) {
        home.binding.urlInput.setText(link)
        home.binding.fabDownload.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Returns null when no fragment has the tag, so waitFor can poll until the dialog appears.
     */
    private fun <T> shown(tag: String): T? = activity.supportFragmentManager.findFragmentByTag(tag) as T?

    private fun Dialog.button(): Button = ((findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1)) as Button

    /** The download manager tells Home on a background thread: an exception there fails the test too. */
    @Test
    fun eachSupportedLinkBecomesAStoredDownloadThatReachesTheEnd() {
        // Collects exceptions thrown on any thread while both downloads run. The previous handler
        // is put back in finally, even when a wait fails.
        val thrown = mutableListOf<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(thrown) { thrown.add(e) } }
        try {
            downloadBothLinks()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        assertEquals(emptyList<Throwable>(), thrown)
    }

    private fun downloadBothLinks() {
        // Turning wifi-only off lets the download start without the cellular warning that the next
        // test expects to see.
        PrefsProvider.prefs(activity).edit().putBoolean("pref_download_with_wifi_only", false).apply()
        for (link in listOf("https://www.tiktok.com/@someone/video/123", "https://www.instagram.com/reel/abc/")) {
            submit(link)
            waitFor { shown<DownloadBottomSheet>("BottomSheetDownload")?.dialog?.isShowing == true }
            // The bottom sheet's download button is the second child of the first view inside the
            // dialog's content.
            shown<DownloadBottomSheet>("BottomSheetDownload")!!.dialog!!.button().performClick()
            waitFor { downloads.mediaInfos.value!!.any { it.url == link && it.isCompleted() } }
            val media = downloads.mediaInfos.value!!.first { it.url == link }
            assertEquals(SiteServer.MEDIA_SIZE.toLong(), downloads.getDownloadedBytes(media))
            // A lambda, so each poll looks up the row again at the item's current index, since
            // view holders can be rebound.
            val row = { home.binding.rvList.findViewHolderForAdapterPosition(downloads.mediaInfos.value!!.indexOf(media))?.itemView }
            waitFor { row()?.findViewById<TextView>(R.id.status)?.text == activity.getString(R.string.status_completed) }
            // Waits for the sheet to close before the next link is submitted.
            waitFor { shown<DownloadBottomSheet>("BottomSheetDownload") == null }
        }
        // Each link adds one row, giving two.
        assertEquals(2, home.binding.rvList.adapter!!.itemCount)
    }

    @Test
    fun onMobileDataWithWifiOnlyTheWarningAsksFirst() {
        // wifi-only is left at its default, so pressing download shows the cellular warning.
        // Confirming it still lets the download complete.
        submit("https://twitter.com/someone/status/9")
        waitFor { shown<DownloadBottomSheet>("BottomSheetDownload")?.dialog?.isShowing == true }
        shown<DownloadBottomSheet>("BottomSheetDownload")!!.dialog!!.button().performClick()
        ShadowLooper.idleMainLooper()
        val warning = shown<CellularWarningDialog>("DialogDownloadWithCellular")!!
        (warning.dialog as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitFor { downloads.mediaInfos.value!!.any { it.isCompleted() } }
    }

    @Test
    fun emptyAndUnsupportedLinksEndInAMessage() {
        submit("")
        // An empty link fails with a message before anything is requested.
        assertEquals(activity.getString(R.string.message_enter_link), ShadowToast.getTextOfLatestToast())
        submit("https://example.com/video/1")
        // A host the app does not support is rejected with its own message.
        assertEquals(activity.getString(R.string.message_unsupported_link), ShadowToast.getTextOfLatestToast())
        // An unreachable site: nothing listens on port 1.
        System.setProperty(MediaSourceUtils.SITES_BASE_URL, "http://127.0.0.1:1")
        // This link is a supported kind, but the site cannot be reached, so the check ends with
        // "no media found".
        submit("https://www.facebook.com/watch/?v=1")
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.message_no_media_found) }
    }

    @Test
    fun aLinkSharedWhileHomeIsShownIsChecked() {
        // Slows the page down by 300 ms, so the checking dialog stays open long enough to press
        // back.
        site.pageDelayMillis = 300
        // Delivers a shared link to the running activity through a new intent.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://www.tiktok.com/@a/video/7"))
        // Back does not take the checking dialog away while the check runs.
        waitFor { shown<DialogFragment>("DialogCheckingUrl")?.dialog?.isShowing == true }
        shown<DialogFragment>("DialogCheckingUrl")!!.dialog!!.onBackPressed()
        assertTrue(shown<DialogFragment>("DialogCheckingUrl")!!.dialog!!.isShowing)
        waitFor { shown<DownloadBottomSheet>("BottomSheetDownload")?.dialog?.isShowing == true }
    }

    @Test
    fun firstOpenHomeShowsTheShowcaseOverTheDemoLink() {
        // With these arguments, Home fills in demo_video_link and shows the tutorial overlay and
        // showcase.
        activity.showHomeFragment("", false, true)
        ShadowLooper.idleMainLooper()
        assertEquals(RemoteConfig.getString("demo_video_link"), home.binding.urlInput.text)
        assertEquals(View.VISIBLE, home.binding.tutorialOverlay.visibility)
        val decor = activity.window.decorView as ViewGroup
        val showcase = { (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<TutorialShowcaseView>().singleOrNull() }
        assertTrue(showcase() != null)
        // Touches reach the Download button through the hole in the mask, and that tap takes the showcase away.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // Finds the download button's position in the window, so the taps land at its centre.
        val fab = IntArray(2).also(home.binding.fabDownload::getLocationInWindow)
        // Sends a down and an up at the button's centre through the decor view. These are the
        // touches that must pass through the mask's hole.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) decor.dispatchTouchEvent(
            MotionEvent.obtain(0, 0, action, fab[0] + home.binding.fabDownload.width / 2f, fab[1] + home.binding.fabDownload.height / 2f, 0))
        waitFor { showcase() == null }
        assertFalse(home.isOverlayVisible())
        // Once the showcase is gone, the history button works and opens History.
        home.binding.btnHistory.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("FragmentDownloadedHistory", activity.fragmentTags.last())
    }

    @Test
    fun aRecreatedHomeShowsTheTutorialAndDemoLinkOnlyOnce() {
        activity.showHomeFragment("", false, true)
        ShadowLooper.idleMainLooper()
        // After recreation, Home must neither fill in the demo link again nor show the overlay
        // again.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertNotEquals(RemoteConfig.getString("demo_video_link"), home.binding.urlInput.text)
        assertFalse(home.isOverlayVisible())
    }
}
