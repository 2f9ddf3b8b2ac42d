package app.tasks

import android.os.CancellationSignal
import androidx.concurrent.futures.ResolvableFuture
import java.util.concurrent.Callable

/**
 * Code 7 runs the Callable [source] and completes the future [target] with its result or its failure;
 * code 6 cancels the CancellationSignal [target] once the future [source] is cancelled.
 */
@Suppress("UNCHECKED_CAST")
class CallableRunnable(private val source: Any, private val target: Any, private val code: Int, unused: Int) : Runnable {
    override fun run() {
        when (code) {
            7 -> {
                val future = target as ResolvableFuture<Any?>
                try {
                    future.set((source as Callable<Any?>).call())
                } catch (t: Throwable) {
                    future.setException(t)
                }
            }
            6 -> if ((source as ResolvableFuture<*>).isCancelled) (target as CancellationSignal).cancel()
        }
    }
}
