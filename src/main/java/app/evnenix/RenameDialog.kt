/*
 * Renames a media item's file through the download manager, adding the item's extension when the
 * typed name lacks it. onCreateDialog builds the dialog and, once it is shown, fills the name
 * field and replaces the button handlers, so the dialog stays open when an empty name is rejected.
 * On success, the item's stored path is changed to the new name and saved.
 */
package app.evnenix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.di.ServiceLocator
import media.MediaInfo
import com.all.social.video.downloader.R
import kotlin.jvm.functions.Function1

/**
 * Rename prompt for one media item, prefilled with the current file name. Recreated by the system,
 * it finds the item again by the key saved with its state, and closes when the list has no such item.
 */
class RenameDialog() : DialogFragment() {
    /**
     * Reading this lateinit before it is set throws, which is why onCreate checks isInitialized.
     */
    private lateinit var mediaInfo: MediaInfo

    constructor(mediaInfo: MediaInfo) : this() {
        this.mediaInfo = mediaInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved key replaces the constructor item with the one the manager returns. If the
        // manager returns null, the earlier value, if any, is kept.
        savedInstanceState?.getString("media_key")?.let { ServiceLocator.getApplication().downloadManager().getMediaByKey(it) }?.let { mediaInfo = it }
        if (!::mediaInfo.isInitialized) {
            // With showsDialog off, the fragment does not build a dialog through onCreateDialog,
            // which reads mediaInfo.
            showsDialog = false
            dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("media_key", mediaInfo.key)
    }

    private val viewModel = MutableLiveData<MediaInfo?>(null)
    private var titleView: TextView? = null
    private var renameCallback: Function1<Boolean, Boolean>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        viewModel.observe(this) { _: MediaInfo? ->
        }
        val builder = AlertDialog.Builder(requireContext(), theme)
        builder.setView(R.layout.dialog_rename)
        // The listeners are null here and the real handlers are set on the buttons in the show
        // listener, because a listener given to the builder would close the dialog on every click,
        // even when the name is rejected.
        builder.setPositiveButton(R.string.ok_button_label, null).setNegativeButton(R.string.cancel_button_label, null)
        val dialog = builder.create()
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            if (dialogInterface is AlertDialog) {
                // The field is looked up only after show, since the layout passed to setView is
                // inflated when the dialog is created.
                titleView = dialogInterface.findViewById(R.id.title)
                if (titleView != null) {
                    val fileName: String? = mediaInfo.filePath.split("/").run { (this.get(this.size - 1)) }
                    titleView!!.setText(fileName)
                }
                dialogInterface.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener(View.OnClickListener { _: View? ->
                    var newFileName: String = titleView!!.getText().toString().trim { it <= ' ' }

                    if (newFileName.isEmpty()) {
                        Toast.makeText(requireContext(), R.string.error_empty_input, Toast.LENGTH_SHORT).show()
                        return@OnClickListener
                    }

                    // The extension is appended unless the text already ends with it.
                    // With extension "mp4", "clip" becomes "clip.mp4" and "clip.mp4" is kept as
                    // is. This is a suffix test, so "mp4clip" becomes "mp4clip.mp4".
                    if (!newFileName.endsWith("." + mediaInfo.fileExtension!!, true)) {
                        newFileName += "." + mediaInfo.fileExtension
                    }

                    // The context is taken before the request so the callback does not need the
                    // fragment to still be attached. The dialog is dismissed right after the
                    // request, before the result arrives.
                    val context = requireContext()
                    val downloadManager = ServiceLocator.getApplication().downloadManager()
                    downloadManager.renameMediaTo(
                        mediaInfo.key, newFileName
                    ) { success: Boolean ->
                        if (success) {
                            Toast.makeText(context, R.string.message_rename_completed, Toast.LENGTH_SHORT).show()
                            // The new path keeps the old parent folder, so "/dl/v/old.mp4" renamed
                            // to "clip.mp4" becomes "/dl/v/clip.mp4".
                            mediaInfo.filePath = java.io.File(java.io.File(mediaInfo.filePath).parent, newFileName).path
                            mediaInfo.save()
                        } else {
                            Toast.makeText(context, R.string.message_rename_failed, Toast.LENGTH_SHORT).show()
                            if (renameCallback != null) {
                                renameCallback!!.invoke(false)
                            }
                        }
                    }

                    dialog.dismiss()
                })
                dialogInterface.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener { dialog.dismiss() }
            }
        }
        return dialog
    }
}
