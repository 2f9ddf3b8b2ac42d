package androidx.databinding;

import android.view.View;
import app.databinding.ActivityBinding;
import com.all.social.video.downloader.R;

/** Generated-style mapper from a data-binding layout to its binding class. */
public class DataBinderMapperImpl {
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == R.layout.activity_main) return ActivityBinding.bind(view);
        return null;
    }
}
