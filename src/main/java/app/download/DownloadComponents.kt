package app.download

import android.os.Handler
import android.os.Looper
import common.TaskExecutor
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/** The threads DownloadManager works on: a pool for downloads, a serial task thread and the main thread. */
class DownloadComponents(
    val executorService: ExecutorService = Executors.newCachedThreadPool { Thread(it, "download").apply { isDaemon = true } },
    val taskExecutor: TaskExecutor = TaskExecutor(),
    // asCoroutineDispatcher() wraps a plain Executor in an ExecutorCoroutineDispatcher, typed as its supertype
    val dispatcher: ExecutorCoroutineDispatcher = MainExecutor().asCoroutineDispatcher() as ExecutorCoroutineDispatcher
) {
    /** Posts to the main thread. */
    class MainExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
