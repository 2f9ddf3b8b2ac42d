package com.video.downloader.activity

import androidx.fragment.app.Fragment
import com.all.social.video.downloader.R

/** Code 1 shows the fragment in the activity's container under its tag and records the tag. */
class ShowFragmentCallback(
    private val activity: MainActivity,
    private val fragment: Fragment,
    private val tag: String,
    private val code: Int
) : () -> Unit {
    override fun invoke() {
        if (code != 1 || activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment, tag).commit()
        // Back pops the top tag and then shows the new top again, which must not push it twice.
        if (activity.fragmentTags.lastOrNull() != tag) activity.fragmentTags.add(tag)
    }
}
