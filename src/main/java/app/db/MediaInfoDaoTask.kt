/*
 * Runs one DAO write over the whole list in a single Room transaction, so an exception rolls back
 * every item.
 */
package app.db

import com.video.downloader.data.MediaInfoDao
import java.util.concurrent.Callable
import media.MediaInfo

/** Writes [items] in one transaction: [op] 0 inserts, 1 deletes, 2 updates. */
class MediaInfoDaoTask(private val dao: MediaInfoDao, private val items: List<MediaInfo>, private val op: Int) : Callable<Unit> {
    override fun call() = dao.db.runInTransaction {
        // Any op besides 0 and 1 updates.
        when (op) {
            0 -> dao.insert(items)
            1 -> dao.delete(items)
            else -> dao.update(items)
        }
    }
}
