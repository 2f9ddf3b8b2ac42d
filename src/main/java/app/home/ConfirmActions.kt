/*
 * Wraps one of two actions for the downloaded-history fragment in a no-argument function chosen by
 * actionIndex: 0 opens the tutorial through MainActivity, and any other value asks for
 * confirmation before deleting all files.
 */
package app.home

import androidx.appcompat.app.AlertDialog
import com.video.downloader.activity.MainActivity
import com.all.social.video.downloader.R

class ConfirmActions(
	private val fragment: DownloadedHistoryFragment,
	private val actionIndex: Int
) : () -> Unit {
	override fun invoke() {
		when (actionIndex) {
			0 -> {
				// Does nothing while the fragment is detached, since requireActivity would throw.
				if (fragment.context != null) {
					(fragment.requireActivity() as MainActivity).showTutorialFragment()
				}
			}
			else -> {
				val context = fragment.requireContext()
				val dialogBuilder = AlertDialog.Builder(context)
					.setMessage(context.getString(R.string.confirm_delete_all_files_message))
					.setNegativeButton(
						R.string.cancel_button_label,
						DialogClickListener(1)
					)
					.setPositiveButton(
						R.string.ok_button_label,
						DialogClickListener(2)
					)
				dialogBuilder.setCancelable(false)
				dialogBuilder.create().show()
			}
		}
	}
}
