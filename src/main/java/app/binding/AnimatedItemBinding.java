/*
 * Holds typed references to the views of an animated list item that sits under a RelativeLayout
 * root. The static bind method looks up each required child by ID in a fixed order. If every
 * lookup succeeds, it hands the views to the private constructor; otherwise it throws, naming the
 * first ID it could not find. The caller inflates the layout and passes its root to bind, and
 * getRoot later returns that same root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class AnimatedItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind sets it to the view it was given, cast to RelativeLayout, so a
     * root of any other type fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final FrescoImageView thumbnailImage;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final FontTextView durationText;

    @NonNull
    public final ImageView closeIcon;

    /**
     * Only bind calls this private constructor, and only after every lookup has returned non-null,
     * so each final field is assigned once from a non-null argument.
     */
    private AnimatedItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2,
                              @NonNull ImageView imageView, @NonNull LottieAnimationView lottieAnimationView,
                              @NonNull FrescoImageView frescoImageView, @NonNull RelativeLayout relativeLayout3,
                              @NonNull FontTextView fontTextView, @NonNull ImageView imageView2) {
        this.rootView = relativeLayout;
        this.containerLayout = relativeLayout2;
        this.playIcon = imageView;
        this.loadingAnimation = lottieAnimationView;
        this.thumbnailImage = frescoImageView;
        this.overlayLayout = relativeLayout3;
        this.durationText = fontTextView;
        this.closeIcon = imageView2;
    }

    @NonNull
    public static AnimatedItemBinding bind(@NonNull View view) {
        // i always holds the ID being looked up, so when a lookup returns null the throw at the
        // end reports that ID. For example, a missing play icon leaves i at
        // R.id.animated_item_play_icon, after the container lookup has already passed.
        int i = R.id.animated_item_container_layout;
        // findChildViewById searches below view rather than view itself and returns null when no
        // descendant has the ID. That null sends control past every remaining if to the throw.
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
        if (relativeLayout != null) {
            i = R.id.animated_item_play_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.animated_item_loading_animation;
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, i);
                if (lottieAnimationView != null) {
                    i = R.id.animated_item_thumbnail_image;
                    FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, i);
                    if (frescoImageView != null) {
                        // The root is cast here instead of being looked up, because the root is
                        // view itself. The cast does not touch i, so a failure on the next lookup
                        // still reports the duration text ID.
                        RelativeLayout relativeLayout2 = (RelativeLayout) view;
                        i = R.id.animated_item_duration_text;
                        FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, i);
                        if (fontTextView != null) {
                            i = R.id.animated_item_close_icon;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView2 != null) {
                                return new AnimatedItemBinding(relativeLayout2, relativeLayout, imageView,
                                    lottieAnimationView, frescoImageView, relativeLayout2, fontTextView, imageView2);
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup above returned null. getResourceName turns the numeric ID in
        // i into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
