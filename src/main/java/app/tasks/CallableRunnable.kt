package app.tasks

import android.os.CancellationSignal
import androidx.concurrent.futures.ResolvableFuture
import java.util.concurrent.Callable

/**
 * Code 7 runs the Callable [a] and completes the future [b] with its result or its failure;
 * code 6 cancels the CancellationSignal [b] once the future [a] is cancelled.
 */
@Suppress("UNCHECKED_CAST")
class CallableRunnable(private val a: Any, private val b: Any, private val code: Int, unused: Int) : Runnable {
    override fun run() {
        when (code) {
            7 -> {
                val future = b as ResolvableFuture<Any?>
                try {
                    future.set((a as Callable<Any?>).call())
                } catch (t: Throwable) {
                    future.setException(t)
                }
            }
            6 -> if ((a as ResolvableFuture<*>).isCancelled) (b as CancellationSignal).cancel()
        }
    }
}
