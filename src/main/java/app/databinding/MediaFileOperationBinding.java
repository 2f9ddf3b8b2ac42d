/*
 * Wraps the media_file_operation layout, resolving its five buttons by ID once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;
import com.all.social.video.downloader.R;

/** Binding of media_file_operation.xml, as the data-binding compiler writes it. */
public class MediaFileOperationBinding extends ViewDataBinding {
    public final Button deleteFile, mediaInfo, openPlayer, openSource, shareMedia;

    private MediaFileOperationBinding(View root) {
        super(root);
        // All five fields are Buttons, so each ID must hold a Button or its assignment throws
        // ClassCastException.
        deleteFile = Views.find(root, R.id.delete_file);
        mediaInfo = Views.find(root, R.id.media_info);
        openPlayer = Views.find(root, R.id.open_player);
        openSource = Views.find(root, R.id.open_source);
        shareMedia = Views.find(root, R.id.share_media);
    }

    public static MediaFileOperationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent for its layout params but attached only when
        // attachToParent is true.
        return bind(Views.inflate(inflater, R.layout.media_file_operation, parent, attachToParent));
    }

    public static MediaFileOperationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MediaFileOperationBinding bind(View view) {
        // bind takes a view already inflated from this layout.
        return new MediaFileOperationBinding(view);
    }
}
