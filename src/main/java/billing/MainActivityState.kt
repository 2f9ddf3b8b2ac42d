/*
 * Wraps a BillingClient that reports purchases to onPurchasesUpdated. queryProducts reads both ids
 * from RemoteConfig and merges each product's details into productsLiveData by id. queryPurchases
 * sets premiumData, mirrored to AnalyticsHelper, from owned purchases. ownsProduct checks the ids
 * queryProducts stores, which is why ConfigFetchTask and reconnect run queryProducts before
 * queryPurchases. stateData receives launch failures and purchase results.
 */
package billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ads.AnalyticsHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.tasks.Tasks
import config.DefaultsProvider
import config.RemoteConfig

/**
 * The billing manager: the one-time product ([selectedProductId]) and the subscription, whose ids are
 * remote-config values, and whether the user owns either ([isPremium]).
 */
class MainActivityState(context: Context) : DefaultsProvider, PurchasesUpdatedListener {
    val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    val productsLiveData = MutableLiveData<Map<String, ProductDetails>>(emptyMap())
    /**
     * Empty until queryProducts runs; launchBilling looks this id up in productsLiveData.
     */
    var selectedProductId = ""
    private var subscriptionId = ""
    /**
     * Starts false, so isPremium reads false until queryPurchases or a purchase sets it.
     */
    private val premiumData = MutableLiveData(false)

    /** The BillingResponseCode of the last purchase flow. */
    val stateData = MutableLiveData<Int>()

    /**
     * A null value reads as not premium.
     */
    val isPremium: Boolean get() = premiumData.value == true

    /**
     * Pairs each key that queryProducts reads with a product id.
     */
    override fun defaults(): Map<String, Any> = mapOf(KEY_ONE_TIME to "remove_ads", KEY_SUBSCRIPTION to "premium_subscription")

    /** Observes whether the user is premium. */
    fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) = premiumData.observe(owner, observer)

    fun queryProducts() {
        selectedProductId = RemoteConfig.getString(KEY_ONE_TIME)
        subscriptionId = RemoteConfig.getString(KEY_SUBSCRIPTION)
        // One details query per product, each with its own product type.
        for ((id, type) in listOf(selectedProductId to ProductType.INAPP, subscriptionId to ProductType.SUBS)) {
            val product = QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build()
            val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
            billingClient.queryProductDetailsAsync(params) { result, list ->
                if (result.responseCode == BillingResponseCode.OK) {
                    // Adds to the map rather than replacing it, so the in-app and subscription
                    // answers can arrive in either order and both stay; a failed query leaves the
                    // map as it was.
                    productsLiveData.value = productsLiveData.value.orEmpty() + list.associateBy { it.productId }
                }
            }
        }
    }

    fun queryPurchases() {
        val owned = ArrayList<Purchase>()
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build()) { _, inApp ->
            owned.addAll(inApp)
            // Nested so that setPremium runs only once both lists are in. Response codes are not
            // checked, and lists with no owned product give false.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build()) { _, subs ->
                owned.addAll(subs)
                setPremium(owned.any(::ownsProduct))
            }
        }
    }

    /** Buys the one-time product. */
    fun launchBilling(activity: Activity) {
        // Does nothing until the product's details are loaded.
        productsLiveData.value?.get(selectedProductId)?.let { launch(activity, it, null) }
    }

    /** Buys [offer] of the subscription [productDetails]. */
    fun launchPurchase(activity: Activity, productDetails: ProductDetails, offer: ProductDetails.SubscriptionOfferDetails) =
        launch(activity, productDetails, offer.offerToken)

    /** The subscription product, once loaded. */
    fun currentProductDetails(): ProductDetails? = productsLiveData.value?.get(subscriptionId)

    /** Connects again, or while connected queries the products and purchases again, so that they load. */
    fun reconnect() {
        // The already-complete task lets ConfigFetchTask run the queries as soon as setup
        // succeeds.
        if (!billingClient.isReady) billingClient.startConnection(ConfigFetchTask(this, Tasks.forResult(null)))
        else {
            queryProducts()
            queryPurchases()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // This only ever raises premium; stateData receives every result code, including OK.
        if (billingResult.responseCode == BillingResponseCode.OK && purchases.orEmpty().any(::ownsProduct)) setPremium(true)
        stateData.value = billingResult.responseCode
    }

    private fun launch(activity: Activity, productDetails: ProductDetails, offerToken: String?) {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // Only subscription offers carry a token; launchBilling passes null.
        offerToken?.let { product.setOfferToken(it) }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
        val result = billingClient.launchBillingFlow(activity, params)
        // An OK launch reports later, through onPurchasesUpdated.
        if (result.responseCode != BillingResponseCode.OK) stateData.value = result.responseCode
    }

    /**
     * Pending purchases do not count.
     */
    private fun ownsProduct(purchase: Purchase) = purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
        purchase.products.any { it == selectedProductId || it == subscriptionId }

    private fun setPremium(premium: Boolean) {
        premiumData.value = premium
        AnalyticsHelper.premium = premium
    }

    companion object {
        const val KEY_ONE_TIME = "product_id_one_time"
        const val KEY_SUBSCRIPTION = "product_id_subscription"
    }
}
