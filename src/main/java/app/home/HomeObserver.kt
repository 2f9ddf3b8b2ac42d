/*
 * Pushes LiveData updates from HomeFragment into its DownloadsAdapter. Mode 0 takes the value as a
 * media list, sorts it, and replaces the adapter items. Any other mode takes it as a native-ad map
 * and sets the home entry, but only when remote config enables home native ads.
 */
package app.home

import androidx.lifecycle.Observer
import app.adapter.DownloadsAdapter
import app.ads.NativeAdHolder
import config.RemoteConfig
import media.MediaInfo
import app.sorting.SortComparator

class HomeObserver(val screen: HomeFragment, val mode: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // The cast is unchecked; a value of a different type fails when it is used.
                val downloadHistoryList = value as List<MediaInfo>
                val sortedList = downloadHistoryList.sortedWith(SortComparator(9))
                val adapter = screen.binding.rvList.adapter as DownloadsAdapter
                adapter.items.clear()
                adapter.items.addAll(sortedList)
                adapter.rebuildItems()
                adapter.refreshList()
            }
            else -> {
                val nativeAdMap = value as HashMap<String, NativeAdHolder>
                // When the flag is off, the map is ignored and the adapter's current native ad
                // stays as it is.
                if (RemoteConfig.getBoolean("enabled_home_native_ads")) {
                    val adapter = screen.binding.rvList.adapter as DownloadsAdapter
                    adapter.nativeAd = nativeAdMap["home"]
                    adapter.refreshList()
                }
            }
        }
    }
}
