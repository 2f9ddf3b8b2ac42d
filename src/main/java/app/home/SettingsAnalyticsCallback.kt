package app.home

import android.view.View
import androidx.lifecycle.Observer

/** Code 1 shows the settings banner while ads are shown and hides it otherwise. */
class SettingsAnalyticsCallback(private val code: Int, private val fragment: SettingsFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (code == 1 && fragment.view != null) fragment.container.visibility = if (value == true) View.VISIBLE else View.GONE
    }
}
