/*
 * Builds a bottom-anchored dialog from plain views: the media's title and a Download button that
 * hands the media to MainActivity. refresh keeps the button disabled while the download manager
 * already holds an item with the same key.
 */
package app.evnenix

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.di.ServiceLocator
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import media.MediaInfo

/** Shows the media found at a link, at the bottom of the screen, with its Download button. */
class DownloadBottomSheet(private val mediaInfo: MediaInfo? = null) : DialogFragment() {
    private var downloadButton: Button? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val media = mediaInfo
        val title = TextView(context).apply {
            // An empty title falls back to the link; with no media the text is empty.
            text = media?.title?.ifEmpty { media.url } ?: ""
            textSize = 16f
        }
        val button = Button(context).apply { setText(R.string.download) }
        button.setOnClickListener {
            // The download starts only when there is media and the host is MainActivity; the sheet
            // closes either way.
            val activity = activity as? MainActivity
            if (media != null && activity != null) activity.startDownload(media, true)
            dismiss()
        }
        // Kept for refresh, which leaves the button alone until the dialog has been built.
        downloadButton = button
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(title)
            addView(button)
        }
        val dialog = Dialog(context)
        dialog.setContentView(content)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Full width at the bottom edge, with the height fitted to the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Runs after the button exists, so media already in the list opens with Download disabled.
        refresh()
        return dialog
    }

    /** Disables Download once this media is in the download list. */
    fun refresh() {
        // Without media there is no key to look up, and the button keeps its state.
        val key = mediaInfo?.key ?: return
        downloadButton?.isEnabled = ServiceLocator.getApplication().downloadManager().getMediaByKey(key) == null
    }
}
