package rating

import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/** The in-app review: [thresholds] maps preference counters to the value each must reach before asking. */
class RatingConfig(context: Context, val thresholds: Map<String, Int>) {
    var reviewManager: ReviewManager? = ReviewManagerFactory.create(context)
    var reviewInfo: ReviewInfo? = null
}
