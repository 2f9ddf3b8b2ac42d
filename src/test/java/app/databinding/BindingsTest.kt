package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.all.social.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingFindsItsViews() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // bind() throws when a view the code binds is missing from its layout
        val home = FragmentHomeBinding.inflate(inflater)
        home.urlInput.setText("https://example.test/v")
        assertEquals("https://example.test/v", home.urlInput.text)
        DownloadsBinding.inflate(inflater)
        FragmentSelectLanguageBinding.inflate(inflater)
        FragmentSettingsBinding.inflate(inflater)
        IndicatorProgressDialogBinding.inflate(inflater)
        MediaFileOperationBinding.inflate(inflater)
        MediaInfoDetailBinding.inflate(inflater)
        val shop = DialogShopBinding.inflate(inflater)
        for (include in listOf(shop.layoutFeature1, shop.layoutFeature4)) assertNotNull(include.findViewById<TextView>(R.id.tv_feature))
        for (id in listOf(R.id.tv_shop_free_trial_days, R.id.tv_shop_free_trial_price_yearly, R.id.btn_start_free_trial))
            assertNotNull(shop.layoutFreeTrial.findViewById<View>(id))
        for (id in listOf(R.id.tv_shop_item_price, R.id.shop_item_pay_period, R.id.icon, R.id.tv_shop_item_header))
            assertNotNull(shop.btnShopItem2.findViewById<View>(id))
        assertNotNull(shop.btnShopItem1.background)
        assertNotNull(shop.btnShopItem1.findViewById<View>(R.id.icon).background)
    }

    @Test
    fun setContentViewReturnsTheActivityBinding() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
        val binding: ActivityBinding = DataBindingUtil.setContentView(activity, R.layout.activity_main)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertSame(content.getChildAt(0), binding.root)
        assertSame(binding.root, binding.container)
    }
}
