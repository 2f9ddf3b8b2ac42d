/*
 * Wraps the fragment_select_language layout, resolving its ad container, apply button and language
 * list by ID once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.all.social.video.downloader.R;

/** Binding of fragment_select_language.xml, as the data-binding compiler writes it. */
public class FragmentSelectLanguageBinding extends ViewDataBinding {
    public final FrameLayout adContainer;
    public final Button btnApply;
    public final RecyclerView rvLanguages;

    private FragmentSelectLanguageBinding(View root) {
        super(root);
        // This ad_container shares its ID with the home screen's, so AnalyticsHelper gates banners
        // here with enabled_home_banner_ads too.
        adContainer = Views.find(root, R.id.ad_container);
        btnApply = Views.find(root, R.id.btn_apply);
        // Like every lookup, a missing list throws here instead of surfacing as a null field
        // later.
        rvLanguages = Views.find(root, R.id.rv_languages);
    }

    public static FragmentSelectLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(Views.inflate(inflater, R.layout.fragment_select_language, parent, attachToParent));
    }

    public static FragmentSelectLanguageBinding inflate(LayoutInflater inflater) {
        // Without a parent the root is inflated with no parent layout params.
        return inflate(inflater, null, false);
    }

    public static FragmentSelectLanguageBinding bind(View view) {
        return new FragmentSelectLanguageBinding(view);
    }
}
