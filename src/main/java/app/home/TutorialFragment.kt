/*
 * Shows the tutorial steps one at a time in a child container above a Next button. The current
 * index survives recreation through the saved state. Next moves forward until it passes the last
 * step, which leaves the tutorial.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity

/** Pages through the five tutorial steps; after the last, a first open goes home, else back. */
class TutorialFragment : Fragment() {
    private var page = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // On recreation the saved index comes back. The child fragment manager restores the step
        // that was shown.
        page = savedInstanceState?.getInt("page") ?: 0
        val next = Button(inflater.context).apply { setText(R.string.next_button_label) }
        // page is read at click time, so each tap moves one step past the page now shown.
        next.setOnClickListener { showPage(page + 1) }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // With zero height and weight 1, the step container takes all the height the button
            // leaves.
            addView(FrameLayout(context).apply { id = R.id.tutorial_page }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(next)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a fresh start shows step 0, so a restored step is not replaced.
        if (savedInstanceState == null) showPage(0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("page", page)
    }

    private fun showPage(index: Int) {
        val activity = activity as? MainActivity ?: return
        // With five steps, index 5 ends the tutorial: a first open goes home, otherwise back. page
        // stays at 4.
        if (index >= PAGES.size) {
            if (requireArguments().getBoolean("isFirstOpen")) activity.showHomeFragment("", true, true) else activity.onBackPressed()
            return
        }
        page = index
        // Each call builds a new step fragment from its constructor reference and swaps it into
        // the container.
        childFragmentManager.beginTransaction().replace(R.id.tutorial_page, PAGES[index]()).commit()
    }

    private companion object {
        val PAGES = listOf(::TutorialStep1Fragment, ::TutorialStep2Fragment, ::TutorialStep3Fragment, ::TutorialStep4Fragment, ::TutorialStep5Fragment)
    }
}
