/*
 * Wraps the activity_main layout and resolves its container FrameLayout once, so callers use a
 * typed field rather than findViewById.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import com.all.social.video.downloader.R;

/** Binding of activity_main.xml, as the data-binding compiler writes it. */
public class ActivityBinding extends ViewDataBinding {
    public final FrameLayout container;

    private ActivityBinding(View root) {
        super(root);
        // Throws with the resource name if the layout lacks this ID, so a mismatched layout fails
        // as soon as it is bound.
        container = Views.find(root, R.id.container);
    }

    public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(Views.inflate(inflater, R.layout.activity_main, parent, attachToParent));
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // No parent: the root comes back detached.
        return inflate(inflater, null, false);
    }

    public static ActivityBinding bind(View view) {
        return new ActivityBinding(view);
    }
}
