/*
 * Shows a cancelable alert titled with the media's title. OK, Cancel and a dismissal all report to
 * the one callback, each through its own listener action code.
 */
package app.evnenix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R
import media.MediaInfo

/** Asks before a download starts on mobile data while Wi-Fi only is on. */
class CellularWarningDialog(
    private val mediaInfo: MediaInfo? = null,
    private val callback: ((DialogInterface, Boolean) -> Unit)? = null
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Being cancelable lets back or an outside tap dismiss the dialog, which leads to onCancel
        // below.
        isCancelable = true
        return AlertDialog.Builder(requireContext())
            .setTitle(mediaInfo?.title)
            .setMessage(R.string.cellular_warning_message)
            .setPositiveButton(R.string.ok_button_label, BooleanClickListener(callback, BooleanClickListener.ACTION_TRUE))
            .setNegativeButton(R.string.cancel_button_label, BooleanClickListener(callback, BooleanClickListener.ACTION_FALSE))
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        // The callback hears of the dismissal before the fragment's own cancel handling runs.
        BooleanCancelListener(callback, BooleanCancelListener.ACTION_DISMISS).onCancel(dialog)
        super.onCancel(dialog)
    }
}
