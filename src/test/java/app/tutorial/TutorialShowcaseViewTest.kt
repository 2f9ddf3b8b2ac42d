package app.tutorial

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.anim.IndexedAnimationFactory
import app.shapes.TargetShape
import app.target.ViewTarget
import com.all.social.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TutorialShowcaseViewTest {
    @Test
    fun masksAllButTheTargetAndDismissRemovesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        val other = Button(activity).apply { setOnClickListener { clicks.add("other") } }
        val target = Button(activity).apply { setOnClickListener { clicks.add("target") } }
        activity.setContentView(LinearLayout(activity).apply { addView(other, 200, 100); addView(target, 200, 100) })
        // set up as HomeFragment does
        val tutorial = TutorialShowcaseView(activity)
        tutorial.listeners = ArrayList()
        tutorial.setOnTouchListener(tutorial)
        tutorial.visibility = View.INVISIBLE
        LayoutInflater.from(activity).inflate(R.layout.showcase_content, tutorial, true)
        tutorial.dismissButton = tutorial.findViewById(R.id.tv_dismiss)
        tutorial.dismissButton.setOnClickListener(tutorial)
        TutorialShowcaseView.withMaskColor(tutorial, Color.BLACK)
        tutorial.setTarget(ViewTarget(target))
        TutorialShowcaseView.applyTouchMode(tutorial)
        tutorial.setShape(TargetShape(tutorial.target, 3))
        tutorial.setAnimationFactory(IndexedAnimationFactory(8))
        var gone = false
        tutorial.listeners.add(Runnable { gone = true })
        tutorial.show(activity)
        ShadowLooper.idleMainLooper()
        assertSame(activity.window.decorView, tutorial.parent)
        assertEquals(View.VISIBLE, tutorial.visibility)

        for (button in listOf(other, target)) {
            val xy = IntArray(2).also { button.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, xy[0] + 100f, xy[1] + 50f, 0))
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf("target"), clicks)

        tutorial.dismissButton.performClick()
        assertNull(tutorial.parent)
        assertTrue(tutorial.dismissed && gone)
    }
}
