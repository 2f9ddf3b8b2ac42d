package callbacks

import android.view.View
import app.adapter.DownloadsAdapter
import app.evnenix.ShopDialogFragment
import app.home.DownloadedHistoryFragment
import app.home.HomeFragment
import billing.MainActivityState
import com.video.downloader.activity.MainActivity

/**
 * State observers, by code: 0 lets MainActivity start the download that waited for a purchase, 1
 * hides History's premium button once premium, 2 scrolls home to the newest download when one
 * starts, 3 redraws home's list when the ad state changes, 4 closes the shop once premium.
 */
class CallbackObserver(private val source: Any?, private val host: Any, private val code: Int) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        val premium = (source as? MainActivityState)?.isPremium == true
        when (code) {
            0 -> {
                val activity = host as MainActivity
                val media = activity.pendingMedia
                if (premium && media != null) {
                    activity.pendingMedia = null
                    activity.startDownload(media, true)
                }
            }
            1 -> {
                val fragment = host as DownloadedHistoryFragment
                if (fragment.view != null) fragment.binding.ivPremium.visibility = if (premium) View.GONE else View.VISIBLE
            }
            2 -> {
                val fragment = host as HomeFragment
                if (value != null && fragment.view != null) fragment.binding.rvList.scrollToPosition(0)
            }
            3 -> (host as DownloadsAdapter).refreshList()
            4 -> if (premium) (host as ShopDialogFragment).dismissAllowingStateLoss()
        }
    }
}
