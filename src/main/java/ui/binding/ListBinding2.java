/*
 * Inflates the layout identified by ResourceIds.list and binds its single recycler view. bind
 * needs a LinearLayout root with a recycler_view child somewhere beneath it; otherwise it throws,
 * naming recycler_view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class ListBinding2 implements ViewBinding {
    private final LinearLayout root;
    public final RecyclerView recyclerView;

    private ListBinding2(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static ListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout id comes from ResourceIds rather than R.layout. Inflating unattached returns
        // that layout's root for bind.
        View root = inflater.inflate(ResourceIds.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListBinding2 bind(View view) {
        // With only one required child there is no failure id to track, so the missing name is
        // fixed in the throw below.
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
        if (recyclerView != null) {
            return new ListBinding2((LinearLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.recycler_view));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
