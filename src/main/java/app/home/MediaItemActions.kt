/*
 * Turns a DownloadedHistoryFragment and an actionIndex into one callback whose Any argument is
 * cast to the type that index expects. Dialogs open on the fragment's parent fragment manager
 * under fixed tags, deletion waits for confirmation, and sharing goes through the application's
 * download manager.
 */
package app.home

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R
import media.MediaInfo
import app.evnenix.MediaActionClickListener
import app.evnenix.MediaInfoDetailDialog
import app.evnenix.RenameDialog
import app.di.ServiceLocator

/**
 * actionIndex 0 shows details, 1 confirms deletion, 2 and 3 show the actions sheet, 5 shares and
 * 6 renames. Any other value expects a Number that is used as the layout mode.
 */
class MediaItemActions(
	private val fragment: DownloadedHistoryFragment,
	private val actionIndex: Int
) : (Any) -> Unit {
	override fun invoke(value: Any) {
		when (actionIndex) {
			0 -> {
				val mediaInfo = value as MediaInfo
				val fragmentManager = fragment.parentFragmentManager
				// Dismissing a detail dialog already shown under this tag avoids stacking a second
				// one when items are tapped repeatedly.
				val oldDialog = fragmentManager.findFragmentByTag("DialogMediaInfoDetail")
				if (oldDialog is DialogFragment) {
					oldDialog.dismiss()
				}
				val dialog = MediaInfoDetailDialog(mediaInfo)
				dialog.show(fragment.parentFragmentManager, "DialogMediaInfoDetail")
			}
			1 -> {
				val mediaInfo = value as MediaInfo
				val context = fragment.requireContext()
				val dialogBuilder = AlertDialog.Builder(context)
					.setMessage(context.getString(R.string.confirm_delete_file_message))
					.setNegativeButton(
						R.string.cancel_button_label,
						DialogClickListener(4)
					)
					.setPositiveButton(
						R.string.ok_button_label,
						MediaActionClickListener(0, mediaInfo)
					)
				// Non-cancelable, so the dialog closes only through one of its two buttons.
				dialogBuilder.setCancelable(false)
				dialogBuilder.create().show()
			}
			2 -> DownloadedHistoryFragment.showMoreActionsDialog(fragment, value as MediaInfo)
			3 -> DownloadedHistoryFragment.showMoreActionsDialog(fragment, value as MediaInfo)
			5 -> ServiceLocator.getApplication().downloadManager().shareMedia(fragment.requireContext(), value as MediaInfo)
			6 -> RenameDialog(value as MediaInfo).show(fragment.parentFragmentManager, "DialogRename")
			else -> {
				// Accepts any Number, such as an Int or a Long, and truncates it to Int; a value
				// that is not a Number throws ClassCastException.
				val layoutMode = (value as Number).toInt()
				fragment.setLayoutMode(layoutMode)
			}
		}
	}
}
