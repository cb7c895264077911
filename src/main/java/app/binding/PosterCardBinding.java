/*
 * Binds the poster card layout, whose root must be a ConstraintLayout, to six child views. inflate
 * creates the view from the layout, adds it to the parent when asked, and binds it. bind can also
 * wrap an existing view, checking ids in order and failing at the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class PosterCardBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final FrescoImageView posterImage;
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;
    /**
     * Kept as a plain View, so a view of any class at the card divider id satisfies the lookup.
     */
    public final View divider;
    public final ImageView iconImage;
    public final FontTextView titleText;

    private PosterCardBinding(
            ConstraintLayout root,
            FrescoImageView posterImage,
            FrameLayout topFrame,
            FrameLayout bottomFrame,
            View divider,
            ImageView iconImage,
            FontTextView titleText
    ) {
        this.root = root;
        this.posterImage = posterImage;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.divider = divider;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    /**
     * All six lookups run before the root cast at the end, so a root of the wrong class is
     * reported as ClassCastException only after every id has been found.
     */
    public static PosterCardBinding bind(View view) {
        int id;

        id = R.id.card_poster_image;
        FrescoImageView posterImage = ViewBindings.findChildViewById(view, id);
        if (posterImage == null) {
            throw missingView(view, id);
        }

        id = R.id.card_top_frame;
        FrameLayout topFrame = ViewBindings.findChildViewById(view, id);
        if (topFrame == null) {
            throw missingView(view, id);
        }

        id = R.id.card_bottom_frame;
        FrameLayout bottomFrame = ViewBindings.findChildViewById(view, id);
        if (bottomFrame == null) {
            throw missingView(view, id);
        }

        id = R.id.card_divider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            throw missingView(view, id);
        }

        id = R.id.card_icon_image;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage == null) {
            throw missingView(view, id);
        }

        id = R.id.card_title_text;
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missingView(view, id);
        }

        return new PosterCardBinding(
                (ConstraintLayout) view,
                posterImage,
                topFrame,
                bottomFrame,
                divider,
                iconImage,
                titleText
        );
    }

    /**
     * The single factory here always takes a parent argument. Passing null with attachToParent
     * false inflates without parent layout params, while true requires a non-null parent for
     * addView.
     */
    public static PosterCardBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent
    ) {
        // Passing false makes inflate return the card root rather than the parent, which bind then
        // casts to ConstraintLayout.
        View view = inflater.inflate(R.layout.poster_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Throws the NullPointerException itself, with the package-qualified resource name of the
     * missing id in the message.
     */
    private static NullPointerException missingView(View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
