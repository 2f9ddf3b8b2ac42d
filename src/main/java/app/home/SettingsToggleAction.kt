/*
 * Backs simple settings toggles and two link rows. onCheckedChanged writes one boolean preference
 * per toggle code. run opens the store listing for RATE_US or posts a task for MORE_APPS. Codes
 * not handled by a method fall into an empty branch.
 */
package app.home

import actions.SettingsAction
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import intents.IntentLauncher
import storage.PrefsProvider
import utils.MainHandler
import utils.MediaSourceTask

internal class SettingsToggleAction(
    private val context: Context,
    private val action: Int
) : SettingsAction() {

    /**
     * Each toggle code maps to its own preference key; RATE_US and MORE_APPS are ignored here.
     */
    override fun onCheckedChanged(position: Int, isChecked: Boolean) {
        when (action) {
            DOWNLOAD_WITH_WIFI_ONLY -> PrefsProvider.prefs(context)
                .edit().putBoolean("pref_download_with_wifi_only", isChecked)
                .apply()

            AUTO_ADD_TO_GALLERY -> PrefsProvider.prefs(context)
                .edit().putBoolean("pref_auto_add_to_gallery", isChecked)
                .apply()

            DOWNLOAD_COMPLETED -> PrefsProvider.prefs(context)
                .edit().putBoolean("pref_noti5_download_completed", isChecked).apply()

            DOWNLOAD_FAILED -> PrefsProvider.prefs(context)
                .edit().putBoolean("pref_noti5_download_failed", isChecked).apply()

            else -> {}
        }
    }

    override fun run() {
        when (action) {
            RATE_US -> {
                val packageName = context.packageName
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                    // NEW_TASK is needed because the context is not guaranteed to be an Activity,
                    // and Android requires the flag to start an activity from a non-Activity
                    // context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val marketActivities = context.packageManager
                        .queryIntentActivities(intent, 0)
                    // With no handler for the market scheme, the same listing opens as an https
                    // URL instead.
                    if (marketActivities.isEmpty()) {
                        // no market app can handle the intent, open in browser
                        val webIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        MainHandler.post(IntentLauncher(context, webIntent, 2))
                    } else {
                        // When the Play Store package is among the handlers, the intent is pinned
                        // to its activity. Otherwise the intent stays implicit and the system
                        // picks a handler.
                        for (info in marketActivities) {
                            val applicationInfo =
                                info.activityInfo.applicationInfo
                            if (applicationInfo.packageName == "com.android.vending") {
                                val marketActivity = info.activityInfo
                                intent.component = ComponentName(
                                    marketActivity.applicationInfo.packageName,
                                    marketActivity.name
                                )
                            }
                        }
                        MainHandler.post(IntentLauncher(context, intent, 3))
                    }
                } catch (ignored: Exception) {
                }
            }

            MORE_APPS -> {
                MainHandler.post(MediaSourceTask(context, "GetItDone", 0))
            }

            else -> {}
        }
    }

    /**
     * These values are separate from SettingsNavigationAction's codes and are only compared within
     * this class.
     */
    companion object {
        const val AUTO_ADD_TO_GALLERY = 0
        const val DOWNLOAD_WITH_WIFI_ONLY = 1
        const val DOWNLOAD_COMPLETED = 2
        const val DOWNLOAD_FAILED = 3
        const val RATE_US = 4
        const val MORE_APPS = 5
    }
}
