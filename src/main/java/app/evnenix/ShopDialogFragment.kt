/*
 * Builds a purchase dialog that shows monthly, yearly and one-time prices from MainActivity's
 * billingManager and starts a purchase when an option is clicked. onCreateDialog inflates the
 * binding, collects offers through getMonthlyOffers and getYearlyOffers, and looks up the one-time
 * details. It fills in prices and the HTML terms text only when all three are present, and it
 * always wires every click to onClick. It registers observers on stateLiveData and on the billing
 * manager with the activity as lifecycle owner, and onDestroyView removes them. The binding is set
 * only in onCreateDialog, so onClick and onChanged depend on that call having run first.
 */
package app.evnenix

import android.app.Dialog
import android.os.Bundle
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import callbacks.CallbackObserver
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import config.RemoteConfig
import app.databinding.DialogShopBinding
import util.StreamUtils

import java.nio.charset.Charset

/**
 * Shows monthly, yearly and one-time offers from MainActivity's billingManager, and passes itself
 * as the Observer and click listener for its own views.
 */
class ShopDialogFragment : DialogFragment(), Observer<Any?>, View.OnClickListener {
    /**
     * Set only in onCreateDialog and only when billingManager is non-null; it is kept so
     * onDestroyView can remove this exact instance from stateData.
     */
    var observer: ShopStateObserver? = null

    /**
     * Assigned on the first line of onCreateDialog; reading it earlier, as onChanged or onClick
     * would, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogShopBinding
    /**
     * Starts at STATE_DEFAULT (0), and LiveData hands that value to onChanged as soon as the
     * activity-owned observation becomes active.
     */
    val stateLiveData: MutableLiveData<Int> = MutableLiveData(STATE_DEFAULT)

    companion object {
        const val STATE_DEFAULT = 0
    }

    /**
     * The same style is passed to AlertDialog.Builder, so the fragment and the built dialog share
     * one theme.
     */
    override fun getTheme(): Int = R.style.ShopDialog

    /**
     * Handles the same two LiveData objects that onCreateDialog passes observers to. observer stays
     * null when onCreateDialog found no billing manager, and then only stateLiveData is handled.
     */
    override fun onDestroyView() {
        // The observers were registered with the activity as owner, so they would outlive this
        // view unless they are removed here.
        this.stateLiveData.removeObserver(this)
        (this.requireActivity() as MainActivity).billingManager?.let { billing ->
            observer?.let { billing.stateData.removeObserver(it) }
        }
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because AlertDialog attaches the root through setView.
        binding = DialogShopBinding.inflate(layoutInflater, null, false)
        val dialog = AlertDialog.Builder(requireContext(), R.style.ShopDialog)
        dialog.setView(binding.root)

        val monthData = getMonthlyOffers()
        val yearData = getYearlyOffers()
        // oneTime is null when activity or billingManager is null, when the products map has no
        // entry for selectedProductId, or when that product has no one-time offer; a products
        // value that is not a Map throws ClassCastException.
        val oneTime = activity?.let {
            val billing = (requireActivity() as MainActivity).billingManager
            val products = billing?.productsLiveData?.value as Map<*, *>?
            (products?.get(billing?.selectedProductId) as ProductDetails?)?.oneTimePurchaseOfferDetails
        }

        // If any of the three is missing, the price texts, trial texts and terms keep their layout
        // defaults, and only the setup after this block runs.
        if (!(monthData.isEmpty() || yearData.isEmpty() || oneTime == null)) {
            // A yearly offer with any phase whose priceAmountMicros is 0 counts as the free trial.
            val freeTrialForYear = yearData.firstOrNull {
                it.pricingPhases.pricingPhaseList.any { phase -> phase.priceAmountMicros == 0L }
            }
            freeTrialForYear?.let { it ->
                val phase =
                    it.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros == 0L }
                // Inside this let, it is the phase, so it.billingPeriod is the phase's period string.
                phase?.let {
                    // Each number and unit pair is summed, so "P2W" gives 14, "P1M" gives 30 and
                    // "P1M15D" gives 45 days.
                    binding.layoutFreeTrial.findViewById<TextView>(R.id.tv_shop_free_trial_days).visibility =
                        View.VISIBLE
                    // The billing period is an ISO 8601 duration such as "P7D", "P1W" or "P1M"; a week, month and
                    // year count as 7, 30 and 365 days
                    binding.layoutFreeTrial.findViewById<TextView>(R.id.tv_shop_free_trial_days).text =
                        String.format(
                            resources.getString(R.string.shop_free_trial_days),
                            Regex("(\\d+)([DWMY])").findAll(it.billingPeriod).sumOf { m ->
                                m.groupValues[1].toInt() * when (m.groupValues[2]) { "W" -> 7; "M" -> 30; "Y" -> 365; else -> 1 }
                            }
                        )
                }
            }

            // The first yearly offer with a phase whose priceAmountMicros is above 0 supplies the yearly price.
            // onClick buys the same offer from the trial button.
            val nonTrialForYear = yearData.firstOrNull {
                it.pricingPhases.pricingPhaseList.any { phase -> phase.priceAmountMicros > 0L }
            }
            // Becomes "" when no yearly offer has a paid phase, and that empty string then
            // replaces the yearly placeholder in the terms text.
            val yearlyPrice = nonTrialForYear?.let { it ->
                val phase =
                    it.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros > 0L }
                return@let phase?.let {
                    binding.layoutFreeTrial.findViewById<TextView>(R.id.tv_shop_free_trial_price_yearly).visibility =
                        View.VISIBLE
                    binding.layoutFreeTrial.findViewById<TextView>(R.id.tv_shop_free_trial_price_yearly).text =
                        String.format(
                            resources.getString(R.string.shop_free_trial_price_yearly),
                            it.formattedPrice
                        )

                    // This label is set whenever a paid yearly phase exists, even with no trial;
                    // the check below overrides it.
                    binding.layoutFreeTrial.findViewById<TextView>(R.id.btn_start_free_trial).text =
                        resources.getString(R.string.shop_btn_start_free_trial)

                    return@let it.formattedPrice
                }
            } ?: ""

            // Runs after the price block, so with no trial offer it hides the days and yearly
            // price lines (INVISIBLE keeps their space) and replaces the button label with
            // pay_yearly.
            if (freeTrialForYear == null) {
                binding.layoutFreeTrial.findViewById<TextView>(R.id.tv_shop_free_trial_days).visibility =
                    View.INVISIBLE
                binding.layoutFreeTrial.findViewById<TextView>(R.id.tv_shop_free_trial_price_yearly).visibility =
                    View.INVISIBLE
                binding.layoutFreeTrial.findViewById<TextView>(R.id.btn_start_free_trial).text =
                    resources.getString(
                        R.string.pay_yearly
                    )
            }

            // The shown price is always the first phase's formattedPrice, whichever phase matched the "free"
            // test.
            val monthlyPrice = monthData.firstOrNull {
                it.pricingPhases.pricingPhaseList.any { phase -> phase.formattedPrice.lowercase() != "free" }
            }?.let {
                // An offer matches here even when its first phase is the free one, so the shown
                // text can be that free phase's price.
                binding.btnShopItem1.findViewById<TextView>(R.id.tv_shop_item_price).text =
                    it.pricingPhases.pricingPhaseList.first().formattedPrice
                return@let it.pricingPhases.pricingPhaseList.first().formattedPrice
            } ?: ""

            binding.btnShopItem1.findViewById<TextView>(R.id.shop_item_pay_period)
                .setText(R.string.pay_monthly)

            // oneTime is known to be non-null here because of the check above; a null
            // formattedPrice becomes "".
            val oneTimePrice = oneTime.formattedPrice ?: ""
            binding.btnShopItem2.findViewById<TextView>(R.id.tv_shop_item_price).text =
                oneTimePrice
            binding.btnShopItem2.findViewById<TextView>(R.id.shop_item_pay_period)
                .setText(R.string.pay_one_time)


            // Any failure while reading or parsing is swallowed, and tvTermOfIap then keeps its
            // layout text.
            try {
                val termOfIap =
                    StreamUtils.readText(resources.openRawResource(R.raw.term_of_iap), Charset.forName("utf-8"))
                val content =
                    termOfIap.replace("{{monthly_price}}", monthlyPrice).replace("{{yearly_price}}", yearlyPrice).replace("{{one_time_price}}",oneTimePrice)

                // HtmlCompat is used from API 24 up, and the deprecated Html.fromHtml below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.tvTermOfIap.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    binding.tvTermOfIap.text = Html.fromHtml(content)
                }
            } catch (t: Throwable) {
            }
        }

        // These views are set up whether or not prices were found.
        binding.btnShopItem2.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_union)
        binding.btnShopItem2.findViewById<TextView>(R.id.tv_shop_item_header)
            .setText(R.string.most_flexible_header)
        binding.btnShopItem1.setOnClickListener(this)
        binding.btnShopItem2.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
        binding.layoutFreeTrial.findViewById<View>(R.id.btn_start_free_trial).setOnClickListener(this)
        binding.layoutFeature1.findViewById<TextView>(R.id.tv_feature)
            .setText(R.string.shop_feature_1)
        binding.layoutFeature2.findViewById<TextView>(R.id.tv_feature)
            .setText(R.string.shop_feature_2)
        binding.layoutFeature3.findViewById<TextView>(R.id.tv_feature)
            .setText(R.string.shop_feature_3)
        binding.layoutFeature4.findViewById<TextView>(R.id.tv_feature)
            .setText(R.string.shop_feature_4)

        binding.tvPolicy.setOnClickListener(this)
        binding.tvTerms.setOnClickListener(this)

        // Alpha runs from 0 to 255, so 80 leaves the item background about 31% opaque.
        binding.btnShopItem1.background.alpha = 80
        binding.btnShopItem2.background.alpha = 80

        // 150 of 255 makes the icon backgrounds about 59% opaque.
        binding.btnShopItem1.findViewById<View>(R.id.icon).background.alpha = 150
        binding.btnShopItem2.findViewById<View>(R.id.icon).background.alpha = 150

        // Registered on the activity's lifecycle, not the view's, which is why onDestroyView
        // removes it by hand.
        stateLiveData.observe(this.requireActivity(), this)
        val billing = (this.requireActivity() as MainActivity).billingManager

        billing?.let {
            // The billing manager is observed through a CallbackObserver that wraps this fragment,
            // with the activity as owner.
            billing.observe(this.requireActivity(), CallbackObserver(billing, this, 4))
            // A new observer is made on each call, and the field keeps only the latest one.
            observer = ShopStateObserver(this)
            it.stateData.observe(this.requireActivity(), observer!!)
        }

        return dialog.create()
    }

    /**
     * Offers having any phase with period "P1M". Empty when activity is null or no product details
     * exist.
     */
    fun getMonthlyOffers(): ArrayList<SubscriptionOfferDetails> =
        activity?.let {
            // An offer is added once if any of its phases has billingPeriod "P1M", in the order of
            // subscriptionOfferDetails.
            val list: ArrayList<SubscriptionOfferDetails> = arrayListOf()
            (requireActivity() as MainActivity).billingManager?.currentProductDetails()?.subscriptionOfferDetails?.forEach { offer ->
                val phase =
                    offer.pricingPhases.pricingPhaseList.firstOrNull { it.billingPeriod == "P1M" }
                phase?.let { list.add(offer) }
            }
            return@let list
        } ?: arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * The value is cast to Int?, so a non-Int value throws ClassCastException, and null falls to
     * the else branch; both branches only read the two bindings.
     */
    override fun onChanged(value: Any?) {
        when (value as Int?) {
            0 -> {
                binding.btnShopItem1
                binding.btnShopItem2
            }

            else -> {
                binding.btnShopItem1
                binding.btnShopItem2
            }
        }
    }

    /**
     * Works like getMonthlyOffers but keeps offers with a "P1Y" phase, and is empty when activity
     * is null or no product details exist.
     */
    fun getYearlyOffers(): ArrayList<SubscriptionOfferDetails> =
        activity?.let {
            val list: ArrayList<SubscriptionOfferDetails> = arrayListOf()
            (requireActivity() as MainActivity).billingManager?.currentProductDetails()?.subscriptionOfferDetails?.forEach { offer ->
                val phase =
                    offer.pricingPhases.pricingPhaseList.firstOrNull { it.billingPeriod == "P1Y" }
                phase?.let { list.add(offer) }
            }
            return@let list
        } ?: arrayListOf()

    override fun onClick(v: View?) {
        // Clicks do nothing while activity is null.
        this.activity?.let {
            val cxt = this.requireActivity() as MainActivity
            when {
                // Nothing happens unless currentProductDetails is non-null and a yearly offer with
                // a paid phase exists.
                R.id.btn_start_free_trial == v?.id -> {
                    val billingManager = cxt.billingManager
                    if (billingManager != null) {
                        val pr = billingManager.currentProductDetails()
                        val yearData = getYearlyOffers()
                        if (!yearData.isEmpty() && pr != null) {
                            yearData.firstOrNull {
                                it.pricingPhases.pricingPhaseList.any { phase -> phase.priceAmountMicros > 0L }
                            }?.let {
                                billingManager.launchPurchase(cxt,pr,it)
                            }
                        }
                    }
                }

                binding.btnShopItem1 == v -> {
                    val billingManager = cxt.billingManager
                    if (billingManager != null) {
                        val pr = billingManager.currentProductDetails()
                        val monthly = getMonthlyOffers()
                        if (!monthly.isEmpty() && pr != null) {
                            // The same offer whose price the button shows.
                            monthly.firstOrNull() {
                                it.pricingPhases.pricingPhaseList.any { phase -> phase.formattedPrice.lowercase() != "free" }
                            }?.let {
                                billingManager.launchPurchase(cxt,pr,it)
                            }
                        }
                    }
                }


                // No offer is passed here: after confirming that selectedProductId is in the
                // products map, the same lookup onCreateDialog uses, launchBilling gets only the
                // activity.
                binding.btnShopItem2 == v -> {
                    val billingManager = cxt.billingManager
                    if (billingManager != null) {
                        val map = billingManager.productsLiveData.value as Map<*, *>?
                        val pr = map?.get(billingManager.selectedProductId) as ProductDetails?
                        pr?.let {
                            billingManager.launchBilling(requireActivity())
                        }
                    }
                }

                // Dismissing calls onDestroyView, which removes the observers.
                binding.btnClose == v -> {
                    this@ShopDialogFragment.dismiss()
                }

                // Both links open the URL from the "privacy_url" remote config key; runCatching
                // swallows any exception from startActivity, such as when no app can open the URL.
                binding.tvPolicy == v || binding.tvTerms == v -> {
                    val context = requireActivity()
                    val privacyUrl = RemoteConfig.getString("privacy_url")
                    runCatching {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(privacyUrl)
                            )
                        )
                    }
                }
            }
        }
    }
}
