package app.ads

import ads.StandInAdNetwork
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.client.AnalyticsClient
import app.download.AdUnitConfig
import app.download.AdUnits
import com.all.social.video.downloader.R
import com.google.firebase.analytics.FirebaseAnalytics
import config.DefaultsProvider
import config.RemoteConfig
import consent.ConsentManager

/** Analytics events and the ads: banners, native ads per screen and interstitials, none while premium. */
object AnalyticsHelper : DefaultsProvider {
    /** The remote flag of each banner container; a container without one shows a banner whenever ads show. */
    private val bannerFlags = mapOf(R.id.ad_container to "enabled_home_banner_ads", R.id.banner_container to "enabled_history_banner_ads")
    private val adsShown = MutableLiveData(false)
    private val loadedAds = MutableLiveData(HashMap<String, NativeAdHolder>())
    private var appContext: Context? = null
    private var splashAdWanted = false

    /** Set by the billing manager: while premium no ads show, and loaded native ads are dropped. */
    var premium = false
        set(value) {
            field = value
            if (value) loadedAds.value = HashMap()
            adsShown.value = adsAllowed(null)
        }

    /** The ad placement flags of [defaults], as remote config has them now. */
    val adFlags: Map<String, Any?>
        get() = defaults().keys.associateWith { RemoteConfig.getBoolean(it) }

    override fun defaults(): Map<String, Any> = mapOf("show_inter_button_download" to true)

    fun logEvent(context: Context, name: String, params: Bundle?) = FirebaseAnalytics.getInstance(context).logEvent(name, params)

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** Starts the ad network once consent allows ads; ConsentUpdateListener calls it again when consent arrives. */
    fun start(context: Context) {
        if (ConsentManager.consentInformation.canRequestAds()) StandInAdNetwork.initialize(context.applicationContext)
        adsShown.value = adsAllowed(null)
        loadSplashAd()
    }

    /** Preloads the home screen's native ad while the splash shows, or once ads start if they have not yet. */
    fun prepareSplash() {
        splashAdWanted = true
        loadSplashAd()
    }

    private fun loadSplashAd() {
        val context = appContext ?: return
        if (splashAdWanted && adsAllowed(null)) {
            splashAdWanted = false
            loadNativeAd(context, AdUnits.byScreen["home"], "home")
        }
    }

    fun trackDarkMode() = AnalyticsClient.getInstance().logEvent("change_dark_mode", null)

    fun showBanner(activity: Activity, container: ViewGroup) {
        container.removeAllViews()
        if (adsAllowed(bannerFlags[container.id])) container.addView(StandInAdNetwork.placeholder(activity))
    }

    fun loadNativeAd(context: Context, config: AdUnitConfig?, screenKey: String) {
        if (config == null || !adsAllowed(null)) return
        loadedAds.value = HashMap(loadedAds.value!!).apply { put(screenKey, NativeAdHolder(StandInAdNetwork.placeholder(context))) }
    }

    fun releaseNativeAd(screenKey: String) {
        if (loadedAds.value!!.containsKey(screenKey)) loadedAds.value = HashMap(loadedAds.value!!).apply { remove(screenKey) }
    }

    /** The loaded native ads by screen key. */
    fun observeLoadedAds(owner: LifecycleOwner, observer: Observer<in HashMap<String, NativeAdHolder>>) = loadedAds.observe(owner, observer)

    /** Whether ads show at all. */
    fun observeAdEvents(owner: LifecycleOwner, observer: Observer<in Boolean>) = adsShown.observe(owner, observer)

    /** Shows an interstitial for [placement] when ads show; [callback] runs once it closes, or at once without one. */
    fun showInterstitial(activity: Activity, placement: String, callback: () -> Unit) {
        if (adsAllowed(null)) StandInAdNetwork.showInterstitial(activity, callback) else callback()
    }

    private fun adsAllowed(flag: String?) = StandInAdNetwork.isInitialized && !premium &&
        RemoteConfig.getBoolean(StandInAdsManager.ENABLED) && (flag == null || RemoteConfig.getBoolean(flag))
}
