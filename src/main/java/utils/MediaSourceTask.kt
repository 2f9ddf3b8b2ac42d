package utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Code 0 opens the developer page named by source on the Play Store, code 1 the source on Facebook
 * and code 2 on Twitter.
 */
class MediaSourceTask(private val context: Context, private val source: String, private val code: Int) : Runnable {
    override fun run() {
        val url = when (code) {
            0 -> "https://play.google.com/store/apps/developer?id=$source"
            1 -> "https://www.facebook.com/$source"
            else -> "https://twitter.com/$source"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }
}
