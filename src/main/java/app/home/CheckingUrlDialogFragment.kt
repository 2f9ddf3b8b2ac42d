/*
 * Builds a progress dialog showing the checking_url string and marks the fragment non-cancelable,
 * so back presses and outside taps cannot dismiss it.
 */
package app.home

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R

class CheckingUrlDialogFragment : DialogFragment() {
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val progressDialog = ProgressDialog(context)
		progressDialog.setMessage(resources.getString(R.string.checking_url))
		isCancelable = false
		return progressDialog
	}
}
