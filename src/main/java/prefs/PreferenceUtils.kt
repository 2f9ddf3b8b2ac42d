package prefs

import android.content.Context
import storage.PrefsProvider

object PreferenceUtils {
    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        PrefsProvider.prefs(context).getBoolean(key, defaultValue)
}
