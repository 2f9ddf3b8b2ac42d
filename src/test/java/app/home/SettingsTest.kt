/*
 * Robolectric tests of the Settings screen, opened from Home on a MainActivity that starts as a
 * returning user. Each test finds a settings row by its title string, clicks it and idles the main
 * looper. It then checks the saved preference, the intent started, the language shown or the
 * effect of the billing stubs. The row helper lays out the RecyclerView first so that its view
 * holders exist. State kept in statics (AppCompat's delegate set and default night mode, the
 * billing registry and the premium flag) is reset after each test so that it can't carry over into
 * the next one.
 */
package app.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.ads.AnalyticsHelper
import com.all.social.video.downloader.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import storage.PrefsProvider
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PrefsProvider.prefs(app)
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, not a stored value: after the dark-mode recreation it yields the new activity,
     * which the dark-mode test compares with the old one.
     */
    private val activity get() = controller.get()

    /**
     * Looked up by tag on each use, so it follows a recreated activity; the cast throws if
     * Settings is not open.
     */
    private val settings get() = activity.supportFragmentManager.findFragmentByTag("FragmentSettings") as SettingsFragment

    /** Home, then Settings; home's delayed clipboard paste runs first (300 ms) as it would for a user. */
    @Before
    fun open() {
        // A saved language code marks a returning user, so the start flow goes to Home rather than
        // to the language picker.
        prefs.edit().putString("pref_language_code", "en").apply()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        (activity.supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment).binding.btnSettings.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun row(title: Int): ViewGroup {
        val list = settings.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // EXACTLY is the mode bit 1 shl 30, so adding 5000 gives an exact spec of 5000 px; the
        // large size makes the RecyclerView bind a view holder for each row that fits in it.
        list.measure(View.MeasureSpec.EXACTLY + 5000, View.MeasureSpec.EXACTLY + 5000)
        list.layout(0, 0, 5000, 5000)
        // An unknown title gives -1, for which no view holder exists, so the !! on the next line
        // throws.
        val i = settings.adapter.rows.indexOfFirst { it.title == app.getString(title) }
        return list.findViewHolderForAdapterPosition(i)!!.itemView as ViewGroup
    }

    private fun click(title: Int) {
        row(title).performClick()
        // Runs what the click posted, such as fragment transactions, before the test checks the
        // result.
        ShadowLooper.idleMainLooper()
    }

    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    /** AppCompat recreates every activity in its static set on a night-mode change, also those earlier tests left. */
    private fun forgetActivitiesBut(keep: AppCompatDelegate?) {
        // Reads AppCompat's private static set of weak delegate references. With keep null, every
        // live entry is dropped, while entries already cleared by GC also equal null and so stay.
        val set = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null)
        (set as MutableCollection<*>).removeAll { (it as WeakReference<*>).get() !== keep }
    }

    @After
    fun reset() {
        // Night mode, the billing registry and the premium flag are statics that outlive the
        // activity, so each is put back for the next test.
        forgetActivitiesBut(null)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        BillingClient.resetRegistered()
        AnalyticsHelper.premium = false
    }

    @Test
    fun togglesSaveTheirPreferencesAndNotificationsGateTheirSubToggles() {
        // The true fallbacks make these asserts fail if the key was never written, so they show
        // that the click stored false.
        click(R.string.settings_download_with_wifi_only)
        assertFalse(prefs.getBoolean("pref_download_with_wifi_only", true))
        click(R.string.settings_noti5_download_failed)
        assertFalse(prefs.getBoolean("pref_noti5_download_failed", true))
        // Turning the notification group off also stores pref_noti5_download as false and disables
        // the sub-toggles' switches, the fourth child of a row; turning it on again enables them.
        click(R.string.settings_group_notifications)
        assertFalse(prefs.getBoolean("pref_noti5_download", true))
        assertFalse((row(R.string.settings_noti5_download_completed).getChildAt(3) as Switch).isEnabled)
        click(R.string.settings_group_notifications)
        assertTrue((row(R.string.settings_noti5_download_failed).getChildAt(3) as Switch).isEnabled)
        click(R.string.settings_noti5_download_completed)
        assertFalse(prefs.getBoolean("pref_noti5_download_completed", true))
    }

    @Test
    fun darkModeIsSavedAndAppliedAndSettingsStaysOpen() {
        val before = activity
        // Keeps only this activity's delegate, so only it is recreated.
        forgetActivitiesBut(activity.delegate)
        click(R.string.settings_dark_mode_title)
        assertTrue(prefs.getBoolean("pref_dark_mode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The old instance is destroyed and the controller now holds a new one, yet Settings is
        // again the last screen.
        assertTrue(before.isDestroyed && before !== activity)
        assertEquals("FragmentSettings", activity.fragmentTags.last())
        // The screen is dark and its text light, on Settings and back on Home.
        val background = (activity.window.decorView.background as ColorDrawable).color
        // Luminance runs from 0 (black) to 1 (white): below 0.2 counts as a dark background and
        // above 0.7 as light text; the row's second child is its title.
        assertTrue(Color.luminance(background) < 0.2f)
        assertTrue(Color.luminance((row(R.string.settings_dark_mode_title).getChildAt(1) as TextView).currentTextColor) > 0.7f)
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals("FragmentHome", activity.fragmentTags.last())
        assertTrue(Color.luminance((activity.window.decorView.background as ColorDrawable).color) < 0.2f)
    }

    @Test
    fun rowsStartTheirIntents() {
        val pkg = app.packageName
        val web = "https://play.google.com/store/apps/details?id=$pkg"
        // With nothing resolving the market: link yet, rate-us starts the store's web page for
        // this package.
        click(R.string.settings_rate_us)
        assertEquals(web, started().dataString)
        val store = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                name = "Store"; packageName = "com.android.vending"
                applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
            }
        }
        // Once the package manager resolves the market: link to the store app, the same row starts
        // an intent aimed at that package.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")), store)
        click(R.string.settings_rate_us)
        assertEquals("com.android.vending", started().component!!.packageName)
        click(R.string.settings_more_apps)
        assertEquals("https://play.google.com/store/apps/developer?id=GetItDone", started().dataString)
        click(R.string.settings_feedback)
        // Feedback and share start an intent that carries the real one under EXTRA_INTENT, as a
        // chooser does; the !! fails if it is missing.
        val mail = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        click(R.string.settings_share_app)
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(web, share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The texts that Settings (or another screen) shows. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun pickLanguage(name: String) {
        click(R.string.settings_language)
        // The picker is a separate fragment; its list is laid out like the settings list so that
        // its items, each a TextView, exist to be clicked.
        val picker = activity.supportFragmentManager.findFragmentByTag("SelectLanguageFragment") as SelectLanguageFragment
        val list = picker.binding.rvLanguages
        list.measure(View.MeasureSpec.EXACTLY + 5000, View.MeasureSpec.EXACTLY + 5000)
        list.layout(0, 0, 5000, 5000)
        (0 until list.childCount).map(list::getChildAt).first { (it as TextView).text == name }.performClick()
        picker.binding.btnApply.performClick()
        ShadowLooper.idleMainLooper()
        // The result is unused: the call lays out the settings list again so its rows are bound
        // before texts() reads them.
        row(R.string.settings_language)
    }

    @Test
    fun rowsOpenLanguageAndTutorial() {
        pickLanguage("Deutsch")
        assertEquals("FragmentSettings", activity.fragmentTags.last())
        assertTrue(texts(settings.requireView()).containsAll(listOf("Einstellungen", "Dunkler Modus", "Sprache")))
        pickLanguage("Français")
        assertTrue(texts(settings.requireView()).containsAll(listOf("Paramètres", "Mode sombre", "Langue")))
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        // After back, Home shows its labels in French, so the language also reaches screens other
        // than Settings.
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Historique", "Paramètres")))
        (activity.supportFragmentManager.findFragmentByTag("FragmentHome") as HomeFragment).binding.btnSettings.performClick()
        ShadowLooper.idleMainLooper()
        click(R.string.settings_how_to_use)
        assertEquals("FragmentTutorial", activity.fragmentTags.last())
    }

    @Test
    fun removeAdsWithoutProductsToastsReloadsThemAndPremiumDropsTheUpgradeRows() {
        // The store lists the product only after the app's first query.
        BillingClient.registerProduct(ProductDetails("remove_ads", BillingClient.ProductType.INAPP, ProductDetails.OneTimePurchaseOfferDetails("$1", 1_000_000), null))
        // The product was registered after the app's startup query, so the first click finds no
        // products and toasts, and the second finds the reloaded product; 1_000_000 micros is one
        // unit, matching the formatted $1.
        click(R.string.settings_remove_ads)
        assertEquals(app.getString(R.string.message_billing_not_support), ShadowToast.getTextOfLatestToast())
        click(R.string.settings_remove_ads)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("DialogShop") != null)
        BillingClient.registerPurchase(BillingClient.ProductType.INAPP, "remove_ads")
        // A registered purchase is seen only once the app queries purchases again; idling lets the
        // result reach Settings, which then drops the remove-ads row and the upgrade header.
        activity.billingManager!!.queryPurchases()
        ShadowLooper.idleMainLooper()
        val upgrade = listOf(R.string.settings_remove_ads, R.string.settings_group_upgrade).map(app::getString)
        assertFalse(settings.adapter.rows.any { it.title in upgrade })
    }
}
