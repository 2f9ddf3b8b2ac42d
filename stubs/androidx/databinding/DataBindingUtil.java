// Stand-in for the data-binding runtime's DataBindingUtil (androidx.databinding, not served): setContentView.
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {
    /** Inflates the layout into the activity and returns its binding from the generated mapper. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) new DataBinderMapperImpl().getDataBinder(content.getChildAt(content.getChildCount() - 1), layoutId);
    }
}
