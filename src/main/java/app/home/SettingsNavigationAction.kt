/*
 * Carries out one navigation step per action code when a settings row is run. Every branch first
 * checks that the fragment still has an activity. The feedback branch builds an email intent and
 * posts it to the main thread.
 */
package app.home

import actions.SettingsAction
import android.app.Activity
import android.content.Intent
import com.video.downloader.activity.MainActivity
import diagnostics.DiagnosticsInfo
import intents.IntentLauncher
import utils.MainHandler

internal class SettingsNavigationAction(
    private val fragment: SettingsFragment,
    private val action: Int
) : SettingsAction() {
    override fun run() {
        when (action) {
            LANGUAGE -> if (fragment.activity != null) {
                (fragment.requireActivity() as MainActivity).showLanguageFragment(
                    true,
                    false
                )
            }

            SEND_FEEDBACK -> if (fragment.activity != null) {
                var gaid = DiagnosticsInfo.advertisingId

                // When the cached advertising ID is empty, it is loaded from the "GAID" preference
                // and written back to DiagnosticsInfo with null turned into "". Later calls then
                // reuse the cached value.
                if (gaid.isNullOrEmpty()) {
                    gaid =
                        DiagnosticsInfo.preferences
                            .getString("GAID", "")
                    DiagnosticsInfo.advertisingId = gaid ?: ""
                    gaid = DiagnosticsInfo.advertisingId
                }

                // Diagnostics go into the email body only when the ID is in knownIds. Each entry
                // becomes one "key: value" line, for example "os: 14\n". Otherwise the body is
                // empty.
                val body: String =
                    if (DiagnosticsInfo.knownIds.contains(gaid)) {
                        val infoStr = StringBuilder()
                        for ((key, value) in DiagnosticsInfo.diagnostics
                            .entries) {
                            infoStr.append(key).append(": ").append(value)
                                .append("\n")
                        }
                        infoStr.toString()
                    } else {
                        ""
                    }

                val emails = "feedback@mail.example"
                val subject = ""
                val caller: Activity = fragment.requireActivity()
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "message/rfc822"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emails))
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, body)
                MainHandler.post(IntentLauncher(caller, intent, 4))
            }

            HELP -> if (fragment.activity != null) {
                (fragment.requireActivity() as MainActivity).showTutorialFragment()
            }

            // REMOVE_ADS and any other action
            else -> if (fragment.activity != null) {
                (fragment.requireActivity() as MainActivity).requestPurchase(null)
            }
        }
    }

    /**
     * These codes are the values SettingsFragment passes in; any code other than the first three
     * falls through to the purchase request.
     */
    companion object {
        const val LANGUAGE = 0
        const val SEND_FEEDBACK = 1
        const val HELP = 2
        const val REMOVE_ADS = 3
    }
}
