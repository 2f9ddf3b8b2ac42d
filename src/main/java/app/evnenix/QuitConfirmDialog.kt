/*
 * Shows a two-button alert whose OK and Cancel share one callback. Only a true answer finishes the
 * hosting activity.
 */
package app.evnenix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R

/** Asks before the app is left from home; OK finishes the activity. */
class QuitConfirmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val answer = object : (DialogInterface, Boolean) -> Unit {
            override fun invoke(dialog: DialogInterface, quit: Boolean) {
                // The activity is null once the fragment is detached, so a late answer does
                // nothing.
                if (quit) activity?.finish()
            }
        }
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.quit_confirm_message)
            .setPositiveButton(R.string.ok_button_label, BooleanClickListener(answer, BooleanClickListener.ACTION_TRUE))
            .setNegativeButton(R.string.cancel_button_label, BooleanClickListener(answer, BooleanClickListener.ACTION_FALSE))
            .create()
    }
}
