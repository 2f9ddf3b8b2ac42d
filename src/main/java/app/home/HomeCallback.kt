package app.home

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.account.AccountState
import app.adapter.DownloadsAdapter
import app.evnenix.MediaActionClickListener
import app.evnenix.MediaInfoDetailDialog
import app.media.MediaSourceUtils
import com.all.social.video.downloader.R
import media.MediaInfo

/**
 * HomeFragment's callbacks, by code: 0 shows or hides the progress indicator, 1 checks a submitted
 * link, 2 follows the sign-in state, 3 asks to sign in or out, 4 refreshes the list when a download
 * changes, 5 offers to cancel and delete a download, 6 shows its details, 7 puts a link into the
 * input and 8 shows or hides "checking the link".
 */
class HomeCallback(private val fragment: HomeFragment, private val code: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val context = fragment.context ?: return
        if (fragment.view == null) return
        when (code) {
            0 -> showDialog(value == true, "IndicatorProgressDialog") { IndicatorProgressDialogFragment() }
            1 -> {
                val url = (value as String?)?.trim().orEmpty()
                when {
                    url.isEmpty() -> Toast.makeText(context, R.string.message_enter_link, Toast.LENGTH_SHORT).show()
                    !MediaSourceUtils.isSupportedUrl(url) ->
                        Toast.makeText(context, R.string.message_unsupported_link, Toast.LENGTH_SHORT).show()
                    else -> MediaSourceUtils.check(url, fragment.viewLifecycleOwner)
                }
            }
            2 -> fragment.binding.btnAccount.isSelected = value == true
            3 -> if (value == "show_login" || value == "show_logout") {
                AlertDialog.Builder(context)
                    .setMessage(if (value == "show_login") R.string.sign_in_message else R.string.sign_out_message)
                    .setNegativeButton(R.string.cancel_button_label, null)
                    .setPositiveButton(R.string.ok_button_label) { _, _ -> AccountState.setLoggedIn(value == "show_login") }
                    .show()
            }
            // The download manager tells its listener on a background thread; the list changes on the main one.
            4 -> fragment.binding.rvList.post { (fragment.binding.rvList.adapter as? DownloadsAdapter)?.refreshList() }
            5 -> AlertDialog.Builder(context)
                .setMessage(R.string.confirm_delete_file_message)
                .setNegativeButton(R.string.cancel_button_label, DialogClickListener(4))
                .setPositiveButton(R.string.ok_button_label, MediaActionClickListener(1, value as MediaInfo))
                .show()
            6 -> MediaInfoDetailDialog(value as MediaInfo).show(fragment.parentFragmentManager, "DialogMediaInfoDetail")
            7 -> fragment.binding.urlInput.setText(value as String)
            8 -> showDialog(value == true, "DialogCheckingUrl") { CheckingUrlDialogFragment() }
        }
    }

    private fun showDialog(show: Boolean, tag: String, create: () -> DialogFragment) {
        val manager = fragment.parentFragmentManager
        val shown = manager.findFragmentByTag(tag) as DialogFragment?
        if (show && shown == null) {
            create().show(manager, tag)
        } else if (!show) {
            shown?.dismissAllowingStateLoss()
        }
    }
}
