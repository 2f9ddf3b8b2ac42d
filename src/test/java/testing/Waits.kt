package testing

import app.di.ServiceLocator
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [condition] holds, for at most 10 s: downloads and link checks run on other threads. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
}

/** Room refuses the main thread, which runs the tests. */
fun <T> background(job: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(job)).get()

/** The keys stored in media_info, [where] with its bound [args]. */
fun storedKeys(where: String = "", vararg args: Any) = background {
    ServiceLocator.getApplication().database.query("SELECT key FROM media_info $where ORDER BY key", args)
        .use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
}
