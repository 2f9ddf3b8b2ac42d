package rating

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.client.AnalyticsClient
import app.evnenix.BooleanClickListener
import com.all.social.video.downloader.R

/** Asks for a rating; Rate starts the in-app review flow with the review info fetched earlier. */
class RatingDialog(private val config: RatingConfig? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val answer = object : (DialogInterface, Boolean) -> Unit {
            override fun invoke(dialog: DialogInterface, rate: Boolean) {
                AnalyticsClient.getInstance().logEvent(if (rate) "popup_rating_rate" else "popup_rating_later", null)
                val activity = activity ?: return
                val manager = config?.reviewManager
                val info = config?.reviewInfo
                if (rate && manager != null && info != null) manager.launchReviewFlow(activity, info)
            }
        }
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.rating_message)
            .setPositiveButton(R.string.rating_button_label, BooleanClickListener(answer, BooleanClickListener.ACTION_TRUE))
            .setNegativeButton(R.string.later_button_label, BooleanClickListener(answer, BooleanClickListener.ACTION_FALSE))
            .create()
    }
}
