package intents

import android.content.Context
import android.content.Intent

/** Starts the intent: code 4 (feedback mail) through a chooser, codes 2 and 3 as they are. */
class IntentLauncher(private val context: Context, private val intent: Intent, private val code: Int) : Runnable {
    override fun run() {
        runCatching { context.startActivity(if (code == 4) Intent.createChooser(intent, null) else intent) }
    }
}
