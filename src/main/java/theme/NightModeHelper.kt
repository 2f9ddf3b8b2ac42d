package theme

import androidx.appcompat.app.AppCompatDelegate

object NightModeHelper {
    /** [mode] is AppCompatDelegate.MODE_NIGHT_YES (2) or MODE_NIGHT_NO (1). */
    @JvmStatic
    fun setDefaultNightMode(mode: Int) = AppCompatDelegate.setDefaultNightMode(mode)
}
