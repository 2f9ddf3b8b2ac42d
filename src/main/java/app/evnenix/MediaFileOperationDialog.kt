/*
 * Shows an action menu for one media item: play it, open its source, share, delete or show
 * details. onCreateView wires each button to onClick and uses the item's source and URL to decide
 * whether an open-source button appears and which icon and label it gets. onClick routes by the
 * clicked view and hands the work to the player launcher, the download manager, a task posted to
 * the main handler or another dialog, and then closes this menu. Without an item, the menu closes
 * as soon as its view is created.
 */
package app.evnenix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.base.BaseFragment
import app.databinding.MediaFileOperationBinding
import app.di.ServiceLocator
import app.home.DialogClickListener
import media.MediaInfo
import player.PlayerLauncher
import utils.MainHandler
import utils.MediaAuthorTask
import utils.MediaSourceTask
import app.media.MediaSourceUtils
import com.all.social.video.downloader.R
import androidx.appcompat.content.res.AppCompatResources

/**
 * A null item, the default, makes the menu dismiss itself during onCreateView and makes onClick
 * ignore clicks.
 */
class MediaFileOperationDialog(private val mediaInfo: MediaInfo? = null) : BaseFragment(), View.OnClickListener {

    private lateinit var binding: MediaFileOperationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MediaFileOperationBinding.inflate(inflater, container, false)
        binding.openPlayer.setOnClickListener(this)
        binding.mediaInfo.setOnClickListener(this)
        binding.shareMedia.setOnClickListener(this)
        binding.deleteFile.setOnClickListener(this)

        if (mediaInfo != null) {
            // The open-source button gets a click listener only when sourceFrom is non-empty, so
            // onClick can reach the openSource branch only in that case.
            if (mediaInfo.sourceFrom.isNotEmpty()) {
                binding.openSource.visibility = View.VISIBLE
                binding.openSource.setOnClickListener(this)
                // The URL checks run in the order Twitter, Facebook, TikTok, Instagram, and the
                // first match wins. A URL that matches none leaves the button visible with the
                // icon and text from the layout.
                when {
                    MediaSourceUtils.isTwitter(mediaInfo.url) -> {
                        binding.openSource.setCompoundDrawablesWithIntrinsicBounds(
                                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_twitter), null, null, null
                        )
                        binding.openSource.setText(R.string.open_in_twitter)
                    }

                    MediaSourceUtils.isFacebook(mediaInfo.url) -> {
                        binding.openSource.setCompoundDrawablesWithIntrinsicBounds(
                                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_facebook), null, null, null
                        )
                        binding.openSource.setText(R.string.open_in_facebook)
                    }

                    MediaSourceUtils.isTikTok(mediaInfo.url) -> {
                        binding.openSource.setCompoundDrawablesWithIntrinsicBounds(
                                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_tiktok), null, null, null
                        )
                        binding.openSource.setText(R.string.open_in_tiktok)
                    }

                    MediaSourceUtils.isInstagram(mediaInfo.url) -> {
                        binding.openSource.setCompoundDrawablesWithIntrinsicBounds(
                                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_instagram), null, null, null
                        )
                        binding.openSource.setText(R.string.open_in_instagram)
                    }
                }
            } else {
                binding.openSource.visibility = View.GONE
            }
        } else {
            // With no item, the view is still inflated and returned after the dismiss request. The
            // listeners above are set, but onClick returns early.
            dismiss()
        }
        return binding.root
    }

    override fun onClick(v: View) {
        // Returns without the final dismiss, because a menu with no item was already dismissed
        // when its view was created.
        if (mediaInfo == null) {
            return
        }

        val downloadManager = ServiceLocator.getApplication().downloadManager()
        when (v) {
            binding.openPlayer -> {
                PlayerLauncher.start(requireContext(), mediaInfo, mediaInfo.isExternal)
            }

            binding.openSource -> {
                val source = mediaInfo.sourceFrom
                val url = mediaInfo.url
                when {
                    // Facebook and Twitter pass the whole sourceFrom string to MediaSourceTask,
                    // posted to the main handler rather than run inline, and each passes its own
                    // last argument.
                    MediaSourceUtils.isFacebook(url) -> MainHandler.post(MediaSourceTask(requireActivity(), source, 1))
                    MediaSourceUtils.isTwitter(url) -> MainHandler.post(MediaSourceTask(requireActivity(), source, 2))
                    MediaSourceUtils.isTikTok(url) -> {
                        // the source is stored as "<first>@<second>"
                        val pair: Pair<String, String> = kotlin.run {
                            // Finds the first '@'. Only an index above 0 splits the string:
                            // "alice@123" gives ("alice", "123"), "a@b@c" gives ("a", "b@c"), and
                            // "@123" or a string with no '@' gives ("", "").
                            var index = -1
                            for (i in source.indices) {
                                if (source[i] == '@') {
                                    index = i
                                    break
                                }
                            }
                            if (index > 0) {
                                Pair(source.substring(0, index), source.substring(index + 1))
                            } else {
                                Pair("", "")
                            }
                        }
                        // Both parts go to MediaAuthorTask even when empty. TikTok passes 2 and
                        // Instagram passes 1 as the last argument.
                        MainHandler.post(MediaAuthorTask(requireActivity(), pair.first, pair.second, 2))
                    }

                    MediaSourceUtils.isInstagram(url) -> {
                        // Same first-'@' split as the TikTok branch, with the same empty pair when
                        // no '@' appears after the first character.
                        val pair: Pair<String, String> = kotlin.run {
                            var index = -1
                            for (i in source.indices) {
                                if (source[i] == '@') {
                                    index = i
                                    break
                                }
                            }
                            if (index > 0) {
                                Pair(source.substring(0, index), source.substring(index + 1))
                            } else {
                                Pair("", "")
                            }
                        }
                        MainHandler.post(MediaAuthorTask(requireActivity(), pair.first, pair.second, 1))
                    }
                }
            }

            binding.shareMedia -> {
                downloadManager.shareMedia(requireContext(), mediaInfo)
            }

            binding.deleteFile -> {
                val context = requireContext()
                val builder = AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.confirm_delete_file_message))
                    .setNegativeButton(R.string.cancel_button_label, DialogClickListener(4))
                    .setPositiveButton(R.string.ok_button_label, MediaActionClickListener(MediaActionClickListener.ACTION_DELETE, mediaInfo))
                // Not cancelable, so back or an outside tap does not close it and only a button
                // does. OK deletes the record through ACTION_DELETE, which does not touch an
                // active task.
                builder.setCancelable(false)
                builder.create().show()
            }

            binding.mediaInfo -> {
                // A detail dialog already shown under this tag is dismissed first, so repeated
                // taps do not stack copies.
                val dialog = parentFragmentManager.findFragmentByTag("DialogMediaInfoDetail")
                if (dialog is DialogFragment) {
                    dialog.dismiss()
                }
                MediaInfoDetailDialog(mediaInfo).show(parentFragmentManager, "DialogMediaInfoDetail")
            }
        }
        // Every click that gets past the null check closes this menu after its action has been
        // started, even on a view no branch matches. The confirm and detail dialogs are shown on
        // their own and stay open.
        dismiss()
    }
}
