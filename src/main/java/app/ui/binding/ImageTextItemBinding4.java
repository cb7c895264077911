/*
 * Binds an image-and-text item whose root ConstraintLayout also serves as its content layout,
 * exposing one FrescoImageView and one TextView found beneath it. bind needs only two lookups.
 * inflate creates the layout detached, optionally attaches it, and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.imageloader.FrescoImageView;

public final class ImageTextItemBinding4 implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrescoImageView imageView;

    @NonNull
    public final TextView titleText;

    private ImageTextItemBinding4(@NonNull ConstraintLayout root,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull FrescoImageView imageView,
                                  @NonNull TextView titleText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextItemBinding4 bind(@NonNull View view) {
        // The root itself is used as contentLayout, so no lookup is made for it, and root and
        // contentLayout end up as the same object. A view that is not a ConstraintLayout fails
        // this cast before any child is searched.
        ConstraintLayout contentLayout = (ConstraintLayout) view;
        int id = R.id.imageView;
        FrescoImageView imageView = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageView);
        if (imageView != null) {
            // The text view is looked up under R.id.subtitleText but stored in titleText. This
            // pairing with the layout id must be kept if either side is renamed.
            id = R.id.subtitleText;
            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.subtitleText);
            if (titleText != null) {
                return new ImageTextItemBinding4(contentLayout, contentLayout, imageView, titleText);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static ImageTextItemBinding4 inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The layout is inflated detached. Attaching through addView needs a non-null parent when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.image_text_item_4, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
