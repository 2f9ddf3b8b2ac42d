package app.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object AdsManager {
    /** The remote config the ad settings come from. */
    @JvmStatic
    fun config(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
