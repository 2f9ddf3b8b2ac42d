package config

/** Supplies remote-config defaults under its own keys. */
interface DefaultsProvider {
    fun defaults(): Map<String, Any>
}
