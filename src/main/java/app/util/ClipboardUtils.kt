package app.util

import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /** The text of the clipboard's first item, or null when it holds none. */
    @JvmStatic
    fun getClipboardText(context: Context): CharSequence? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        return if (clip == null || clip.itemCount == 0) null else clip.getItemAt(0).coerceToText(context)
    }
}
