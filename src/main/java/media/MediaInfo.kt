package media

import android.database.Cursor
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.di.ServiceLocator
import task.TaskState

/** One download: the media found in a post, where it is saved and how far it got (table media_info). */
@Entity(tableName = "media_info")
class MediaInfo {
    @PrimaryKey
    var key: String = ""
    /** "video" or "audio"; the prefix of the generated file name. */
    var type: String = ""
    /** The post's link. */
    var url: String = ""
    var title: String = ""
    /** The post's author where its link names one ("name@name" on TikTok, the account on Twitter). */
    var sourceFrom: String = ""
    var videoUrl: String? = null
    var audioUrl: String? = null
    var mimeType: String = ""
    var fileName: String = ""
    var fileUri: String = ""
    var filePath: String = ""
    /** When the download was queued, then when it completed (ms since the epoch). */
    var timestamp: Long = 0
    var size: Long = 0
    /** Duration in ms, read from the file once it is complete. */
    var duration: Long = 0
    /** A [TaskState] ordinal. */
    var state: Int = TaskState.PENDING.ordinal
    /** Played in another app rather than the app's player. */
    var isExternal: Boolean = false
    @Ignore
    var selected: Boolean = false

    val startTime: Long get() = timestamp
    val fileExtension: String? get() = fileName.substringAfterLast('.', "").ifEmpty { null }
    val formattedMediaDuration: String?
        get() {
            if (duration <= 0) return null
            val s = duration / 1000
            return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
        }

    fun isVideo() = !videoUrl.isNullOrEmpty()
    fun hasAudio() = !audioUrl.isNullOrEmpty()
    fun isCompleted() = state == TaskState.COMPLETED.ordinal
    fun isSelected() = selected
    fun isAvailable() = isCompleted() && fileUri.isNotEmpty()

    /** Writes this item's row again. */
    fun save() = ServiceLocator.getApplication().downloadManager().updateDatabase(listOf(this), null)

    override fun equals(other: Any?) = other is MediaInfo && other.key == key
    override fun hashCode() = key.hashCode()

    companion object {
        /** Reads the current row of a `SELECT *` on media_info. */
        fun fromCursor(c: Cursor) = MediaInfo().apply {
            fun str(name: String) = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) null else c.getString(it) }
            fun num(name: String) = c.getColumnIndex(name).let { if (it < 0) 0L else c.getLong(it) }
            key = str("key") ?: ""
            type = str("type") ?: ""
            url = str("url") ?: ""
            title = str("title") ?: ""
            sourceFrom = str("sourceFrom") ?: ""
            videoUrl = str("videoUrl")
            audioUrl = str("audioUrl")
            mimeType = str("mimeType") ?: ""
            fileName = str("fileName") ?: ""
            fileUri = str("fileUri") ?: ""
            filePath = str("filePath") ?: ""
            timestamp = num("timestamp")
            size = num("size")
            duration = num("duration")
            state = num("state").toInt()
            isExternal = num("isExternal") != 0L
        }
    }
}
