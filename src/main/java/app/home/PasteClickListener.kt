package app.home

import android.view.View
import app.util.ClipboardUtils

/** Code 0 pastes the clipboard's text into the link input. */
class PasteClickListener(private val fragment: HomeFragment, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (code != 0) return
        val text = ClipboardUtils.getClipboardText(view.context) ?: return
        fragment.binding.urlInput.setText(text.toString())
    }
}
