package storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The app's one preference store: the default shared preferences. */
object PrefsProvider {
    @JvmStatic
    fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
