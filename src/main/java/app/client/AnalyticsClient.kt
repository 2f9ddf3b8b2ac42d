/*
 * Gets FirebaseAnalytics from the ServiceLocator's context, so callers need no context of their
 * own.
 */
package app.client

import app.di.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's Firebase Analytics instance. */
object AnalyticsClient {
    @JvmStatic
    fun getInstance(): FirebaseAnalytics = FirebaseAnalytics.getInstance(ServiceLocator.context())
}
