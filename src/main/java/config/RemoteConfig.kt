package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The app's remote settings: FirebaseRemoteConfig's values, else the observers' defaults (a later observer wins). */
object RemoteConfig {
    val observers: MutableList<DefaultsProvider> = ArrayList()
    private var fallback: Map<String, Any> = emptyMap()

    /** Reloads the observers' defaults; with [fetch], also fetches and activates the remote values. */
    fun refresh(fetch: Boolean) {
        fallback = HashMap<String, Any>().apply { observers.forEach { putAll(it.defaults()) } }
        if (fetch) {
            val config = FirebaseRemoteConfig.getInstance()
            config.fetch(0).addOnCompleteListener(RemoteConfigFetchListener(config, 0))
        }
    }

    private fun remote(key: String) = FirebaseRemoteConfig.getInstance().takeIf { key in it.getKeysByPrefix(key) }

    fun getBoolean(key: String): Boolean = remote(key)?.getBoolean(key) ?: (fallback[key] as? Boolean ?: false)

    fun getLong(key: String): Long = remote(key)?.getLong(key) ?: ((fallback[key] as? Number)?.toLong() ?: 0L)

    fun getString(key: String): String = remote(key)?.getString(key) ?: (fallback[key]?.toString() ?: "")
}
