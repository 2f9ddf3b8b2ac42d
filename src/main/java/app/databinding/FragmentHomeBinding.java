/*
 * Wraps the fragment_home layout, resolving the ad container, seven buttons, the list, the
 * tutorial overlay and the URL input by ID once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.widget.UrlInputView;
import com.all.social.video.downloader.R;

/** Binding of fragment_home.xml, as the data-binding compiler writes it. */
public class FragmentHomeBinding extends ViewDataBinding {
    public final FrameLayout adContainer;
    public final Button btnAccount, btnExplore, btnHistory, btnPaste, btnSettings, btnShortcut, fabDownload;
    public final RecyclerView rvList;
    public final View tutorialOverlay;
    public final UrlInputView urlInput;

    private FragmentHomeBinding(View root) {
        super(root);
        // AnalyticsHelper maps ad_container to enabled_home_banner_ads, so a banner shows here
        // only while that flag is on as well.
        adContainer = Views.find(root, R.id.ad_container);
        btnAccount = Views.find(root, R.id.btn_account);
        btnExplore = Views.find(root, R.id.btn_explore);
        btnHistory = Views.find(root, R.id.btn_history);
        btnPaste = Views.find(root, R.id.btn_paste);
        btnSettings = Views.find(root, R.id.btn_settings);
        btnShortcut = Views.find(root, R.id.btn_shortcut);
        fabDownload = Views.find(root, R.id.fab_download);
        rvList = Views.find(root, R.id.rv_list);
        // tutorialOverlay is typed only as View, so any view class at this ID binds.
        tutorialOverlay = Views.find(root, R.id.tutorial_overlay);
        // The layout must put the app's UrlInputView at this ID; a view of another class throws
        // ClassCastException on this assignment.
        urlInput = Views.find(root, R.id.url_input);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(Views.inflate(inflater, R.layout.fragment_home, parent, attachToParent));
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomeBinding bind(View view) {
        return new FragmentHomeBinding(view);
    }
}
