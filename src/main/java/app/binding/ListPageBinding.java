/*
 * Wraps an inflated list_page layout, whose root must be a LinearLayout, and gives typed
 * references to its four required children. Both inflate overloads inflate the layout detached and
 * pass it to bind. bind looks each ID up in a fixed order and either builds the binding or throws,
 * naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ListPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final NotchBinding includedBinding;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final BaseRecyclerView listView;
    @NonNull
    public final FontTextView emptyText;

    private ListPageBinding(@NonNull LinearLayout root,
            @NonNull NotchBinding includedBinding,
            @NonNull RecyclerView recyclerView,
            @NonNull BaseRecyclerView listView,
            @NonNull FontTextView emptyText) {
        this.root = root;
        this.includedBinding = includedBinding;
        this.recyclerView = recyclerView;
        this.listView = listView;
        this.emptyText = emptyText;
    }

    /**
     * Binds the provided view.
     *
     * @throws NullPointerException When this binding finds any missing mandatory view.
     */
    @NonNull
    public static ListPageBinding bind(@NonNull View view) {
        // id always holds the ID being looked up, so the throw below reports exactly the failed
        // one; for example, a layout lacking recycler_view leaves id at R.id.recycler_view.
        int id = R.id.notch_layout;
        View includedBindingView = ViewBindings.findChildViewById(view, id);
        if (includedBindingView != null) {
            // The notch_layout subtree becomes its own NotchBinding through NotchBinding.bind
            // instead of being stored as a plain view.
            NotchBinding includedBinding = NotchBinding.bind(includedBindingView);
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.list_view;
                BaseRecyclerView listView = ViewBindings.findChildViewById(view, id);
                if (listView != null) {
                    id = R.id.empty_text;
                    FontTextView emptyText = ViewBindings.findChildViewById(view, id);
                    if (emptyText != null) {
                        // The cast needs the layout's top view to be a LinearLayout, otherwise a
                        // ClassCastException is thrown here instead of the missing-view error.
                        return new ListPageBinding((LinearLayout) view, includedBinding, recyclerView, listView, emptyText);
                    }
                }
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the parent shape the root's layout
        // params, while attaching stays under this method's control; a true attachToParent needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.list_page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
