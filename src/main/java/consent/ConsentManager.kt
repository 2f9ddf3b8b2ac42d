package consent

import app.di.ServiceLocator
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

object ConsentManager {
    val consentInformation: ConsentInformation by lazy { UserMessagingPlatform.getConsentInformation(ServiceLocator.context()) }
    val consentRequestParams: ConsentRequestParameters = ConsentRequestParameters.Builder().build()
}
