package sources

import config.DefaultsProvider

/** Holds the ad networks' managers (nothing to do with media sources). */
object MediaSourceUtils {
    /** One per ad network, each supplying its remote-config defaults; the one network here is the stand-in. */
    @JvmField
    val ADS_MANAGERS: Collection<DefaultsProvider> = listOf(StandInAdsManager)
}

/** The stand-in ad network's remote switch. */
object StandInAdsManager : DefaultsProvider {
    const val ENABLED = "enabled_stand_in_ads"

    override fun defaults(): Map<String, Any> = mapOf(ENABLED to true)
}
