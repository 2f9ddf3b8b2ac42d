package config

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Code 0 (the only one passed): when a fetch completes, activates the fetched values, then completes
 * [done] if given. A failed fetch completes it too, so nothing waits forever for remote config.
 */
class RemoteConfigFetchListener(
    private val config: FirebaseRemoteConfig,
    private val done: TaskCompletionSource<Void?>?,
    private val code: Int
) : OnCompleteListener<Void> {
    constructor(config: FirebaseRemoteConfig, code: Int) : this(config, null, code)

    override fun onComplete(task: Task<Void>) {
        if (code != 0) return
        if (task.isSuccessful) {
            config.activate().addOnCompleteListener { done?.trySetResult(null) }
        } else {
            done?.trySetResult(null)
        }
    }
}
