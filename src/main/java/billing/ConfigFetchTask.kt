package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.Task
import logging.DebugLogger

/** Once billing is set up and remote config has the product ids, queries the products and the purchases. */
class ConfigFetchTask(
    private val billingManager: MainActivityState,
    private val remoteConfigTask: Task<Void?>
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            DebugLogger.instance.log("billing setup failed: ${billingResult.debugMessage}")
            return
        }
        remoteConfigTask.addOnCompleteListener {
            billingManager.queryProducts()
            billingManager.queryPurchases()
        }
    }

    /** MainActivity.requestPurchase reconnects when it finds no products. */
    override fun onBillingServiceDisconnected() {
        DebugLogger.instance.log("billing disconnected")
    }
}
