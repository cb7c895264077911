/*
 * Binds a poster item whose FrameLayout root holds a single FrescoImageView, found through
 * poster_item_poster_image. inflate inflates poster_item_2, optionally attaches it, and passes the
 * root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

public final class PosterItemBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrescoImageView posterImage;

    private PosterItemBinding2(@NonNull FrameLayout frameLayout, @NonNull FrescoImageView frescoImageView) {
        this.rootView = frameLayout;
        this.posterImage = frescoImageView;
    }

    @NonNull
    public static PosterItemBinding2 bind(@NonNull View view) {
        // With only one lookup, a thrown message always names R.id.poster_item_poster_image.
        int i = R.id.poster_item_poster_image;
        FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, i);
        if (frescoImageView != null) {
            return new PosterItemBinding2((FrameLayout) view, frescoImageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * viewGroup must be non-null when attachToParent is true, because addView is called on it.
     * Inflation uses attachToRoot false, so the conditional addView is the only attach.
     */
    @NonNull
    public static PosterItemBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.poster_item_2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
