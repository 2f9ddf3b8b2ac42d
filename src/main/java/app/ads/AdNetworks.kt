package app.ads

import config.DefaultsProvider

/** Holds the ad networks' managers. */
object AdNetworks {
    /** One per ad network, each supplying its remote-config defaults. */
    @JvmField
    val ADS_MANAGERS: Collection<DefaultsProvider> = listOf(StandInAdsManager)
}

/** The ad network's remote switch: whether its ads show at all. */
object StandInAdsManager : DefaultsProvider {
    const val ENABLED = "enabled_stand_in_ads"

    override fun defaults(): Map<String, Any> = mapOf(ENABLED to true)
}
