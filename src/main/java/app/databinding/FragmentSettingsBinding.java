/*
 * Wraps the fragment_settings layout, resolving its back button, container FrameLayout and list by
 * ID once.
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

/** Binding of fragment_settings.xml, as the data-binding compiler writes it. */
public class FragmentSettingsBinding extends ViewDataBinding {
    public final Button backButton;
    public final FrameLayout container;
    public final RecyclerView recyclerView;

    private FragmentSettingsBinding(View root) {
        super(root);
        backButton = Views.find(root, R.id.back_button);
        // container reuses the ID of activity_main's container; findViewById searches only under
        // this root, so the two never mix.
        container = Views.find(root, R.id.container);
        recyclerView = Views.find(root, R.id.recycler_view);
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, as its addView receives the root.
        return bind(Views.inflate(inflater, R.layout.fragment_settings, parent, attachToParent));
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSettingsBinding bind(View view) {
        return new FragmentSettingsBinding(view);
    }
}
