/*
 * Wraps the indicator_progress_dialog layout with no view fields, so the root is the only handle
 * it gives.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import com.all.social.video.downloader.R;

/** Binding of indicator_progress_dialog.xml, as the data-binding compiler writes it. */
public class IndicatorProgressDialogBinding extends ViewDataBinding {

    private IndicatorProgressDialogBinding(View root) {
        // No lookups run, so unlike the other bindings this one cannot throw for a missing ID.
        super(root);
    }

    public static IndicatorProgressDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(Views.inflate(inflater, R.layout.indicator_progress_dialog, parent, attachToParent));
    }

    public static IndicatorProgressDialogBinding inflate(LayoutInflater inflater) {
        // As elsewhere, inflating without a parent returns a detached root.
        return inflate(inflater, null, false);
    }

    public static IndicatorProgressDialogBinding bind(View view) {
        return new IndicatorProgressDialogBinding(view);
    }
}
