package app.home

import android.view.View
import app.adapter.LanguageListAdapter
import com.video.downloader.activity.MainActivity
import config.RemoteConfig

/**
 * The language screen's Apply button (code 8): saves and applies the picked language, then a
 * first open goes on to the tutorial or home, and a later visit goes back.
 */
class ApplyLanguageClickListener(private val fragment: SelectLanguageFragment, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (code != 8) return
        val activity = fragment.activity as? MainActivity ?: return
        val languageCode = (fragment.binding.rvLanguages.adapter as LanguageListAdapter).selectedCode ?: return
        activity.applyLanguage(languageCode)
        if (fragment.arguments?.getBoolean("isFirstOpen", true) != false) {
            if (RemoteConfig.getBoolean("show_tut_at_first_open")) activity.showTutorialFragment(0, true)
            else activity.showHomeFragment("", true, true)
        } else {
            activity.onBackPressed()
        }
    }
}
