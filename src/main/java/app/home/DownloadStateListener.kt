package app.home

import android.widget.Toast
import androidx.lifecycle.Observer
import app.evnenix.DownloadBottomSheet
import app.media.MediaSourceUtils

/** Follows a link check: "checking" while it runs, then the found media's sheet or the error. */
class DownloadStateListener(private val fragment: HomeFragment) : Observer<MediaSourceUtils.DownloadState> {
    override fun onChanged(state: MediaSourceUtils.DownloadState) {
        fragment.isLoadingLiveData.value = state.loading
        if (state.loading || (state.mediaInfo == null && state.error == 0)) return
        // Only the check of the link this screen submitted is its own to show.
        if (state.url != fragment.urlInputLiveData.value || fragment.activity == null) return
        // The state stays in the LiveData, so it is consumed once: a later resume must not show it again.
        MediaSourceUtils.downloadState.value = MediaSourceUtils.DownloadState(state.url, false)
        val mediaInfo = state.mediaInfo
        if (mediaInfo != null) {
            DownloadBottomSheet(mediaInfo).show(fragment.parentFragmentManager, "BottomSheetDownload")
        } else if (state.error != 0) {
            Toast.makeText(fragment.requireContext(), state.error, Toast.LENGTH_SHORT).show()
        }
    }
}
