/*
 * Binds a layout with a FrameLayout root that holds a FrescoImageView and a recycler. inflate
 * builds the tree and passes its root to bind. bind resolves both children by ID and throws on the
 * first one absent, so a returned binding always has both set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;

public final class CoverRecyclerBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout rootView;
    public final FrescoImageView coverImage;
    public final BaseRecyclerView recycler;

    private CoverRecyclerBinding(
            FrameLayout rootView,
            FrescoImageView coverImage,
            BaseRecyclerView recycler
    ) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.recycler = recycler;
    }

    public static CoverRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater: the parent is used only for layout
        // parameters, and the view is added by hand so that bind receives the inflated root.
        View view = inflater.inflate(2131560727, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up the image first, then the recycler. A missing child raises NullPointerException
     * naming its resource, and a child of another type raises ClassCastException.
     */
    public static CoverRecyclerBinding bind(View view) {
        int id = 2131362281;
        FrescoImageView coverImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (coverImage == null) {
            throw missing(view, id);
        }

        id = 2131363121;
        BaseRecyclerView recycler = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recycler == null) {
            throw missing(view, id);
        }

        return new CoverRecyclerBinding(
                (FrameLayout) view,
                coverImage,
                recycler
        );
    }

    // Builds the exception for a required child view that was not found.
    private static NullPointerException missing(View view, int id) {
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
