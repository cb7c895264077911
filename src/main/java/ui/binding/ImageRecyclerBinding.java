/*
 * Binds the image_recycler layout: inflate creates the tree and bind finds a header
 * FrescoImageView and a RecyclerView beneath a RelativeLayout root. The root is stored twice, as
 * root and as container, so both fields refer to one view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class ImageRecyclerBinding implements ViewBinding {
    public final RelativeLayout container;

    public final FrescoImageView image;

    private final RelativeLayout root;

    public final RecyclerView recyclerView;

    private ImageRecyclerBinding(final RelativeLayout root, final RelativeLayout container, final FrescoImageView image, final RecyclerView recyclerView) {
        this.root = root;
        this.container = container;
        this.image = image;
        this.recyclerView = recyclerView;
    }

    public static ImageRecyclerBinding bind(final View view) {
        final int missingId;
        // This cast runs before any lookup, so a root of another type throws ClassCastException
        // even when both children exist, and no missing-view message is produced.
        final RelativeLayout relativeLayout = (RelativeLayout) view;
        // Lookup order decides which id is reported: a missing header image is named even if
        // recycler_list is also absent.
        final FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.recycler_header_image);
        if (frescoImageView == null) {
            missingId = R.id.recycler_header_image;
        } else {
            final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_list);
            if (recyclerView == null) {
                missingId = R.id.recycler_list;
            } else {
                return new ImageRecyclerBinding(relativeLayout, relativeLayout, frescoImageView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static ImageRecyclerBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // The parent supplies layout params only; when b is true the view is attached with
        // addView, which needs a non-null parent.
        final View inflate = layoutInflater.inflate(R.layout.image_recycler, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
