/*
 * Shows real AlertDialogs to check two things: that BooleanClickListener turns each action code
 * into true or false, and that BooleanCancelListener answers false when the dialog is cancelled.
 */
package app.evnenix

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.all.social.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogListenersTest {
    private fun dialogWith(action: Int, answers: MutableList<Boolean>): AlertDialog {
        val context = RuntimeEnvironment.getApplication()
        // AppCompat's AlertDialog needs an AppCompat-based theme on the context it is built with.
        context.setTheme(R.style.AppTheme)
        val callback = object : (DialogInterface, Boolean) -> Unit {
            // Answers are appended in the order they arrive, so the list matches the order of the
            // clicks.
            override fun invoke(dialog: DialogInterface, ok: Boolean) { answers.add(ok) }
        }
        return AlertDialog.Builder(context)
            .setPositiveButton(R.string.ok_button_label, BooleanClickListener(callback, action))
            .setOnCancelListener(BooleanCancelListener(callback, BooleanCancelListener.ACTION_DISMISS))
            .create().also { it.show() }
    }

    @Test
    fun buttonCodesMapToTrueOrFalseAndCancelGivesFalse() {
        val answers = mutableListOf<Boolean>()
        for (action in listOf(0, 1, 2, 3, 4, 99)) {
            dialogWith(action, answers).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Lets the click handling finish before the next dialog is shown, which keeps the
            // answers in order.
            ShadowLooper.idleMainLooper()
        }
        dialogWith(0, answers).cancel()
        ShadowLooper.idleMainLooper()
        // Codes 0, 1, 2, 3, 4 and 99 give true, false, true, false, true, false, and the final
        // cancel adds false.
        assertEquals(listOf(true, false, true, false, true, false, false), answers)
    }
}
