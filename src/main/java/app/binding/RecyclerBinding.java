/*
 * Builds a binding for a layout whose root is itself the RecyclerView, so bind does no child
 * lookups and only casts the root. inflate creates the layout detached, adds it to the parent if
 * asked, and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.R;

public final class RecyclerBinding implements ViewBinding {

    private final RecyclerView root;

    public final RecyclerView recyclerView;

    private RecyclerBinding(
            final RecyclerView root,
            final RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static RecyclerBinding bind(final View rootView) {
        // Without child lookups nothing else touches rootView, and casting null succeeds, so this
        // check keeps bind from returning a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        RecyclerView recyclerView = (RecyclerView) rootView;
        // root and recyclerView hold the same view; a root of another type fails the cast above
        // with ClassCastException.
        return new RecyclerBinding(recyclerView, recyclerView);
    }

    public static RecyclerBinding inflate(final LayoutInflater inflater,
                                          final ViewGroup parent,
                                          final boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RecyclerView getRoot() {
        return root;
    }
}
