/*
 * Runs on every billing-state change and ignores the emitted value, reading isPremium directly.
 * Once premium, it removes the settings rows titled with the upgrade-group and remove-ads strings.
 * A non-premium change leaves the list unchanged.
 */
package app.home

import android.content.Context
import androidx.lifecycle.Observer
import com.all.social.video.downloader.R
import billing.MainActivityState

class PremiumStatusObserver(
    private val billing: MainActivityState,
    private val settingsFragment: SettingsFragment,
    private val context: Context
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (billing.isPremium) {
            val title: String = context.getString(R.string.settings_group_upgrade)
            settingsFragment.adapter.removeItemByTitle(title)
            val removeAdsTitle: String = context.getString(R.string.settings_remove_ads)
            settingsFragment.adapter.removeItemByTitle(removeAdsTitle)
        }
    }
}
