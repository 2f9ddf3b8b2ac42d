package util

import android.net.Uri
import java.io.InputStream
import java.nio.charset.Charset

object StreamUtils {
    /** The extension of the URL's last path segment, e.g. "mp4" for ".../clip.mp4?x=1"; null when there is none. */
    @JvmStatic
    fun getExtension(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val name = Uri.parse(url).lastPathSegment ?: return null
        return name.substringAfterLast('.', "").ifEmpty { null }
    }

    @JvmStatic
    fun readText(input: InputStream, charset: Charset): String = input.bufferedReader(charset).use { it.readText() }
}
