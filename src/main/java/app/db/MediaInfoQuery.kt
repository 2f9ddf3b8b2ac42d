package app.db

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import com.video.downloader.data.MediaInfoDao
import java.util.concurrent.Callable
import media.MediaInfo

/** Code 7: runs [query] on the DAO's database, cancellable by [signal], and reads each row as a MediaInfo. */
class MediaInfoQuery(
    private val dao: MediaInfoDao,
    private val query: RoomSQLiteQuery,
    private val signal: CancellationSignal,
    private val code: Int,
    unused: Int
) : Callable<List<MediaInfo>> {
    override fun call(): List<MediaInfo> = when (code) {
        7 -> dao.db.query(query, signal).use { c ->
            ArrayList<MediaInfo>(c.count).also { while (c.moveToNext()) it.add(MediaInfo.fromCursor(c)) }
        }
        else -> emptyList()
    }
}
