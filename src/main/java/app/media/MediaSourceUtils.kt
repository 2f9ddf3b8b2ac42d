package app.media

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.all.social.video.downloader.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.Future
import media.MediaInfo

/**
 * The supported sites. Checking a link fetches the post page and reads its Open Graph tags into a
 * MediaInfo; the result goes to downloadState. The system property "app.sites.base_url", when set,
 * points every site's host at that server instead (the local site server of the tests and the launcher).
 */
object MediaSourceUtils {
    const val SITES_BASE_URL = "app.sites.base_url"

    /** A link check: running, or done with the media found or the error message's id. */
    class DownloadState(val url: String, val loading: Boolean, val mediaInfo: MediaInfo? = null, val error: Int = 0)

    class MediaSource(val site: String, private vararg val hosts: String) {
        private var running: Future<*>? = null
        private var owner: LifecycleOwner? = null

        fun matches(url: String?): Boolean {
            val host = runCatching { Uri.parse(url?.trim()).host }.getOrNull()?.lowercase() ?: return false
            return hosts.any { host == it || host.endsWith(".$it") }
        }

        /** Fetches the post page and reads its Open Graph tags; null when the page has no video. */
        fun extract(url: String): MediaInfo? {
            val page = URL(pageUrl(url)).openConnection() as HttpURLConnection
            val html = try {
                if (page.responseCode != 200) return null
                page.inputStream.bufferedReader().readText()
            } finally {
                page.disconnect()
            }
            val tags = HashMap<String, String>()
            Regex("<meta\\s+property=\"(og:[^\"]+)\"\\s+content=\"([^\"]*)\"").findAll(html)
                .forEach { tags.putIfAbsent(it.groupValues[1], it.groupValues[2]) }
            val video = tags["og:video"] ?: tags["og:video:url"] ?: return null
            return MediaInfo().apply {
                key = site + "_" + Integer.toHexString(url.trim().hashCode())
                this.url = url.trim()
                type = "video"
                title = tags["og:title"] ?: ""
                sourceFrom = author(Uri.parse(url.trim()).pathSegments)
                videoUrl = video
                mimeType = tags["og:video:type"] ?: "video/mp4"
            }
        }

        /** The post's author where its link names one: "name@name" on TikTok, the account on Twitter. */
        private fun author(path: List<String>): String = when (site) {
            "tiktok" -> path.firstOrNull { it.startsWith("@") }?.drop(1)?.let { "$it@$it" } ?: ""
            "twitter" -> if (path.getOrNull(1) == "status") path[0] else ""
            else -> ""
        }

        fun check(url: String, owner: LifecycleOwner) {
            this.owner = owner
            downloadState.value = DownloadState(url, true)
            running = executor.submit {
                val result = runCatching { extract(url) }.getOrNull()
                if (!Thread.interrupted()) downloadState.postValue(DownloadState(url, false, result, if (result == null) R.string.message_no_media_found else 0))
            }
        }

        /** Cancels a check in progress, unless the view that started it is still alive; the state no longer says it is running. */
        fun reset() {
            if (owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.INITIALIZED) == true) return
            running?.cancel(true) ?: return
            running = null
            downloadState.value = DownloadState("", false)
        }

        private fun pageUrl(url: String): String {
            val base = System.getProperty(SITES_BASE_URL) ?: return url
            val uri = Uri.parse(url.trim())
            return base.trimEnd('/') + "/" + site + (uri.encodedPath ?: "") + (uri.encodedQuery?.let { "?$it" } ?: "")
        }
    }

    private val executor = Executors.newSingleThreadExecutor()
    val sources = listOf(
        MediaSource("facebook", "facebook.com", "fb.watch"),
        MediaSource("twitter", "twitter.com", "x.com"),
        MediaSource("tiktok", "tiktok.com"),
        MediaSource("instagram", "instagram.com")
    )
    val downloadState = MutableLiveData<DownloadState>()

    @JvmStatic
    fun isSupportedUrl(url: String?): Boolean = sources.any { it.matches(url) }

    @JvmStatic
    fun isFacebook(url: String?): Boolean = sources[0].matches(url)

    @JvmStatic
    fun isTwitter(url: String?): Boolean = sources[1].matches(url)

    @JvmStatic
    fun isTikTok(url: String?): Boolean = sources[2].matches(url)

    @JvmStatic
    fun isInstagram(url: String?): Boolean = sources[3].matches(url)

    /** Starts checking a supported link with its site's source, for the view [owner] (its reset spares a check of a view still alive). */
    @JvmStatic
    fun check(url: String, owner: LifecycleOwner) {
        sources.firstOrNull { it.matches(url) }?.check(url, owner)
    }
}
