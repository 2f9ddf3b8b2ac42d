/*
 * Wraps the dialog_shop layout, resolving its two shop item rows, four feature rows, free-trial
 * row, close button and three text views by ID once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.all.social.video.downloader.R;

/** Binding of dialog_shop.xml, as the data-binding compiler writes it. */
public class DialogShopBinding extends ViewDataBinding {
    public final LinearLayout btnShopItem1, btnShopItem2, layoutFeature1, layoutFeature2, layoutFeature3, layoutFeature4, layoutFreeTrial;
    public final Button btnClose;
    public final TextView tvPolicy, tvTermOfIap, tvTerms;

    private DialogShopBinding(View root) {
        // Lookups run in field order and the first missing ID throws, so no binding exists for an
        // incomplete layout.
        super(root);
        btnShopItem1 = Views.find(root, R.id.btn_shop_item1);
        btnShopItem2 = Views.find(root, R.id.btn_shop_item2);
        btnClose = Views.find(root, R.id.btn_close);
        layoutFeature1 = Views.find(root, R.id.layout_feature1);
        layoutFeature2 = Views.find(root, R.id.layout_feature2);
        layoutFeature3 = Views.find(root, R.id.layout_feature3);
        layoutFeature4 = Views.find(root, R.id.layout_feature4);
        layoutFreeTrial = Views.find(root, R.id.layout_free_trial);
        tvPolicy = Views.find(root, R.id.tv_policy);
        tvTermOfIap = Views.find(root, R.id.tv_term_of_iap);
        tvTerms = Views.find(root, R.id.tv_terms);
    }

    public static DialogShopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation and lookup happen together; attachToParent only decides whether parent
        // receives the new root.
        return bind(Views.inflate(inflater, R.layout.dialog_shop, parent, attachToParent));
    }

    public static DialogShopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * bind does not inflate; it accepts any view whose tree holds every ID looked up above.
     */
    public static DialogShopBinding bind(View view) {
        return new DialogShopBinding(view);
    }
}
