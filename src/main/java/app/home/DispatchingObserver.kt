package app.home

import app.ads.NativeAdHolder
import androidx.lifecycle.Observer
import config.RemoteConfig
import media.MediaInfo

/**
 * type decides how the value is read: 0 is a MediaInfo list, 1 is a map with download_history, and
 * any other type expects a Boolean.
 */
class DispatchingObserver(
	private val fragment: DownloadedHistoryFragment,
	private val type: Int
) : Observer<Any?> {
	override fun onChanged(value: Any?) {
		when (type) {
			0 -> {
				val medias = value as List<MediaInfo>
				// The adapter is attached to the list on the first update only
				if (fragment.needsAdapterSetup.get()) {
					fragment.needsAdapterSetup.set(false)
					fragment.binding.rvList.adapter = fragment.adapter
					// Applies the stored layout mode once the adapter is attached.
					fragment.setLayoutMode(fragment.layoutMode)
				}
      fragment.adapter.apply {
        setMedias(medias)
        rebuildItems()
        notifyDataSetChanged()
      }
			}
			1 -> {
				val nativeAdMap = value as HashMap<*, *>
				// A missing key gives null, and that null is passed on to the adapter.
				val nativeAd = nativeAdMap["download_history"] as NativeAdHolder?
				if (RemoteConfig.getBoolean("enabled_history_native_ads")) {
					fragment.adapter.nativeAd = nativeAd
					fragment.adapter.notifyDataSetChanged()
				}
			}
			else -> {
				// The value is only validated; the adapter does not use it
				value as Boolean
				fragment.adapter
			}
		}
	}
}
