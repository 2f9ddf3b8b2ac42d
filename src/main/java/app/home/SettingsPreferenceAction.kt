/*
 * Handles the settings entries that need more than a single preference write: dark mode, the
 * notification master toggle and sharing the app. Switch events go to onCheckedChanged and taps go
 * to run. Both branch on the action code chosen by the constructor.
 */
package app.home

import actions.SettingsAction
import app.ads.AnalyticsHelper
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.all.social.video.downloader.R
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import app.di.ServiceLocator
import storage.PrefsProvider
import ui.SettingsAdapter
import utils.MainHandler
import utils.MediaAuthorTask

/**
 * Settings preference actions.
 */
class SettingsPreferenceAction : SettingsAction {
    private val context: Context
    private val action: Int
    /**
     * The type depends on the action: SettingsFragment for DARK_MODE and SHARE_APP,
     * SettingsAdapter for NOTIFICATION_DOWNLOAD. Any other type makes the casts below throw
     * ClassCastException.
     */
    private val target: Any

    constructor(
        action: Int,
        context: Context,
        target: Any
    ) : super() {
        this.action = action
        this.context = context
        this.target = target
    }

    /**
     * Used only for the share row; it fixes the action to SHARE_APP.
     */
    constructor(
        fragment: SettingsFragment,
        context: Context
    ) : super() {
        this.action = SHARE_APP
        this.target = fragment
        this.context = context
    }

    override fun onCheckedChanged(position: Int, isChecked: Boolean) {
        when (action) {
            DARK_MODE -> {
                // The preference is saved even when the fragment is detached; the theme flags and
                // night-mode switch below run only while attached.
                PrefsProvider.prefs(context).edit()
                    .putBoolean("pref_dark_mode", isChecked)
                    .apply()

                val activity = (target as SettingsFragment).activity
                if (activity != null) {
                    AnalyticsHelper.trackDarkMode()
                    val application: VideoDownloaderApplication =
                        ServiceLocator.getApplication()
                    // Both refresh flags are set to true before the night mode changes.
                    application.themeChanged.set(true)
                    val appComponent = application.appComponent()
                    appComponent.refreshRequested.set(true)
                    activity as MainActivity
                    if (isChecked) {
                        // setDefaultNightMode applies app-wide, and AppCompat recreates started
                        // activities to apply it.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                }
            }

            NOTIFICATION_DOWNLOAD -> {
                PrefsProvider.prefs(context).edit()
                    .putBoolean("pref_noti5_download", isChecked)
                    .apply()
                val adapter = target as SettingsAdapter
                // For example, with the master toggle at position 5, switching it off disables
                // rows 6 and 7, which SettingsFragment fills with the completed and failed
                // toggles.
                adapter.setItemDisabled(position + 1, !isChecked)
                adapter.setItemDisabled(position + 2, !isChecked)
            }

            else -> {}
        }
    }

    /**
     * Only SHARE_APP does anything here; taps on the other actions are ignored.
     */
    override fun run() {
        when (action) {
            SHARE_APP -> {
                val fragment = target as SettingsFragment
                if (fragment.activity != null) {
                    // Posts the share task with the app name and a store URL built from this
                    // package name.
                    MainHandler.post(
                        MediaAuthorTask(
                            fragment.requireActivity(),
                            fragment.resources.getString(R.string.app_name),
                            "https://play.google.com/store/apps/details?id=" + context.packageName
                        )
                    )
                }
            }
        }
    }

    companion object {
        const val NOTIFICATION_DOWNLOAD = 2
        const val DARK_MODE = 1
        const val SHARE_APP = 0
    }
}
