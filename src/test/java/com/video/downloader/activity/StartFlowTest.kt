/*
 * Robolectric tests of MainActivity's start flow and back navigation. launch records the tag of
 * each fragment as it resumes into shown, so tests check the order of screens as well as the final
 * stack in fragmentTags. A first open goes from Loading to the language picker, the tutorial and
 * Home; a saved language code makes a returning user, who goes straight to Home. Other tests cover
 * a shared link filling Home's URL field against a local site server, and back from History and
 * Settings. They also cover the rating and quit dialogs shown on back from Home, and the idle
 * alarm around pause and resume.
 */
package com.video.downloader.activity

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.view.View
import app.adapter.LanguageListAdapter
import app.home.HomeFragment
import app.home.SelectLanguageFragment
import app.home.TutorialFragment
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import com.google.android.play.core.review.testing.FakeReviewManager
import state.AppState
import app.media.MediaSourceUtils
import sites.SiteServer
import storage.PrefsProvider
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The tags of the screens shown, in order. */
    private val shown = ArrayList<String>()

    private fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        // Registered before setup so that the first screen's resume is recorded; false limits it
        // to fragments of this manager, not their children.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                f.tag?.let { shown.add(it) }
            }
        }, false)
        return controller.setup()
    }

    /**
     * Runs main-looper tasks due within millis of looper time; 0 runs only what is due now.
     */
    private fun idle(millis: Long = 0) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /**
     * apply updates the in-memory preferences at once, so the activity launched next reads the
     * code.
     */
    private fun returningUser() = PrefsProvider.prefs(app).edit().putString("pref_language_code", "en").apply()

    @Test
    fun firstOpenGoesFromLoadingToLanguageToTutorialToHome() {
        val activity = launch().get()
        idle()
        assertEquals(listOf("FragmentLoading", "SelectLanguageFragment"), shown)
        val language = activity.supportFragmentManager.findFragmentByTag("SelectLanguageFragment") as SelectLanguageFragment
        assertEquals("en", (language.binding.rvLanguages.adapter as LanguageListAdapter).selectedCode)
        // Back on the first-open picker is ignored, and the picker stays the top screen.
        activity.onBackPressed()
        assertEquals("SelectLanguageFragment", activity.fragmentTags.last())

        language.binding.btnApply.performClick()
        idle()
        // Apply stores the picked code; the empty fallback would fail the assert if nothing were
        // saved.
        assertEquals("en", PrefsProvider.prefs(app).getString("pref_language_code", ""))
        assertEquals("FragmentTutorial", activity.fragmentTags.last())
        val tutorial = activity.supportFragmentManager.findFragmentByTag("FragmentTutorial") as TutorialFragment
        // Five clicks on the tutorial's second child take it through to Home, where the tutorial
        // overlay shows.
        repeat(5) {
            ((tutorial.view as android.view.ViewGroup).getChildAt(1)).performClick()
            idle()
        }
        assertEquals("FragmentHome", activity.fragmentTags.last())
        val home = activity.supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment
        assertEquals(View.VISIBLE, home.binding.tutorialOverlay.visibility)
    }

    @Test
    fun laterOpenGoesFromLoadingToHome() {
        returningUser()
        val activity = launch().get()
        idle()
        assertEquals(listOf("FragmentLoading", "FragmentHome"), shown)
        assertEquals(listOf("FragmentLoading", "FragmentHome"), activity.fragmentTags)
    }

    @Test
    fun sharedLinkOpensHomeWithTheLinkFilledIn() {
        returningUser()
        val site = SiteServer.start()
        System.setProperty(MediaSourceUtils.SITES_BASE_URL, site.baseUrl)
        // Only the text extra is set, with no MIME type; the sites' base URL points at the local
        // SiteServer through a system property.
        val link = "https://www.tiktok.com/@someone/video/456"
        val intent = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, link)
        val activity = launch(intent).get()
        // Idles 6 s of looper time so the start flow reaches Home with the link filled in.
        idle(6000)
        val home = activity.supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment
        assertEquals(link, home.binding.urlInput.text)
        // The link is checked too; the check must end before the site goes away.
        val end = System.currentTimeMillis() + 10_000
        // Real threads check the link, so the loop sleeps 10 ms and idles the looper between
        // polls, giving up after 10 s; loading that is null or true keeps it waiting.
        while (MediaSourceUtils.downloadState.value?.loading != false && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        assertEquals(false, MediaSourceUtils.downloadState.value?.loading)
        // Cleared before the server stops so that later tests don't use its URL.
        System.clearProperty(MediaSourceUtils.SITES_BASE_URL)
        site.stop()
    }

    @Test
    fun backReturnsFromHistoryAndSettingsThenLeavesHome() {
        returningUser()
        val activity = launch().get()
        idle()
        val home = activity.supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment
        home.binding.btnHistory.performClick()
        // Home left within the 200 ms of its clipboard paste: the paste must not need the fragment.
        idle(300)
        assertEquals(listOf("FragmentLoading", "FragmentHome", "FragmentDownloadedHistory"), activity.fragmentTags)
        activity.onBackPressed()
        idle()
        assertEquals(listOf("FragmentLoading", "FragmentHome"), activity.fragmentTags)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("FragmentHome"))
        (activity.supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment).binding.btnSettings.performClick()
        idle()
        assertEquals("FragmentSettings", activity.fragmentTags.last())
        activity.onBackPressed()
        idle()
        assertEquals("FragmentHome", activity.fragmentTags.last())
        // Back on Home, with nothing to ask, finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnHomeAsksForARatingOnceTwoDownloadsWereStarted() {
        returningUser()
        // These counters, with last_ask_rating_time at 0, set up the case the test name describes:
        // two downloads and no earlier ask.
        AppState.appOpenCount = 5
        AppState.preferences.edit().putLong("daily_download_count", 2).putLong("last_ask_rating_time", 0).apply()
        val activity = launch().get()
        idle()
        // FakeReviewManager from Play Core's testing package answers without Play; injecting its
        // ReviewInfo lets back show FragmentRating instead of finishing.
        val review = FakeReviewManager(app)
        activity.ratingManager!!.reviewManager = review
        activity.ratingManager!!.reviewInfo = review.requestReviewFlow().result
        activity.onBackPressed()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("FragmentRating"))
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun withTheRemoteFlagBackOnHomeAsksBeforeQuitting() {
        returningUser()
        val activity = launch().get()
        idle()
        val config = FirebaseRemoteConfig.getInstance()
        // Keeps every current value as a default and adds exit_confirm_popup as true, so only that
        // flag changes.
        config.setDefaultsAsync(config.getKeysByPrefix("").associateWith { config.getString(it) } + ("exit_confirm_popup" to "true"))
        activity.onBackPressed()
        idle()
        assertTrue(!activity.isFinishing)
        val quit = activity.supportFragmentManager.findFragmentByTag("PopupConfirmQuit") as DialogFragment
        (quit.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button of PopupConfirmQuit confirms the quit, and the activity finishes.
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun idleAlarmIsSetWhenPausedAndCancelledWhenResumed() {
        returningUser()
        // Makes AlarmManager.canScheduleExactAlarms report true.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val controller = launch()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        controller.pause()
        // Pausing schedules an alarm, and resuming cancels it, leaving none scheduled.
        assertNotNull(alarms.nextScheduledAlarm)
        controller.resume()
        assertNull(alarms.nextScheduledAlarm)
    }
}
