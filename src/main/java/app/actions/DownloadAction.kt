package app.actions

import app.home.HomeFragment

/** Runs after the download interstitial: code 4 submits the link. */
class DownloadAction(private val fragment: HomeFragment, private val url: String, private val code: Int) : () -> Unit {
    override fun invoke() {
        if (code == 4) fragment.urlInputLiveData.value = url
    }
}
