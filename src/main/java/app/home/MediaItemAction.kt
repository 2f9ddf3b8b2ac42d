/*
 * Wraps one of two per-item actions as a MediaInfo callback. The public constructors differ only
 * in parameter order, which selects actionIndex 1 or 0.
 */
package app.home

import app.download.DownloadManager
import media.MediaInfo
import player.PlayerLauncher

class MediaItemAction private constructor(
	private val actionIndex: Int,
	private val downloadManager: DownloadManager,
	private val fragment: DownloadedHistoryFragment
) : (MediaInfo) -> Unit {

	constructor(downloadManager: DownloadManager, fragment: DownloadedHistoryFragment) :
		this(1, downloadManager, fragment)

	constructor(fragment: DownloadedHistoryFragment, downloadManager: DownloadManager) :
		this(0, downloadManager, fragment)

	override fun invoke(mediaInfo: MediaInfo) {
		when (actionIndex) {
			0 -> {
				// Unavailable media is ignored; available media goes to the player with its
				// isExternal flag.
				if (mediaInfo.isAvailable()) PlayerLauncher.start(fragment.requireContext(), mediaInfo, mediaInfo.isExternal)
			}
			else -> downloadManager.handleMediaAction(fragment.requireContext(), mediaInfo)
		}
	}
}
