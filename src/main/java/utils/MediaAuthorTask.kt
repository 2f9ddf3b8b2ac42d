package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Code 0 shares the app link (first is the title, second the link). Code 1 opens the author
 * "first@second" on Instagram and code 2 on TikTok; the site's app takes the link if installed,
 * else the browser.
 */
class MediaAuthorTask(
    private val activity: Activity,
    private val first: String,
    private val second: String,
    private val code: Int
) : Runnable {
    constructor(activity: Activity, title: String, link: String) : this(activity, title, link, 0)

    override fun run() {
        val intent = when (code) {
            0 -> Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, first).putExtra(Intent.EXTRA_TEXT, second), first
            )
            1 -> Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/$second"))
            else -> Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@$second"))
        }
        runCatching { activity.startActivity(intent) }
    }
}
