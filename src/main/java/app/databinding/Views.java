/*
 * Every binding inflates through inflate and resolves each field through find, so layout
 * mismatches surface when a binding is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** What the generated bindings share: inflate a layout, find a required view. */
final class Views {
    static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives root parent-based layout params;
        // addView attaches only on request.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(root);
        return root;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return (T) view;
    }
}
