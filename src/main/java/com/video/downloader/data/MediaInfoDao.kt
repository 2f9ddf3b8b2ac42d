package com.video.downloader.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RoomDatabase
import androidx.room.Update
import media.MediaInfo

/** Writes of table media_info; the reads are the queries DownloadManager runs on [db]. */
@Dao
abstract class MediaInfoDao(val db: RoomDatabase) {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(items: List<MediaInfo>)

    @Delete
    abstract fun delete(items: List<MediaInfo>)

    @Update
    abstract fun update(items: List<MediaInfo>)
}
