package com.video.downloader.activity

import android.app.Activity
import logging.DebugLogger

/** Code 1 runs once after an update from an old version: it records the upgrade. */
class DelayedRunnable(private val activity: Activity, private val code: Int) : Runnable {
    override fun run() {
        if (code == 1 && !activity.isFinishing) {
            DebugLogger.instance.log("upgraded from an old version")
        }
    }
}
