/*
 * Gives typed access to the poster layout's five required children under a RelativeLayout root: a
 * main image, a title, an inner RelativeLayout, and two further images. inflate produces the tree,
 * attaches it only when asked, and passes the root to bind, which returns the binding only after
 * finding every child.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class PosterBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final FrescoImageView posterImage;
    public final FontTextView posterTitle;
    public final RelativeLayout posterLayout;
    public final FrescoImageView posterMark;
    public final FrescoImageView posterCorner;

    private PosterBinding(RelativeLayout rootView, FrescoImageView posterImage, FontTextView posterTitle,
            RelativeLayout posterLayout, FrescoImageView posterMark, FrescoImageView posterCorner) {
        this.rootView = rootView;
        this.posterImage = posterImage;
        this.posterTitle = posterTitle;
        this.posterLayout = posterLayout;
        this.posterMark = posterMark;
        this.posterCorner = posterCorner;
    }

    /**
     * The lookup order is image, title, layout, mark, corner, and viewId tracks the current one. A
     * layout missing both poster_mark and poster_corner therefore reports only R.id.poster_mark.
     */
    public static PosterBinding bind(View view) {
        int viewId = R.id.poster_image;
        FrescoImageView posterImage = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
        if (posterImage != null) {
            viewId = R.id.poster_title;
            FontTextView posterTitle = (FontTextView) ViewBindings.findChildViewById(view, viewId);
            if (posterTitle != null) {
                viewId = R.id.poster_layout;
                RelativeLayout posterLayout = (RelativeLayout) ViewBindings.findChildViewById(view, viewId);
                if (posterLayout != null) {
                    viewId = R.id.poster_mark;
                    FrescoImageView posterMark = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
                    if (posterMark != null) {
                        viewId = R.id.poster_corner;
                        FrescoImageView posterCorner = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
                        if (posterCorner != null) {
                            // The root is cast to RelativeLayout only here, after all children are
                            // found, so a wrong root type surfaces as ClassCastException only when
                            // every child exists.
                            return new PosterBinding((RelativeLayout) view, posterImage, posterTitle, posterLayout, posterMark, posterCorner);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PosterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout's root rather than the parent.
        // addView attaches it afterwards when requested and needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.poster, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
