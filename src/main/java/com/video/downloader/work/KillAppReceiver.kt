package com.video.downloader.work

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import app.di.ServiceLocator

/** The idle alarm set when MainActivity pauses: ends the app, unless a download is running. */
class KillAppReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (ServiceLocator.getApplication().downloadManager().isRunning.get()) return
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks.forEach { it.finishAndRemoveTask() }
        Process.killProcess(Process.myPid())
    }
}
