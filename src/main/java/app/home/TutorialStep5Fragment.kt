/*
 * Shows the fifth tutorial step by inflating its layout without attaching it, because the fragment
 * manager adds the returned view to the container.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.all.social.video.downloader.R

class TutorialStep5Fragment : Fragment() {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return layoutInflater.inflate(R.layout.layout_tutorial_step_5, container, false)
	}
}
