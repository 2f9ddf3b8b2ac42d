/*
 * Registers one in-app product and one subscription with three offers, opens the shop through
 * MainActivity.requestPurchase(null), and checks the prices and trial text the shop dialog shows.
 * It then clicks each buy button and reads the product id and offer token from the last launched
 * billing flow. The registered products are cleared after the test so they cannot reach other
 * tests.
 */
package app.evnenix

import android.view.View
import android.widget.TextView
import com.all.social.video.downloader.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.*
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import storage.PrefsProvider

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    /**
     * Builds a subscription offer whose pricing phases keep the order given, first phase first.
     */
    private fun offer(token: String, vararg p: PricingPhase) = SubscriptionOfferDetails(token, PricingPhases(p.toList()))

    @After
    fun reset() = BillingClient.resetRegistered()

    /** The monthly offer with an intro price is listed first; its price is shown, so it is the one bought. */
    @Test
    fun shopShowsTheRegisteredPricesAndEachButtonBuysItsOffer() {
        BillingClient.registerProduct(ProductDetails("remove_ads", "inapp",
            OneTimePurchaseOfferDetails("$9.99", 9_990_000), null))
        // month-intro costs $0.99 and then $4.99. month is a flat $4.99. year-trial is free for
        // P1W and then $29.99 for P1Y.
        BillingClient.registerProduct(ProductDetails("premium_subscription", "subs", null, listOf(
            offer("month-intro", PricingPhase("$0.99", 990_000, "P1M"), PricingPhase("$4.99", 4_990_000, "P1M")),
            offer("month", PricingPhase("$4.99", 4_990_000, "P1M")),
            offer("year-trial", PricingPhase("Free", 0, "P1W"), PricingPhase("$29.99", 29_990_000, "P1Y")))))
        // Fixes the language to English so the formatted strings below can be compared exactly.
        PrefsProvider.prefs(RuntimeEnvironment.getApplication()).edit().putString("pref_language_code", "en").apply()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        activity.requestPurchase(null)
        ShadowLooper.idleMainLooper()
        val b = (activity.supportFragmentManager.findFragmentByTag("DialogShop") as ShopDialogFragment).binding
        // The monthly button shows month-intro's first-phase price, $0.99, not the flat $4.99 of
        // the month offer.
        assertEquals("$0.99", b.btnShopItem1.findViewById<TextView>(R.id.tv_shop_item_price).text)
        assertEquals("$9.99", b.btnShopItem2.findViewById<TextView>(R.id.tv_shop_item_price).text)
        // The free phase's P1W period is shown as "7 days free", and the paid P1Y phase as "then
        // $29.99 / year".
        assertEquals("7 days free", b.layoutFreeTrial.findViewById<TextView>(R.id.tv_shop_free_trial_days).text)
        assertEquals("then $29.99 / year", b.layoutFreeTrial.findViewById<TextView>(R.id.tv_shop_free_trial_price_yearly).text)
        assertTrue(b.tvTermOfIap.text.contains("Monthly: $0.99 per month. Yearly: $29.99"))
        val bought = listOf(b.btnShopItem1, b.btnShopItem2, b.layoutFreeTrial.findViewById<View>(R.id.btn_start_free_trial)).map { button ->
            button.performClick()
            // Each click launches one flow. The last flow's single product entry is turned into
            // "productId offerToken".
            BillingClient.launchedFlows.last().productDetailsParamsList.single().let { "${it.productDetails!!.productId} ${it.offerToken}" }
        }
        // The in-app product has no offer token, so its entry reads "remove_ads null".
        assertEquals(listOf("premium_subscription month-intro", "remove_ads null", "premium_subscription year-trial"), bought)
    }
}
