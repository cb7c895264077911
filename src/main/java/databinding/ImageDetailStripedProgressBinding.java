package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.WebPAnimImageView;

import org.teldetix.video.cartoon.view.VideoDownloadStripedProgressView;

/**
 * Binding for the generating state of the AI picture preview: the floating animation, the striped
 * progress bar and the progress text under it, all required.
 */
public final class ImageDetailStripedProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebPAnimImageView animView;

    @NonNull
    public final VideoDownloadStripedProgressView progressView;

    @NonNull
    public final FontTextView subtitleView;

    private ImageDetailStripedProgressBinding(@NonNull LinearLayout rootView,
            @NonNull WebPAnimImageView animView,
            @NonNull VideoDownloadStripedProgressView progressView,
            @NonNull FontTextView subtitleView) {
        this.rootView = rootView;
        this.animView = animView;
        this.progressView = progressView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageDetailStripedProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageDetailStripedProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_detail_striped_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageDetailStripedProgressBinding bind(@NonNull View view) {
        int id = R.id.anim_view;
        WebPAnimImageView animView = ViewBindings.findChildViewById(view, id);
        if (animView != null) {
            id = R.id.progress_view;
            VideoDownloadStripedProgressView progressView = ViewBindings.findChildViewById(view, id);
            if (progressView != null) {
                id = R.id.subtitle_view;
                FontTextView subtitleView = ViewBindings.findChildViewById(view, id);
                if (subtitleView != null) {
                    return new ImageDetailStripedProgressBinding((LinearLayout) view, animView,
                            progressView, subtitleView);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
