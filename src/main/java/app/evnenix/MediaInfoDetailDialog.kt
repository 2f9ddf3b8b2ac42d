/*
 * Shows one media item's name, duration, source, creation time, path, size and thumbnail. The item
 * is held in a LiveData whose observer, bound to the view lifecycle, fills the views whenever it
 * holds a non-null item. Size and thumbnail come back through download manager callbacks. Across
 * recreation only the item's key is saved; onCreate looks the item up again on the manager's
 * executor and posts it into the LiveData, which refills the views.
 */
package app.evnenix

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.base.BaseFragment
import app.databinding.MediaInfoDetailBinding
import app.di.ServiceLocator
import media.MediaInfo
import com.all.social.video.downloader.R
import androidx.appcompat.content.res.AppCompatResources
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaInfoDetailDialog(mediaInfo: MediaInfo? = null) : BaseFragment() {

    /**
     * Starts with the constructor argument, which is null when none is given, and the observer
     * skips null.
     */
    private val mediaInfoLiveData: MutableLiveData<MediaInfo?> = MutableLiveData<MediaInfo?>(mediaInfo)
    private lateinit var binding: MediaInfoDetailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MediaInfoDetailBinding.inflate(inflater, container, false)
        val downloadManager = ServiceLocator.getApplication().downloadManager()

        mediaInfoLiveData.observe(viewLifecycleOwner) { mediaInfo: MediaInfo? ->
            if (mediaInfo == null) {
                return@observe
            }
            val ctx: Context = requireContext()
            val mediaDuration = mediaInfo.formattedMediaDuration
            // The name is the text after the last '/', so "/dl/v/clip.mp4" shows "clip.mp4" and a
            // path with no '/' shows in full.
            binding.name.text = mediaInfo.filePath.split("/").run { this[this.size - 1] }
            binding.duration.text = if (mediaDuration.isNullOrEmpty()) "" else mediaDuration
            binding.sourceFrom.text = if (mediaInfo.sourceFrom.isNullOrEmpty()) ctx.getString(R.string.unavailable) else mediaInfo.sourceFrom
            // startTime is read as epoch milliseconds, as Date(Long) expects, and formatted with
            // the device's default locale.
            binding.createDate.text = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(mediaInfo.startTime))
            binding.filePath.text = mediaInfo.filePath

            // Both callbacks switch to the UI thread before touching views, so the manager may
            // call them from any thread. A null bitmap shows the audio icon instead.
            val sizeCallback: (Long) -> Unit = { size ->
                requireActivity().runOnUiThread {
                    binding.size.text = Formatter.formatFileSize(ctx, size)
                }
            }

            downloadManager.getMediaFileSize(mediaInfo, sizeCallback)

            val thumbnailCallback: (Bitmap?) -> Unit = { bitmap ->
                requireActivity().runOnUiThread {
                    if (bitmap != null) {
                        binding.thumbnail.setImageBitmap(bitmap)
                    } else {
                        binding.thumbnail.setImageDrawable(AppCompatResources.getDrawable(ctx, R.drawable.ic_audio))
                    }
                }
            }

            downloadManager.getMediaThumbnail(mediaInfo, thumbnailCallback)
        }

        binding.close.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val mediaInfo = mediaInfoLiveData.value

        if (mediaInfo != null) {
            // Only the key is stored, and nothing is saved when the LiveData is empty.
            outState.putString("media_key", mediaInfo.key)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val downloadKey = savedInstanceState.getString("media_key")
            if (downloadKey != null) {
                val downloadManager = ServiceLocator.getApplication().downloadManager()
                // The lookup runs on the executor and postValue hands the result to the main
                // thread. If the lookup yields null, the observer skips it and the views stay
                // empty.
                downloadManager.executor.execute {
                    mediaInfoLiveData.postValue(downloadManager.getMediaByKey(downloadKey))
                }
            }
        }
    }
}
