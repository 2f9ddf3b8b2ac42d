package handlers

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import logging.DebugLogger

/** Code 8 (the only one passed): logs the failed consent update and carries on. */
class ConsentFailureListener(private val code: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        DebugLogger.instance.log("consent update failed ($code): ${error.errorCode} ${error.message}")
    }
}
