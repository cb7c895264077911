/*
 * Binds a layout whose root is itself the recycler, so there are no children to look up: bind only
 * checks for null and casts. rootView and recyclerView refer to the same BaseRecyclerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.baseview.BaseRecyclerView;

public final class RecyclerBinding implements androidx.viewbinding.ViewBinding {
    private final BaseRecyclerView rootView;

    public final BaseRecyclerView recyclerView;

    private RecyclerBinding(
            BaseRecyclerView rootView,
            BaseRecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131559148, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RecyclerBinding bind(View view) {
        // Needed because casting null succeeds in Java; without this check the binding would hold
        // a null root.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        BaseRecyclerView recyclerView = (BaseRecyclerView) view;
        return new RecyclerBinding(
                recyclerView,
                recyclerView
        );
    }

    @Override
    public BaseRecyclerView getRoot() {
        return rootView;
    }
}
