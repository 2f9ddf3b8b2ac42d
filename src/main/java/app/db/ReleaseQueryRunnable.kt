package app.db

import androidx.room.RoomSQLiteQuery

/** Code 13: releases the query once its result is in. */
class ReleaseQueryRunnable(private val query: RoomSQLiteQuery, private val code: Int) : Runnable {
    override fun run() {
        if (code == 13) query.release()
    }
}
