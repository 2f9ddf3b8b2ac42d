/*
 * Checks how RemoteConfig, consent, ads and billing work together, using Robolectric and the
 * register and reset hooks that BillingClient exposes here. reset() runs before each test and
 * clears every piece of shared static state those hooks and objects keep: registered products and
 * purchases, the premium flag, config observers and Firebase defaults. The first test shows how
 * defaults from observers combine with Firebase defaults after a fetch. The second goes from
 * granted consent to banners and an interstitial, then through a purchase that turns premium on,
 * after which banners stop showing.
 */
package app.ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import billing.ConfigFetchTask
import billing.MainActivityState
import com.all.social.video.downloader.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.DefaultsProvider
import config.RemoteConfig
import config.RemoteConfigFetchListener
import consent.ConsentManager
import consent.ConsentUpdateListener
import handlers.ConsentFailureListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import app.ads.AdNetworks

@RunWith(RobolectricTestRunner::class)
class OutsideServicesTest {
    /**
     * JUnit creates a new test-class instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun reset() {
        // Without this, a purchase registered by one test would make the next test premium as soon
        // as billing connects.
        BillingClient.resetRegistered()
        AnalyticsHelper.premium = false
        // observers is shared static state, so observers added by an earlier test would still feed
        // their defaults and callbacks into this one.
        RemoteConfig.observers.clear()
        // Removes Firebase defaults set by an earlier test, such as the banner flags, so they
        // cannot change what this test reads.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    /**
     * Connects billing the same way the app would, but synchronously, and returns the connected
     * state. The new state is added as an observer before refresh(false), the same order the first
     * test uses for its DefaultsProvider. The connection listener is a ConfigFetchTask built on an
     * already finished task. Idling the main looper lets the connection callbacks run before the
     * state is returned, so isPremium and productsLiveData are already filled in.
     */
    private fun connectBilling(): MainActivityState {
        val billing = MainActivityState(activity)
        RemoteConfig.observers.add(billing)
        RemoteConfig.refresh(false)
        billing.billingClient.startConnection(ConfigFetchTask(billing, Tasks.forResult(null)))
        ShadowLooper.idleMainLooper()
        return billing
    }

    @Test
    fun providerDefaultsAreReadAfterAFetchThatBringsNothing() {
        RemoteConfig.observers.add(object : DefaultsProvider {
            override fun defaults() = mapOf<String, Any>("t_flag" to true, "t_count" to 7L, "t_url" to "https://a.example")
        })
        RemoteConfig.refresh(false)
        val firebase = FirebaseRemoteConfig.getInstance()
        firebase.setDefaultsAsync(mapOf("t_count" to 9))
        val done = TaskCompletionSource<Void?>()
        // The 120 is Firebase's minimum fetch interval in seconds. The listener is given the
        // completion source done, and the test later expects done to have succeeded even though
        // the fetch brings nothing.
        firebase.fetch(120).addOnCompleteListener(RemoteConfigFetchListener(firebase, done, 0))
        ShadowLooper.idleMainLooper()

        assertTrue(done.task.isSuccessful)
        assertTrue(RemoteConfig.getBoolean("t_flag"))
        // The Firebase default was set as Int 9, yet getLong returns 9L. It also takes precedence
        // over the provider's 7L.
        assertEquals(9L, RemoteConfig.getLong("t_count"))
        assertEquals("https://a.example", RemoteConfig.getString("t_url"))
        // A key that no source defines reads as false rather than throwing.
        assertFalse(RemoteConfig.getBoolean("t_missing"))
    }

    @Test
    fun consentStartsAdsAndBannersFollowTheirFlagsAndPremium() {
        // Consent has to be granted first: the assertion below requires canRequestAds() to be true
        // before any ad manager is registered.
        ConsentManager.consentInformation.requestConsentInfoUpdate(
            activity, ConsentManager.consentRequestParams, ConsentUpdateListener(activity, ConsentManager), ConsentFailureListener(8)
        )
        ShadowLooper.idleMainLooper()
        assertTrue(ConsentManager.consentInformation.canRequestAds())
        // Every ad manager in ADS_MANAGERS observes config, so refresh(false) passes their
        // settings to them before any banner is requested.
        RemoteConfig.observers.addAll(AdNetworks.ADS_MANAGERS)
        RemoteConfig.refresh(false)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("enabled_home_banner_ads" to true, "enabled_history_banner_ads" to false))
        // The container id decides which flag applies. With ad_container the home flag (true) is
        // used, so a banner is added; with banner_container the history flag (false) is used, so
        // nothing is added.
        val home = FrameLayout(activity).apply { id = R.id.ad_container }
        val history = FrameLayout(activity).apply { id = R.id.banner_container }
        AnalyticsHelper.showBanner(activity, home)
        AnalyticsHelper.showBanner(activity, history)
        assertEquals("Ad", (home.getChildAt(0) as TextView).text)
        assertEquals(0, history.childCount)
        var closed = false
        // closed is checked right after this call, without idling the looper, so the close
        // callback must run synchronously here.
        AnalyticsHelper.showInterstitial(activity, "fab_download") { closed = true }
        assertTrue(closed)

        // Prices are given in micros: 1,990,000 / 1,000,000 = 1.99, matching "$1.99".
        BillingClient.registerProduct(ProductDetails("remove_ads", BillingClient.ProductType.INAPP,
            ProductDetails.OneTimePurchaseOfferDetails("$1.99", 1_990_000), null))
        BillingClient.registerPurchase(BillingClient.ProductType.INAPP, "remove_ads")
        val billing = connectBilling()
        assertTrue(billing.isPremium)
        assertEquals(setOf("remove_ads"), billing.productsLiveData.value!!.keys)
        AnalyticsHelper.showBanner(activity, home)
        assertEquals(0, home.childCount)
    }
}
