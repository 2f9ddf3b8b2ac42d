package common

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs the download manager's short background jobs one after another on one thread. */
class TaskExecutor : Executor {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "task-executor").apply { isDaemon = true } }

    override fun execute(command: Runnable) = executor.execute(command)
}
