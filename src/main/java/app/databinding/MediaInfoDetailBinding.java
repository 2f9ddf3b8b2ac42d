/*
 * Wraps the media_info_detail layout, resolving its close button, six text views and the thumbnail
 * by ID once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.all.social.video.downloader.R;

/** Binding of media_info_detail.xml, as the data-binding compiler writes it. */
public class MediaInfoDetailBinding extends ViewDataBinding {
    public final Button close;
    public final TextView createDate, duration, filePath, name, size, sourceFrom;
    public final ImageView thumbnail;

    private MediaInfoDetailBinding(View root) {
        // The eight lookups run in field order; the first ID missing from the layout throws and
        // the constructor stops.
        super(root);
        close = Views.find(root, R.id.close);
        createDate = Views.find(root, R.id.create_date);
        duration = Views.find(root, R.id.duration);
        filePath = Views.find(root, R.id.file_path);
        name = Views.find(root, R.id.name);
        size = Views.find(root, R.id.size);
        sourceFrom = Views.find(root, R.id.source_from);
        // thumbnail must be an ImageView at this ID, or the assignment throws ClassCastException.
        thumbnail = Views.find(root, R.id.thumbnail);
    }

    public static MediaInfoDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The single entry for fresh views: inflate, then bind, with no extra setup between.
        return bind(Views.inflate(inflater, R.layout.media_info_detail, parent, attachToParent));
    }

    public static MediaInfoDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MediaInfoDetailBinding bind(View view) {
        return new MediaInfoDetailBinding(view);
    }
}
