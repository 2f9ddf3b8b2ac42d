/*
 * Room database of MediaInfo rows at schema version 1; mediaInfoDao returns Room's generated
 * MediaInfoDao.
 */
package com.video.downloader.data

import androidx.room.Database
import androidx.room.RoomDatabase
import media.MediaInfo

@Database(entities = [MediaInfo::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun mediaInfoDao(): MediaInfoDao
}
