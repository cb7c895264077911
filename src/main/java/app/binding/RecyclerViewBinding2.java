/*
 * Binds a layout whose only required view is a BaseRecyclerView found by ID. inflateInto attaches
 * the layout to a non-null parent and binds the parent, so getRoot returns that parent. bind alone
 * works on any view that contains the recycler view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;

import com.velreren.video.child.R;

public final class RecyclerViewBinding2 implements ViewBinding {
    private final View root;
    public final BaseRecyclerView recyclerView;

    private RecyclerViewBinding2(View root, BaseRecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    // Inflates the layout directly into the parent and binds it.
    public static RecyclerViewBinding2 inflateInto(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // inflate with a parent attaches the views and returns the parent, hence bind is called on
        // the parent and not on an inflated child.
        inflater.inflate(R.layout.layout_recycler_view, parent);
        return bind(parent);
    }

    public static RecyclerViewBinding2 bind(View view) {
        int id = R.id.recycler_view;
        BaseRecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            // The message appends the full resource name of recycler_view, so a layout lacking it
            // fails with that name.
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }
        return new RecyclerViewBinding2(view, recyclerView);
    }
}
