/*
 * Binds a FrameLayout-rooted layout that holds a single RecyclerView. inflate creates the tree,
 * then bind resolves the recycler by ID; a missing recycler aborts with an exception rather than
 * returning a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleRecyclerBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView recycler;

    private SimpleRecyclerBinding(
            FrameLayout rootView,
            RecyclerView recycler
    ) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    public static SimpleRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout root that bind needs;
        // the parent only provides layout parameters.
        View view = inflater.inflate(2131559434, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Unlike RecyclerBinding, the recycler here is a child of the root, found with
     * findChildViewById, and is typed as the library RecyclerView.
     */
    public static SimpleRecyclerBinding bind(View view) {
        int id = 2131368115;
        RecyclerView recycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recycler == null) {
            throw missing(view, id);
        }

        return new SimpleRecyclerBinding(
                (FrameLayout) view,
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
