package app.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import config.RemoteConfig

/**
 * Splash screen. It waits for the remote config or for its timeout, whichever comes first, then
 * goes on: on a first open to the language picker or the tutorial, as the remote config says,
 * otherwise home with the link the app was opened with.
 */
class LoadingFragment : Fragment() {
    private val handler = Handler(Looper.getMainLooper())
    private val finish = Runnable { finishLoading() }
    private var done = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply {
                setText(R.string.app_name)
                textSize = 24f
            })
            addView(ProgressBar(context))
        }

    override fun onResume() {
        super.onResume()
        if (configReady) handler.post(finish) else handler.postDelayed(finish, requireArguments().getLong("timeOutInMillis"))
    }

    override fun onPause() {
        handler.removeCallbacks(finish)
        super.onPause()
    }

    fun finishLoading() {
        val activity = activity as? MainActivity ?: return
        if (done || !isResumed) return
        done = true
        val args = requireArguments()
        if (args.getBoolean("isFirstOpen")) {
            when {
                RemoteConfig.getBoolean("show_select_language_at_first_open") -> activity.showLanguageFragment(false, true)
                RemoteConfig.getBoolean("show_tut_at_first_open") -> activity.showTutorialFragment(0, true)
                else -> activity.showHomeFragment("", false, true)
            }
        } else {
            activity.showHomeFragment(args.getString("downloadUrl", ""), false, false)
        }
    }

    companion object {
        /** Set once the remote config fetch of this launch has completed. */
        @Volatile
        var configReady = false
    }
}
