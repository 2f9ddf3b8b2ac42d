/*
 * Wraps the downloads layout, resolving the banner container, four buttons and the list by ID
 * once.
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

/** Binding of downloads.xml, as the data-binding compiler writes it. */
public class DownloadsBinding extends ViewDataBinding {
    public final FrameLayout bannerContainer;
    public final Button ivBack, ivLanguage, ivMore, ivPremium;
    public final RecyclerView rvList;

    private DownloadsBinding(View root) {
        super(root);
        // AnalyticsHelper maps this container's ID to the enabled_history_banner_ads flag, so
        // showBanner here also needs that flag.
        bannerContainer = Views.find(root, R.id.banner_container);
        ivBack = Views.find(root, R.id.iv_back);
        ivLanguage = Views.find(root, R.id.iv_language);
        ivMore = Views.find(root, R.id.iv_more);
        ivPremium = Views.find(root, R.id.iv_premium);
        rvList = Views.find(root, R.id.rv_list);
    }

    public static DownloadsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(Views.inflate(inflater, R.layout.downloads, parent, attachToParent));
    }

    public static DownloadsBinding inflate(LayoutInflater inflater) {
        // Both inflate overloads end in bind, so every field is set before the binding is
        // returned.
        return inflate(inflater, null, false);
    }

    /**
     * Passing an unrelated view throws at the first ID it lacks.
     */
    public static DownloadsBinding bind(View view) {
        return new DownloadsBinding(view);
    }
}
