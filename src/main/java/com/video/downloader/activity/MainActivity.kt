/*
 * Hosts the app's screens as fragments inside one activity. onCreate applies the saved theme,
 * night mode and language before it inflates the layout. It then seeds remote-config defaults from
 * a base map and from the provider objects, and starts consent, billing, analytics and rating
 * setup. After that it picks the first screen: loading, home, or a first-launch loading screen.
 * Screens change through showFragment, and fragmentTags is the tag history that onBackPressed
 * reads and trims to decide what a back press does. onPause schedules a kill alarm after the
 * remote-config idle time and onResume cancels it, so the alarm can only fire while the activity
 * stays paused.
 */
package com.video.downloader.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.MutableLiveData
import billing.ConfigFetchTask
import billing.MainActivityState
import app.databinding.ActivityBinding
import callbacks.CallbackObserver
import callbacks.DownloadCallback
import com.all.social.video.downloader.R
import com.android.billingclient.api.BillingClient
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.downloader.work.KillAppReceiver
import config.DefaultsProvider
import config.RemoteConfig
import config.RemoteConfigFetchListener
import consent.ConsentManager
import consent.ConsentUpdateListener
import app.evnenix.CellularWarningDialog
import app.evnenix.DownloadBottomSheet
import app.evnenix.QuitConfirmDialog
import app.evnenix.ShopDialogFragment
import app.download.DownloadManager
import events.AppEventListener
import app.home.DownloadedHistoryFragment
import app.home.HomeFragment
import app.home.LoadingFragment
import app.home.SelectLanguageFragment
import app.home.SettingsFragment
import app.home.TutorialFragment
import handlers.ConsentFailureListener
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import app.di.ServiceLocator
import logging.DebugLogger
import media.MediaInfo
import org.json.JSONObject
import storage.PrefsProvider
import rating.RatingConfig
import rating.RatingDialog
import app.client.AnalyticsClient
import runnables.ShowFragmentRunnable
import prefs.PreferenceUtils
import app.ads.AdNetworks
import state.AppState
import stats.ClickCounter
import tasks.DelegatingListener
import app.ads.AnalyticsHelper

class MainActivity : AppCompatActivity(), AppEventListener {
    var contentRoot: ViewGroup? = null
    /**
     * Built in onCreate before the provider list that dereferences it with !!, and ended in
     * onDestroy. requestPurchase returns early while it is null.
     */
    var billingManager: MainActivityState? = null
    /**
     * Created in onCreate with a map of preference thresholds. onBackPressed reads its review
     * manager, review info and thresholds to decide whether to show RatingDialog.
     */
    var ratingManager: RatingConfig? = null
    /**
     * Tag history that onBackPressed treats as a stack, with the last entry as the visible screen.
     * showLoadingFragment and a first-open showLanguageFragment clear it, and onCreate rebuilds it
     * when the activity is restored with fragments.
     */
    val fragmentTags = ArrayList<String>()
    /**
     * Set by requestPurchase to the media being handled when a purchase was asked for. It may be
     * null.
     */
    var pendingMedia: MediaInfo? = null
    /**
     * Set to true only in onCreate, when a restored activity has SettingsFragment on top. While it
     * is true, a back press on home shows the press-back-again toast and clears the flag instead
     * of finishing.
     */
    val exitArmed = AtomicBoolean(false)
    val hadUserInteraction = AtomicBoolean(false)
    /** Each download started from this activity, for the home screen to follow. */
    val events: MutableLiveData<MediaInfo>? = MutableLiveData()

    fun startDownload(mediaInfo: MediaInfo, isFromDialogRequestDownload: Boolean) {
        // Returns once the activity is finishing or destroyed, so no dialog is shown through a
        // dying fragment manager and no counters move.
        if (this.isDestroyed || this.isFinishing) {
            return
        }
        val downloadManager = ServiceLocator.getApplication().downloadManager()
        val baseContext = this.baseContext
        // When mustWaitForWifi holds, nothing is enqueued here. CellularWarningDialog receives a
        // DownloadCallback that carries the same manager, media and origin flag for the choice
        // made in the dialog.
        if (DownloadManager.mustWaitForWifi(baseContext)) {
            val dialog =
                CellularWarningDialog(mediaInfo, DownloadCallback(downloadManager, mediaInfo, this, isFromDialogRequestDownload))
            dialog.show(this.supportFragmentManager, "DialogDownloadWithCellular")
        } else {
            downloadManager.startDownload(mediaInfo, false)
            // The enqueue_download event is logged only for requests that came from the
            // request-download dialog and that start at once.
            if (isFromDialogRequestDownload){
                AnalyticsHelper.logEvent(this,"enqueue_download", null)
            }
        }

        // Posted in both branches, so observers also see a request that is still waiting on the
        // cellular dialog. LiveData.setValue must run on the main thread.
        events?.value = mediaInfo
        ClickCounter.track("download_link_start", mediaInfo.key, mediaInfo.type, null)
        // The count is written under daily_download_count, the key that the rating threshold built
        // in onCreate checks. After the second download the stored value 2 meets that threshold of
        // 2.
        ClickCounter.count++
        AppState.preferences.edit().putLong("daily_download_count", ClickCounter.count).apply()

        // Refresh bottom sheet data if it is currently displayed
        val fragment = supportFragmentManager.findFragmentByTag("BottomSheetDownload")
        // Only a sheet that is currently attached under its tag is refreshed, and a missing sheet
        // is skipped.
        if (fragment is DownloadBottomSheet) {
            fragment.refresh()
        }
    }

    fun showFragment(fragment: Fragment, tag: String, isAnimation: Boolean) {
        // Wraps the actual screen switch in a callback, so the same switch can run either at once
        // or after ShowFragmentRunnable.
        val successCallback: ShowFragmentCallback = ShowFragmentCallback(this, fragment, tag, 1)

        var canShowInters = true
        // Read on every call, so a fetched value takes effect without restarting.
        val showIntersOnSecondScreen = RemoteConfig.getBoolean("show_inters_second_screen")

        // HomeFragment is always eligible for the runnable path. Any other screen is eligible only
        // when show_inters_second_screen is true. For example, SettingsFragment with isAnimation
        // true and the flag false is invoked directly.
        if (fragment !is HomeFragment){
            canShowInters = showIntersOnSecondScreen
        }

        if (isAnimation && canShowInters) {
            this.runOnUiThread(ShowFragmentRunnable(this, successCallback, 11))
        } else {
            successCallback.invoke()
        }
    }

    /**
     * An empty downloadUrl means there is no link to prefill. isFirstOpenHome is passed to
     * HomeFragment as an argument.
     */
    fun showHomeFragment(downloadUrl: String = "", isAnimation: Boolean = true, isFirstOpenHome: Boolean = false) {
        val homeFragment: Fragment = HomeFragment()
        val bundle = Bundle()
        bundle.putBoolean("isFirstOpenHome", isFirstOpenHome)
        bundle.putString("downloadUrl", downloadUrl)
        homeFragment.arguments = bundle
        this.showFragment(homeFragment, "FragmentHome", isAnimation)
    }

    private fun showLoadingFragment(downloadUrlFromIntent: String, timeOutInMillis: Long, isFirstOpen: Boolean) {
        // Clearing the history first drops the earlier screens, so back presses cannot return to
        // them after loading.
        this.fragmentTags.clear()
        val loadingFragment: Fragment = LoadingFragment()
        val bundle = Bundle()
        bundle.putBoolean("isFirstOpen", isFirstOpen)
        bundle.putLong("timeOutInMillis", timeOutInMillis)
        bundle.putString("downloadUrl", downloadUrlFromIntent)
        loadingFragment.arguments = bundle
        // Shown without animation, so this screen never goes through ShowFragmentRunnable.
        this.showFragment(loadingFragment, "FragmentLoading", false)
    }

    fun showLanguageFragment(isAnimation: Boolean = true, isFirstOpen: Boolean = false) {
        // Only the first-open case resets the history. That leaves SelectLanguageFragment as the
        // single tag, which onBackPressed then refuses to leave.
        if (isFirstOpen) {
            this.fragmentTags.clear()
        }
        val languageFragment: Fragment = SelectLanguageFragment()
        val bundle = Bundle()
        bundle.putBoolean("isFirstOpen", isFirstOpen)
        languageFragment.arguments = bundle
        this.showFragment(languageFragment, "SelectLanguageFragment", isAnimation)
    }

    /*
     * Khi user bấm nút quay lại, ứng dụng sẽ xem trạng thái của app mà hiển thị hành vi phù hợp
     * - Nếu là LoadingFragment hoặc FragmentLoading -> Không cho thoát (return)
     * - Nếu là SelectLanguageFragment và là first open -> Không cho thoát (return)
     * - Nếu remote config con "exit_confirm_popup" được bật và user ở HomeFragment -> Hiện QuitConfirmDialog
     * - Nếu user ở các Fragment khác -> Back về màn hình trước đó
     */
    override fun onBackPressed() {
        val activity = this
        // With no fragments attached at all, the tag history is not consulted, and back goes
        // straight to the quit dialog or finish.
        if (activity.supportFragmentManager.fragments.isEmpty()) {
            if (RemoteConfig.getBoolean("exit_confirm_popup")) {
                activity.showQuitConfirm()
            } else {
                activity.finish()
            }
            return
        }
        val tags = activity.fragmentTags
        // Fragments exist but no tag is recorded, so the press is ignored rather than guessing a
        // screen.
        if (tags.isEmpty()) {
            return
        }
        if ("FragmentLoading" == tags.last()) {
            return
        }
        if ("SelectLanguageFragment" == tags.last() && tags.size == 1) {
            return
        }
        // On home, the order is: rating dialog if due, then the quit dialog if enabled, then the
        // exitArmed toast, and finally finish.
        if ("FragmentHome" == tags.last()) {
            val mgr = activity.ratingManager
            if (mgr != null) {
                // The rating dialog needs both a review manager and review info fetched ahead of
                // time, and at least two recorded app opens.
                if (mgr.reviewManager != null && mgr.reviewInfo != null && AppState.appOpenCount >= 2) {
                    // Difference in whole days since the last rating request
                    val dayMillis = 24 * 60 * 60 * 1000L
                    // Integer division of epoch millis counts UTC calendar days, not 48-hour
                    // spans. A last ask at 23:00 UTC on day 100 and now at 00:30 UTC on day 102
                    // gives 2, so the dialog is allowed after about 25.5 hours. A stored time of 0
                    // gives a very large difference.
                    val diffDays = (System.currentTimeMillis() / dayMillis).toInt() - (AppState.lastAskRatingTime / dayMillis).toInt()
                    if (diffDays >= 2) {
                        var thresholdsReached = true
                        val thr = mgr.thresholds
                        // Every threshold key must have reached its value in preferences, or the
                        // dialog is not shown. An empty map always passes. With the map built in
                        // onCreate, daily_download_count must be at least 2.
                        if (thr.isNotEmpty()) {
                            for (e in thr.entries) {
                                val v = AppState.preferences.getLong(e.key, 0L)
                                if (v < e.value.toLong()) {
                                    thresholdsReached = false
                                    break
                                }
                            }
                        }
                        // After showing, the time is saved in memory and in preferences, which
                        // starts the next two-day wait. The return keeps the same press from also
                        // quitting.
                        if (thresholdsReached) {
                            val mgr2 = activity.ratingManager
                            if (mgr2 != null) {
                                val dlg = RatingDialog(mgr2)
                                dlg.show(activity.supportFragmentManager, "FragmentRating")
                                AppState.lastAskRatingTime = System.currentTimeMillis()
                                AppState.preferences.edit().putLong("last_ask_rating_time", AppState.lastAskRatingTime).apply()
                                val bundle = Bundle()
                                bundle.putString("phase", "show")
                                try {
                                    // Analytics failures are swallowed, so logging cannot break
                                    // the back press after the dialog is already shown.
                                    AnalyticsClient.getInstance().logEvent("popup_rating", bundle)
                                } catch (t: Throwable) {
                                    // ignore
                                }
                            }
                            return
                        }
                    }
                }
            }

            if (RemoteConfig.getBoolean("exit_confirm_popup")) {
                activity.showQuitConfirm()
                return
            }
            val armed = activity.exitArmed
            // The press that finds the flag set only shows the toast and clears it. The next press
            // on home then reaches finish, unless the quit popup is enabled.
            if (armed.get()) {
                armed.set(false)
                val baseContext = activity.baseContext
                if (baseContext != null) {
                    try {
                        val text = baseContext.resources.getText(R.string.press_back_again_to_exit)
                        Toast.makeText(baseContext, text, Toast.LENGTH_LONG).show()
                    } catch (_: Throwable) {
                    }
                }
                return
            }
            activity.finish()
        } else {
            // remove current top fragment tag if any
            tags.removeAt(tags.lastIndex)
            if (tags.isNotEmpty()) {
                val last = tags.last()
                if ("FragmentHome" == last) {
                    activity.showHomeFragment()
                } else if ("FragmentDownloadedHistory" == last) {
                    activity.showFragment(DownloadedHistoryFragment(), "FragmentDownloadedHistory", true)
                } else if ("FragmentSettings" == last) {
                    activity.showFragment(SettingsFragment(), "FragmentSettings", true)
                } else if ("SelectLanguageFragment" == last) {
                    // if previous is language, go back further to home
                    tags.removeAt(tags.lastIndex)
                    activity.showHomeFragment()
                } else {
                    // Any other tag left on top, such as FragmentTutorial or FragmentLoading, is
                    // treated as having no screen to return to.
                    if (RemoteConfig.getBoolean("exit_confirm_popup")) {
                        activity.showQuitConfirm()
                    } else {
                        activity.finish()
                    }
                }
            } else {
                // no previous tag
                if (RemoteConfig.getBoolean("exit_confirm_popup")) {
                    activity.showQuitConfirm()
                } else {
                    activity.finish()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Áp dụng theme theo lưu trữ trước khi set layout
        val context: Context = this.baseContext
        // Theme, night mode and locale are all applied before setContentView, because views
        // inflated earlier would keep the old resources.
        val preferences = PrefsProvider.prefs(context)
        val savedIndex = preferences.getInt("pref_theme_color", 0)
        // Stored indexes 1 to 11 map to AppTheme1 to AppTheme11. Index 0, or any value outside
        // that range, uses AppTheme.
        val themeResId = when (savedIndex) {
            1 -> R.style.AppTheme1
            2 -> R.style.AppTheme2
            3 -> R.style.AppTheme3
            4 -> R.style.AppTheme4
            5 -> R.style.AppTheme5
            6 -> R.style.AppTheme6
            7 -> R.style.AppTheme7
            8 -> R.style.AppTheme8
            9 -> R.style.AppTheme9
            10 -> R.style.AppTheme10
            11 -> R.style.AppTheme11
            else -> R.style.AppTheme
        }
        this.setTheme(themeResId)

        val ctx: Context = this.baseContext
        val prefs = PrefsProvider.prefs(ctx)
        // Nếu chưa có pref dark mode -> đặt giá trị theo cấu hình hệ thống
        var isDarkMode: Boolean? = if (prefs.contains("pref_dark_mode")) {
            PreferenceUtils.getBoolean(ctx, "pref_dark_mode", false)
        } else {
            null
        }
        if (isDarkMode == null) {
            // A missing pref falls back to the system night flag. That flag is then stored, so
            // later launches follow the stored value even if the system setting changes.
            val systemDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            isDarkMode = systemDark
            // Lưu lại để đồng bộ lần chạy sau
            PrefsProvider.prefs(this.baseContext).edit().putBoolean("pref_dark_mode", systemDark).apply()
        }

        // Only a fresh start sets the default night mode. A restored instance keeps the mode that
        // was already applied before recreation.
        if (savedInstanceState == null){
            if (isDarkMode == true){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        val applicationContext = this.applicationContext
        val prefService = PrefsProvider.prefs(applicationContext)
        val languageCode = prefService.getString("pref_language_code", "")
        // The locale is applied before inflation so the layout picks up the chosen language. An
        // empty code means no language has been chosen yet, which isFirstLaunch also uses as the
        // first-launch signal.
        if (!languageCode.isNullOrEmpty()) {
            this.applyLanguage(languageCode)
        }

        val binding: ActivityBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        val applicationContext2 = this.applicationContext
        this.billingManager = MainActivityState(applicationContext2)

        // Request a consent info update
        ConsentManager.consentInformation.requestConsentInfoUpdate(
            this,
            ConsentManager.consentRequestParams,
            ConsentUpdateListener(this, ConsentManager),
            ConsentFailureListener(8)
        )

        // Each provider both adds its own defaults below and is registered as a RemoteConfig
        // observer.
        val providers = arrayListOf<DefaultsProvider>(
            AnalyticsHelper, this.billingManager!!
        )

        providers.addAll(AdNetworks.ADS_MANAGERS)

        // JSONObject.put can throw JSONException, so failures are caught. On failure the object
        // keeps whatever keys were already added.
        val firstTutAnimValues = mapOf("delay" to 1000, "fade_duration" to 800)
        val firstTutAnimConfig = JSONObject()
        try {
            firstTutAnimValues.forEach { (k, v) -> firstTutAnimConfig.put(k, v) }
        } catch (e: Exception) {
        }

        // Remote config defaults
        val defaultRemoteConfigMap = mapOf<String, Any>(
            "free_daily_download" to 10,
            "show_inters_second_screen" to true,
            "show_inter_click_tut_download" to false,
            "demo_video_link" to "https://www.facebook.com/watch/?v=827630982073666",
            "splash_screen_timeout_secs" to 5,
            "show_tut_at_first_open" to true,
            "first_tut_anim_config" to firstTutAnimConfig,
            "show_select_language_at_first_open" to true,
            "kill_app_when_idle_time" to 60 * 60L,
            "exit_confirm_popup" to false,
            "privacy_url" to "https://privacy-policy.example",
            "enabled_home_banner_ads" to false,
            "enabled_history_banner_ads" to false,
            "enabled_home_native_ads" to false,
            "enabled_history_native_ads" to true,
            "enabled_show_inters_after_player" to false,
            "native_ads_height_ratio" to 0.15,
            "device_height_home_banner" to 9999,
            "device_height_history_banner" to 9999
        )
        RemoteConfig.observers.clear()
        RemoteConfig.observers.addAll(providers)

        val remoteConfigTaskCompletionSource = TaskCompletionSource<Void?>()
        val instance = FirebaseRemoteConfig.getInstance()
        // The fetch uses a minimum interval of 120 seconds. Its listener receives the completion
        // source, whose task billing and this activity wait on further down.
        instance.fetch(120).addOnCompleteListener(RemoteConfigFetchListener(instance, remoteConfigTaskCompletionSource, 0))

        // Provider defaults override the base defaults
        val mergedDefaults = HashMap<String, Any>()
        mergedDefaults.putAll(defaultRemoteConfigMap)
        for (provider in providers) {
            for ((key, value) in provider.defaults()) {
                mergedDefaults[key] = value
            }
        }
        instance.setDefaultsAsync(mergedDefaults.toMap())

        RemoteConfig.observers.clear()
        RemoteConfig.observers.addAll(providers)
        RemoteConfig.refresh(false)

        // --- Start initialize analytics and related managers ---
        val remoteConfigTask = remoteConfigTaskCompletionSource.task


        AnalyticsHelper.init(this)
        AnalyticsHelper.start(this)

        val billingManager1 = this.billingManager
        if (billingManager1 != null) {
            // ConfigFetchTask receives both the billing manager and the remote-config task when
            // the billing connection starts.
            billingManager1.billingClient.startConnection(ConfigFetchTask(billingManager1, remoteConfigTask))
            billingManager1.observe(this, CallbackObserver(billingManager1, this, 0))
        }

        val application = ServiceLocator.getApplication()
        val downloadManager = application.downloadManager()
        val preVersionCode = AppState.prevAppVersionCode
        // Attached fragments mean the system restored the activity, so the tag history is rebuilt
        // as home, plus settings when SettingsFragment is on top. The open counter is not
        // incremented in this case.
        if (this.supportFragmentManager.fragments.isNotEmpty()) {
            val fragment = this.supportFragmentManager.fragments.last()
            this.fragmentTags.clear()
            this.fragmentTags.add("FragmentHome")
            if (fragment is SettingsFragment) {
                this.fragmentTags.add("FragmentSettings")
                this.exitArmed.set(true)
            }
        } else {
            downloadManager.restoreSource.task.addOnCompleteListener(
                DelegatingListener(
                    downloadManager,
                    6
                )
            )

            val appPreferences = AppState.preferences
            // Counted only on a fresh start, and persisted under app_open_count for the rating
            // checks.
            AppState.appOpenCount += 1
            appPreferences.edit().putLong("app_open_count", AppState.appOpenCount).apply()

            // A missing language code marks a first launch. A nonzero previous version code still
            // takes the normal path, so an update without a saved language skips the first-open
            // flow.
            val isFirstLaunch = languageCode.isNullOrEmpty()
            if (!isFirstLaunch || preVersionCode != 0) {
                val downloadUrlFromIntent = getUrlFromIntent(this.intent)
                val timeoutSec = RemoteConfig.getLong("splash_screen_timeout_secs")
                // With a positive timeout, premium users go straight to home and everyone else
                // gets the loading screen. The default of 5 seconds becomes 5000 ms. A timeout of
                // zero or less goes straight to home.
                if (timeoutSec > 0) {
                    val billingManager2 = this.billingManager
                    if (billingManager2 != null && billingManager2.isPremium) {
                        this.showHomeFragment(downloadUrlFromIntent, false, false)
                    } else {
                        AnalyticsHelper.prepareSplash()
                        val timeoutMillis = timeoutSec * 1000
                        this.showLoadingFragment(downloadUrlFromIntent, timeoutMillis, false)
                    }
                } else {
                    this.showHomeFragment(downloadUrlFromIntent, false, false)
                }
            } else {
                // First launch shows the first-open loading screen with a fixed 10000 ms timeout
                // and no URL.
                this.showLoadingFragment("", 10000, true)
            }
        }

        remoteConfigTask.addOnCompleteListener(DelegatingListener(this, 8))

        // Init rating flow
        val appContext = this.applicationContext
        // The rating dialog needs at least 2 stored under daily_download_count, the value that
        // startDownload keeps writing.
        val ratingThresholds = mapOf("daily_download_count" to 2)
        ratingManager = RatingConfig(appContext, ratingThresholds)
        val mgr = ratingManager
        // Review info is requested ahead of time under the same two-open rule that onBackPressed
        // checks, and only when none is cached yet.
        if (mgr != null && mgr.reviewInfo == null && AppState.appOpenCount >= 2) {
            val holder = mgr.reviewManager
            if (holder != null) {
                holder.requestReviewFlow().addOnCompleteListener(DelegatingListener(mgr, 2))
            }
        }

        val packageContext = this.baseContext
        // Stays 0 when the package lookup fails, and 0 is then stored as the previous version.
        var versionCode = 0
        try {
            val pInfo = packageContext.packageManager.getPackageInfo(packageContext.packageName, NO_FLAGS)
            versionCode = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // preVersionCode was read before this launch overwrites it. Only previous versions from 1
        // to 25 schedule the delayed runnable, and 0 (never stored) does not.
        if (preVersionCode in 1..25) {
            Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(this, 1), 1000L)
        }
        AppState.prevAppVersionCode = versionCode

        // Persisted so that the next launch reads this build's code as its previous version.
        AppState.preferences.edit().putInt("prev_app_version_code", versionCode).apply()

        // Fetch the messaging token
        try {
            // Any failure while asking for the messaging token is swallowed, so setup continues
            // without it.
            val firebaseMsg = FirebaseMessaging.getInstance()
            firebaseMsg.token.addOnCompleteListener(CompletionListener(1))
        } catch (t: Throwable) {
            // ignore
        }
    }

    public override fun onResume() {
        try {
            // AlarmManager.cancel matches an alarm by an equal intent. Building the same broadcast
            // to KillAppReceiver, with request code 0, therefore finds the alarm that onPause set.
            val killAppIntent = PendingIntent.getBroadcast(
                ServiceLocator.getApplication(), 0,
                Intent(ServiceLocator.getApplication(), KillAppReceiver::class.java),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_CANCEL_CURRENT
            )
            val service = ServiceLocator.getApplication().getSystemService(Context.ALARM_SERVICE)
            val alarmManager = service as AlarmManager
            alarmManager.cancel(killAppIntent)
            DebugLogger.instance.log("cancelKillApp done")
        } catch (t: Throwable) {
            DebugLogger.instance.log("cancelKillApp err " + t.message)
        }
        // Failures while cancelling are only logged, and super.onResume still runs.
        super.onResume()
    }

    override fun onPause() {
        try {
            val context = ServiceLocator.getApplication()
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Android 12+: exact alarms may require special permission; check before using
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                val killAppIntent = PendingIntent.getBroadcast(
                    context, 0,
                    Intent(ServiceLocator.getApplication(), KillAppReceiver::class.java),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_CANCEL_CURRENT
                )
                val calendar = Calendar.getInstance()
                // Seconds are converted to milliseconds and added to now. RTC_WAKEUP fires the
                // broadcast even while the device sleeps.
                val killAppTime = calendar.timeInMillis + 1000 * RemoteConfig.getLong("kill_app_when_idle_time")
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, killAppTime, killAppIntent)
                DebugLogger.instance.log("schedulerKillApp done")
            }
        } catch (t: Throwable) {
            DebugLogger.instance.log("schedulerKillApp err " + t.message)
        }
        super.onPause()
    }

    public override fun onDestroy() {
        // End the billing connection if it is not closed yet
        if (this.billingManager != null) {
            // endConnection is called only when the client is not already closed.
            if (this.billingManager!!.billingClient.connectionState != BillingClient.ConnectionState.CLOSED) this.billingManager!!.billingClient.endConnection()
        }
        val downloadManager = ServiceLocator.getApplication().downloadManager()
        val isRunning = downloadManager.isRunning
        // The pending and active task lists are cleared only when the manager reports it is not
        // running. The flag is set to false in both cases.
        if (!isRunning.get()) {
            downloadManager.pendingTasks.value = ArrayList()
            downloadManager.activeTasks.clear()
        }
        isRunning.set(false)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val downloadUrlFromIntent = getUrlFromIntent(intent)
        // An intent without a URL leaves the current screen as it is. A URL opens home without
        // animation, with the link prefilled.
        if (downloadUrlFromIntent.isNotEmpty()) {
            this.showHomeFragment(downloadUrlFromIntent, false, false)
        }
    }

    fun showTutorialFragment(timeCheckShowInters: Long = 0, isFirstOpen: Boolean = false) {
        val tutorialFragment = TutorialFragment()
        val bundle = Bundle()
        bundle.putBoolean("isFirstOpen", isFirstOpen)
        bundle.putLong("timeCheckShowInters", timeCheckShowInters)

        tutorialFragment.arguments = bundle
        this.showFragment(tutorialFragment, "FragmentTutorial", true)
    }

    /**
     * The code is saved first, so the next onCreate applies it again before inflation.
     * Locale.setDefault changes the process-wide default, and the layout direction follows the
     * locale, so right-to-left languages flip the layout.
     */
    fun applyLanguage(languageCode: String) {
        val baseContext = this.baseContext
        PrefsProvider.prefs(baseContext).edit().putString("pref_language_code", languageCode).apply()
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val configuration = this.resources.configuration
        configuration.locale = locale
        configuration.setLayoutDirection(locale)
        this.resources.updateConfiguration(configuration, this.resources.displayMetrics)
    }

    /** Asks the launcher to pin a shortcut that opens this app. */
    fun openShortcut(label: String?) {
        // A null label falls back to the app name. The null callback means the pin result is not
        // reported back.
        val shortcut = ShortcutInfoCompat.Builder(this, "home")
            .setShortLabel(label ?: getString(R.string.app_name))
            .setIcon(IconCompat.createWithResource(this, R.drawable.noti5_small_white_icon))
            .setIntent(Intent(this, MainActivity::class.java).setAction(Intent.ACTION_MAIN))
            .build()
        ShortcutManagerCompat.requestPinShortcut(this, shortcut, null)
    }

    /** Opens a site to find videos in the browser or its app. */
    fun openExplore() {
        // runCatching swallows the failure, for example an ActivityNotFoundException when no app
        // can view the page.
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/watch/"))) }
    }

    fun showQuitConfirm() {
        QuitConfirmDialog().show(this.supportFragmentManager, "PopupConfirmQuit")
    }

    fun requestPurchase(downloadingData: MediaInfo?) {
        if (this.isDestroyed || this.isFinishing) {
            return
        }
        // pendingMedia is stored before the billing null check, so it is set even when the method
        // returns early.
        this.pendingMedia = downloadingData
        val billingManager = this.billingManager
        if (billingManager == null) {
            return
        }

        val products = billingManager.productsLiveData
        // Loaded products that include the selected id open the shop dialog. Loaded products
        // without it launch billing directly. Products that are null or empty show the
        // not-supported toast and ask billing to reconnect.
        if (products.value != null && !(products.value as Map<*, *>).isEmpty()) {
            if (products.value != null && !(products.value as Map<*, *>).isEmpty() && products.value?.get(billingManager.selectedProductId) != null) {
                ShopDialogFragment().show(this.supportFragmentManager, "DialogShop")
                AppState.logScreenView("ShopDialog")
                return
            }
            billingManager.launchBilling(this)
            return
        }
        try {
            Toast.makeText(this.baseContext, R.string.message_billing_not_support, Toast.LENGTH_LONG).show()
        } catch (_: Throwable) {
        }
        billingManager.reconnect()
    }

    companion object {

        /**
         * Passed as the flags to getPackageInfo, which requests no extra package data.
         */
        const val NO_FLAGS = 0

        // Helper method to extract URL from intent
        fun getUrlFromIntent(intent: Intent?): String {
            // An intent carrying both google.message_id and gid.download_url reads the URL from
            // the push payload. Any other intent with extras reads EXTRA_TEXT whole, without
            // parsing it. A missing intent, missing extras or a null string all give an empty
            // string.
            var url: String? = ""
            if (intent != null && intent.extras != null) {
                if (intent.extras != null && intent.extras!!.containsKey("google.message_id") && intent.extras!!.containsKey("gid.download_url")) {
                    url = intent.extras!!.getString("gid.download_url")
                } else{
                    url = intent.extras!!.getString(Intent.EXTRA_TEXT)
                }
            }
            return url ?: ""
        }
    }
}
