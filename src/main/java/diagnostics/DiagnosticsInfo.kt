package diagnostics

import android.content.SharedPreferences
import android.os.Build
import app.di.ServiceLocator
import storage.PrefsProvider

/** Device details that feedback mails carry for the advertising ids in knownIds. */
object DiagnosticsInfo {
    var advertisingId: String? = null
    val knownIds = HashSet<String>()
    val preferences: SharedPreferences
        get() = PrefsProvider.prefs(ServiceLocator.context())
    val diagnostics: Map<String, String>
        get() = linkedMapOf(
            "device" to "${Build.MANUFACTURER} ${Build.MODEL}",
            "sdk" to Build.VERSION.SDK_INT.toString()
        )
}
