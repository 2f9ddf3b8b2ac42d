/*
 * Base fragment that sets MainActivity.contentRoot to its container once the view exists and
 * clears it when the view is destroyed.
 */
package app.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.video.downloader.activity.MainActivity

abstract class MainActivityFragment : Fragment() {

	abstract val container: ViewGroup

	override fun onDestroyView() {
    if (context != null && activity is MainActivity) {
      (activity as MainActivity).contentRoot = null
    }
		super.onDestroyView()
	}

	/**
	 * Final, so subclasses cannot override it and skip registering the container.
	 */
	final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    if (context != null && activity is MainActivity) {
      (activity as MainActivity).contentRoot = container
    }
	}
}
