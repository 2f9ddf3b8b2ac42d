package app.download

/** The native ad unit a screen loads. */
data class AdUnitConfig(val unitId: String)

object AdUnits {
    val byScreen: Map<String, AdUnitConfig?> = mapOf(
        "home" to AdUnitConfig("native_home"),
        "download_history" to AdUnitConfig("native_download_history"),
        "select_language" to AdUnitConfig("native_select_language")
    )
}
