package consent

import android.app.Activity
import app.ads.AnalyticsHelper
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import logging.DebugLogger

/** Shows the consent form if one is required, then starts the ads if consent allows them. */
class ConsentUpdateListener(
    private val activity: Activity,
    private val consentManager: ConsentManager
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            if (error != null) DebugLogger.instance.log("consent form ${error.errorCode}: ${error.message}")
            if (consentManager.consentInformation.canRequestAds()) AnalyticsHelper.start(activity)
        }
    }
}
