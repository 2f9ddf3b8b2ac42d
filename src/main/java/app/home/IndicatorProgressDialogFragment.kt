/*
 * Builds a non-cancelable AlertDialog styled with IndicatorProgressDialog whose content is an
 * inflated binding, which callers reach through the binding field.
 */
package app.home

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R
import app.databinding.IndicatorProgressDialogBinding

class IndicatorProgressDialogFragment : DialogFragment() {

	/**
	 * Assigned only in onCreateDialog, so reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var binding: IndicatorProgressDialogBinding

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = IndicatorProgressDialogBinding.inflate(layoutInflater, null, false)
		val dialogBuilder = AlertDialog.Builder(
			requireContext(),
			R.style.IndicatorProgressDialog
		)
		dialogBuilder.setView(binding.root)
		dialogBuilder.setCancelable(false)
		isCancelable = false
		return dialogBuilder.create()
	}
}
