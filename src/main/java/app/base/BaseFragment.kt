package app.base

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** A dialog that sits at the bottom of the screen, full width, like a bottom sheet. */
open class BaseFragment : DialogFragment() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
