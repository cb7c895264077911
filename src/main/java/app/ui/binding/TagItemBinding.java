/*
 * Binds a RelativeLayout-rooted layout that holds two FrescoImageView images, a LinearLayout, a
 * title text view and an AcgTagView. inflate creates the tree and passes its root to bind. bind
 * resolves the five children by ID in order and builds the binding only when every one is found;
 * otherwise it throws for the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;

public final class TagItemBinding implements androidx.viewbinding.ViewBinding {
    private final RelativeLayout rootView;
    public final FrescoImageView leftImage;
    public final FrescoImageView rightImage;
    public final LinearLayout container;
    public final FontTextView titleText;
    public final AcgTagView tagView;

    private TagItemBinding(
            RelativeLayout rootView,
            FrescoImageView leftImage,
            FrescoImageView rightImage,
            LinearLayout container,
            FontTextView titleText,
            AcgTagView tagView
    ) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.container = container;
        this.titleText = titleText;
        this.tagView = tagView;
    }

    public static TagItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is not asked to attach, so it returns the layout's own root for bind; the
        // parent only contributes layout parameters.
        View view = inflater.inflate(2131559630, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each findChildViewById call searches below view. For example, if the tag view is absent,
     * four lookups succeed and the fifth throws NullPointerException with the resource name. A
     * view of the wrong class fails its cast with ClassCastException.
     */
    public static TagItemBinding bind(View view) {
        int id = 2131364847;
        FrescoImageView leftImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (leftImage == null) {
            throw missing(view, id);
        }

        id = 2131364849;
        FrescoImageView rightImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (rightImage == null) {
            throw missing(view, id);
        }

        id = 2131365340;
        LinearLayout container = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (container == null) {
            throw missing(view, id);
        }

        id = 2131369185;
        FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }

        id = 2131369388;
        AcgTagView tagView = (AcgTagView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tagView == null) {
            throw missing(view, id);
        }

        // The root is cast, not looked up, so the layout must be rooted in a RelativeLayout.
        return new TagItemBinding(
                (RelativeLayout) view,
                leftImage,
                rightImage,
                container,
                titleText,
                tagView
        );
    }

    // Builds the exception for a required child view that was not found.
    private static NullPointerException missing(View view, int id) {
        // Resolves the ID to its resource name; if the ID is unknown to view's Resources, this
        // call throws instead.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
