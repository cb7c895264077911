/*
 * Binds the striped_progress layout, whose root must be a ConstraintLayout, to typed fields. These
 * cover a cover icon, a dimming view, an animated image view, a striped progress view and an info
 * block with name, duration, rating and status texts. bind checks the IDs in a fixed order and
 * throws a NullPointerException naming the first missing one. Both inflate overloads inflate the
 * layout detached and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.teldetix.video.cartoon.view.VideoDownloadStripedProgressView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.WebPAnimImageView;

import com.velreren.video.child.R;

public final class StripedProgressBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * From R.id.icon_image; each lookup searches only under this binding's root, so other layouts
     * using that ID do not affect it.
     */
    public final ImageView coverIcon;
    /**
     * Typed as View from dim_view, so any view class is accepted.
     */
    public final View dimView;
    /**
     * animView and progressView are custom view types; the views under anim_view and progress_view
     * must be those classes or subclasses, or the assignment in bind throws ClassCastException.
     */
    public final WebPAnimImageView animView;
    public final VideoDownloadStripedProgressView progressView;
    /**
     * From info_layout; the four text fields follow in the order name_text, duration_text,
     * rating_text, status_text.
     */
    public final LinearLayout infoLayout;
    public final FontTextView nameText;
    public final FontTextView durationText;
    public final FontTextView ratingText;
    public final FontTextView statusText;

    private StripedProgressBinding(
            ConstraintLayout root,
            ImageView coverIcon,
            View dimView,
            WebPAnimImageView animView,
            VideoDownloadStripedProgressView progressView,
            LinearLayout infoLayout,
            FontTextView nameText,
            FontTextView durationText,
            FontTextView ratingText,
            FontTextView statusText
    ) {
        this.root = root;
        this.coverIcon = coverIcon;
        this.dimView = dimView;
        this.animView = animView;
        this.progressView = progressView;
        this.infoLayout = infoLayout;
        this.nameText = nameText;
        this.durationText = durationText;
        this.ratingText = ratingText;
        this.statusText = statusText;
    }

    /**
     * Binds the provided view.
     *
     * @throws NullPointerException When this binding finds any missing mandatory view.
     */
    @NonNull
    public static StripedProgressBinding bind(@NonNull View view) {
        // id names the lookup in progress, so the throw reports the first gap; for example, with
        // everything present up to rating_text but no status_text, id is R.id.status_text.
        int id = R.id.icon_image;
        ImageView coverIconView = ViewBindings.findChildViewById(view, id);
        if (coverIconView != null) {
            id = R.id.dim_view;
            View dimViewView = ViewBindings.findChildViewById(view, id);
            if (dimViewView != null) {
                id = R.id.anim_view;
                WebPAnimImageView animViewView = ViewBindings.findChildViewById(view, id);
                if (animViewView != null) {
                    id = R.id.progress_view;
                    VideoDownloadStripedProgressView progressViewView = ViewBindings.findChildViewById(view, id);
                    if (progressViewView != null) {
                        id = R.id.info_layout;
                        LinearLayout infoLayoutView = ViewBindings.findChildViewById(view, id);
                        if (infoLayoutView != null) {
                            id = R.id.name_text;
                            FontTextView nameTextView = ViewBindings.findChildViewById(view, id);
                            if (nameTextView != null) {
                                id = R.id.duration_text;
                                FontTextView durationTextView = ViewBindings.findChildViewById(view, id);
                                if (durationTextView != null) {
                                    id = R.id.rating_text;
                                    FontTextView ratingTextView = ViewBindings.findChildViewById(view, id);
                                    if (ratingTextView != null) {
                                        id = R.id.status_text;
                                        FontTextView statusTextView = ViewBindings.findChildViewById(view, id);
                                        if (statusTextView != null) {
                                            // The root cast runs only after all nine children are
                                            // found, so a missing child is reported before a wrong
                                            // root type.
                                            return new StripedProgressBinding((ConstraintLayout) view, coverIconView, dimViewView, animViewView, progressViewView, infoLayoutView, nameTextView, durationTextView, ratingTextView, statusTextView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing ID into its full package:type/entry name, so the
        // message carries a readable ID.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StripedProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StripedProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent for layout params without attaching; a true attachToParent needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.striped_progress, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
