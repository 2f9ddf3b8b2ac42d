package task

import android.net.Uri
import app.download.DownloadManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicLong
import media.MediaInfo

/**
 * Downloads the media URL of [mediaInfo] over HTTP into its fileUri. When the server serves byte
 * ranges the file is fetched in up to three ranges at once, each into its own part file, which a
 * later resume or retry continues; the parts are joined into the destination at the end. The
 * outcome goes to [DownloadManager.onTaskStateChanged] on the main executor.
 */
class DownloadTask(val downloadManager: DownloadManager, val mediaInfo: MediaInfo, val wifiOnly: Boolean) {
    @Volatile
    var state = TaskState.PENDING
        private set
    @Volatile
    var chunks: List<Chunk> = emptyList()
        private set
    @Volatile
    private var total: Long? = null
    @Volatile
    private var ranged = false

    fun totalBytes(): Long? = total

    fun start() = launch()

    fun retry() = launch()

    fun resume() = launch()

    /** Stops the transfer; the parts fetched so far are kept. */
    fun stop() = chunks.forEach { it.cancel() }

    /** Deletes the parts fetched so far. */
    fun release() = chunks.forEach { it.part.delete() }

    fun cancel() {
        stop()
        release()
    }

    @Synchronized
    private fun launch() {
        if (state == TaskState.RUNNING || state == TaskState.COMPLETED) return
        state = TaskState.RUNNING
        chunks.forEach { it.cancelled = false }
        downloadManager.isRunning.set(true)
        downloadManager.executor.execute { run() }
    }

    private fun run() {
        var error: Throwable? = null
        try {
            if (wifiOnly && DownloadManager.mustWaitForWifi(downloadManager.application)) {
                throw DownloadException("network_policy_exception")
            }
            if (chunks.isEmpty()) chunks = plan()
            // Every range is waited for, so no part is still being written when the task ends.
            for (job in chunks.map { downloadManager.executor.submit(Callable { it.fetch() }) }) {
                try {
                    job.get()
                } catch (e: ExecutionException) {
                    if (error == null) error = e.cause
                }
            }
            if (error == null && chunks.none { it.cancelled }) save()
        } catch (e: Exception) {
            error = e
        }
        val result = when {
            chunks.any { it.cancelled } -> TaskState.PAUSED
            error != null -> TaskState.FAILED
            else -> TaskState.COMPLETED
        }
        val tag = (error as? DownloadException)?.message ?: error?.javaClass?.simpleName
        state = result
        downloadManager.mainExecutor.execute {
            downloadManager.isRunning.set(downloadManager.activeTasks.values.any { it.state == TaskState.RUNNING })
            if (result != TaskState.PAUSED) downloadManager.onTaskStateChanged(mediaInfo, result, tag)
        }
    }

    /** Asks for the first byte to learn the length and whether ranges are served. */
    private fun plan(): List<Chunk> {
        val c = open(0, 0)
        try {
            val code = c.responseCode
            if (code !in 200..299) throw DownloadException("http_$code")
            val length = c.getHeaderField("Content-Range")?.substringAfterLast('/')?.toLongOrNull()
            ranged = code == 206 && length != null
            total = if (ranged) length else c.contentLengthLong.takeIf { it >= 0 }
        } finally {
            c.disconnect()
        }
        val length = total
        if (!ranged || length == null) return listOf(Chunk(0, 0, -1))
        val n = if (length >= 3 * MIN_CHUNK) 3 else 1
        return (0 until n).map { Chunk(it, it * (length / n), if (it == n - 1) length - 1 else (it + 1) * (length / n) - 1) }
    }

    private fun open(from: Long, end: Long): HttpURLConnection {
        val url = (if (mediaInfo.isVideo()) mediaInfo.videoUrl else mediaInfo.audioUrl) ?: throw DownloadException("no_media_url")
        return (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15000
            readTimeout = 30000
            if (ranged || end == 0L) setRequestProperty("Range", "bytes=$from-" + if (end >= 0) end else "")
        }
    }

    /** Joins the parts into the destination and records size, duration and path. */
    private fun save() {
        val uri = Uri.parse(mediaInfo.fileUri)
        val output = if (uri.scheme == "file") {
            File(uri.path!!).also { it.parentFile?.mkdirs() }.outputStream()
        } else {
            downloadManager.application.contentResolver.openOutputStream(uri, "w") ?: throw DownloadException("no_output")
        }
        output.use { out -> chunks.forEach { chunk -> chunk.part.inputStream().use { it.copyTo(out) } } }
        release()
        mediaInfo.size = chunks.sumOf { it.downloadedBytes() }
        mediaInfo.duration = DownloadManager.getDuration(mediaInfo)
        mediaInfo.filePath = DownloadManager.getFilePath(mediaInfo).ifEmpty { File(downloadManager.saveDir, mediaInfo.fileName).path }
    }

    /** Bytes [start]..[end] of the media (to its end when [end] is -1), fetched into [part]. */
    inner class Chunk(index: Int, val start: Long, val end: Long) {
        val part = File(downloadManager.application.cacheDir, "${mediaInfo.key.replace(Regex("[^\\w.-]"), "_")}.$index.part")
        private val done = AtomicLong(part.length())
        @Volatile
        private var connection: HttpURLConnection? = null
        @Volatile
        internal var cancelled = false

        fun downloadedBytes() = done.get()

        fun cancel() {
            cancelled = true
            connection?.disconnect()
        }

        internal fun fetch() {
            if (!ranged) part.delete()
            done.set(part.length())
            val from = start + done.get()
            if (end >= 0 && from > end) return
            val c = open(from, end)
            connection = c
            try {
                val code = c.responseCode
                if (code !in 200..299) throw DownloadException("http_$code")
                c.inputStream.use { input ->
                    FileOutputStream(part, true).use { out ->
                        val buffer = ByteArray(16 * 1024)
                        while (!cancelled) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done.addAndGet(n.toLong())
                        }
                    }
                }
            } finally {
                connection = null
                c.disconnect()
            }
            if (!cancelled && end >= 0 && done.get() != end - start + 1) throw DownloadException("incomplete")
        }
    }

    private class DownloadException(tag: String) : IOException(tag)

    companion object {
        private const val MIN_CHUNK = 64 * 1024L
    }
}
