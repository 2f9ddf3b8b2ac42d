// Stand-in for Google Play Billing (not served): connects, lists only the products a test registers, and reports no purchases unless a test registers one; nothing can be bought.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor() {
    var connectionState = ConnectionState.DISCONNECTED
        private set

    val isReady: Boolean get() = connectionState == ConnectionState.CONNECTED

    /**
     * Connects and calls the listener before returning, where the real client binds to the Play
     * service and answers later; onBillingServiceDisconnected is never called here.
     */
    fun startConnection(listener: BillingClientStateListener) {
        if (connectionState != ConnectionState.CLOSED) connectionState = ConnectionState.CONNECTED
        listener.onBillingSetupFinished(result(if (isReady) BillingResponseCode.OK else BillingResponseCode.DEVELOPER_ERROR))
    }

    fun endConnection() {
        connectionState = ConnectionState.CLOSED
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Matches only products a test registered, by id and type, where the real client asks
        // Play; the listener here runs before this method returns.
        val found = params.productList.mapNotNull { p -> products.firstOrNull { it.productId == p.productId && it.productType == p.productType } }
        listener.onProductDetailsResponse(readyResult(), if (isReady) found else emptyList())
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // Answers only from the purchases a test registered, filtered by product type, and
        // synchronously, unlike the real client.
        val found = purchases.filter { it.first == params.productType }.map { it.second }
        listener.onQueryPurchasesResponse(readyResult(), if (isReady) found else emptyList())
    }

    /** No payment can be made here: the flow answers that billing is unavailable. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        if (isReady) result(BillingResponseCode.BILLING_UNAVAILABLE).also { launchedFlows.add(params) } else readyResult()

    private fun readyResult() = result(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    private fun result(code: Int) = BillingResult(code, if (code == BillingResponseCode.OK) "" else "stand-in billing: code $code")

    /** The purchases listener is never called: no purchase flow completes here. */
    class Builder internal constructor() {
        fun setListener(listener: PurchasesUpdatedListener) = this
        fun enablePendingPurchases() = this
        fun build() = BillingClient()
    }

    object ConnectionState {
        const val DISCONNECTED = 0
        const val CONNECTED = 2
        const val CLOSED = 3
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
        const val DEVELOPER_ERROR = 5
    }

    companion object {
        private val products = ArrayList<ProductDetails>()
        private val purchases = ArrayList<Pair<String, Purchase>>()

        /** For tests: the purchase flows launched, oldest first. */
        @JvmStatic
        val launchedFlows = ArrayList<BillingFlowParams>()

        /**
         * The context is ignored here.
         */
        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** Test hook: the store lists [product]. */
        @JvmStatic
        fun registerProduct(product: ProductDetails) {
            products.add(product)
        }

        /** Test hook: the user owns [productId] of [productType] ("inapp" or "subs"). */
        @JvmStatic
        fun registerPurchase(productType: String, productId: String) {
            purchases.add(productType to Purchase(listOf(productId), Purchase.PurchaseState.PURCHASED))
        }

        /** Test hook: forgets every registered product and purchase. */
        @JvmStatic
        fun resetRegistered() {
            products.clear()
            purchases.clear()
            launchedFlows.clear()
        }
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String)

/**
 * Built here from a product list and a state; the real Purchase is built from the store's JSON and
 * a signature.
 */
class Purchase(val products: List<String>, val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceAmountMicros: Long)
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase(val formattedPrice: String, val priceAmountMicros: Long, val billingPeriod: String)
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = ""
            fun setProductId(productId: String) = apply { id = productId }
            fun setProductType(productType: String) = apply { type = productType }
            fun build() = Product(id, type)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list = emptyList<Product>()
        fun setProductList(productList: List<Product>) = apply { list = productList }
        fun build() = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var type = ""
        fun setProductType(productType: String) = apply { type = productType }
        fun build() = QueryPurchasesParams(type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { details = productDetails }
            fun setOfferToken(offerToken: String) = apply { token = offerToken }
            fun build() = ProductDetailsParams(details, token)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}
