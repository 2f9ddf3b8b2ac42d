package com.video.downloader.activity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.DebugLogger

/** Code 1 logs the messaging token, or why there is none. */
class CompletionListener(private val code: Int) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (code == 1) {
            DebugLogger.instance.log(if (task.isSuccessful) "fcm token " + task.result else "fcm token err " + task.exception)
        }
    }
}
