/*
 * Wraps an already inflated card view so its image, caption and container children can be used as
 * typed fields instead of repeated id lookups. The only entry point is bind, which looks up each
 * child by an id from ViewIds. It throws a NullPointerException naming the first id it cannot
 * find, then casts the root and builds the immutable holder. There is no inflate method, so the
 * caller must supply a view whose root is a LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;

import t10.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once by the private constructor, so a binding stays tied to the
 * view tree it was built from; binding a different view means calling bind again.
 */
public final class CardImageBinding implements ViewBinding {
    private final LinearLayout root;
    public final FrescoImageView firstImage;
    public final FrescoImageView secondImage;
    public final FrameLayout container;
    public final TextView captionOne;
    public final FrescoImageView thumbnail;
    public final FrescoImageView badge;
    public final TextView captionTwo;

    private CardImageBinding(LinearLayout root, FrescoImageView firstImage, FrescoImageView secondImage, FrameLayout container, TextView captionOne, FrescoImageView thumbnail, FrescoImageView badge, TextView captionTwo) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.container = container;
        this.captionOne = captionOne;
        this.thumbnail = thumbnail;
        this.badge = badge;
        this.captionTwo = captionTwo;
    }

    /**
     * Lookups run in a fixed order, from first_image to caption_two. If several children are
     * absent, only the first one in this sequence is named in the exception. When bind returns,
     * every public field is non-null.
     */
    public static CardImageBinding bind(View rootView) {
        final int id_first_image = ViewIds.first_image;
        // findChildViewById returns null when no descendant carries the id. The assignment casts
        // whatever it finds, so a child with the right id but the wrong class throws
        // ClassCastException rather than the NullPointerException below.
        FrescoImageView firstImage = ViewBindings.findChildViewById(rootView, id_first_image);
        if (firstImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_first_image));
        }
        final int id_second_image = ViewIds.second_image;
        FrescoImageView secondImage = ViewBindings.findChildViewById(rootView, id_second_image);
        if (secondImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_second_image));
        }
        final int id_card_container = ViewIds.card_container;
        FrameLayout container = ViewBindings.findChildViewById(rootView, id_card_container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_card_container));
        }
        final int id_caption_one = ViewIds.caption_one;
        TextView captionOne = ViewBindings.findChildViewById(rootView, id_caption_one);
        if (captionOne == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_caption_one));
        }
        final int id_thumbnail = ViewIds.thumbnail;
        FrescoImageView thumbnail = ViewBindings.findChildViewById(rootView, id_thumbnail);
        if (thumbnail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_thumbnail));
        }
        final int id_card_badge = ViewIds.card_badge;
        FrescoImageView badge = ViewBindings.findChildViewById(rootView, id_card_badge);
        if (badge == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_card_badge));
        }
        final int id_caption_two = ViewIds.caption_two;
        TextView captionTwo = ViewBindings.findChildViewById(rootView, id_caption_two);
        if (captionTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_caption_two));
        }
        // The root is cast only after all seven lookups succeed. A view with every id present but
        // a root that is not a LinearLayout therefore fails here with ClassCastException.
        return new CardImageBinding((LinearLayout)rootView, firstImage, secondImage, container, captionOne, thumbnail, badge, captionTwo);
    }

    /**
     * Returns the same view that was passed to bind, typed as LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

}
