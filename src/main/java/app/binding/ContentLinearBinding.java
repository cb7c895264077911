/*
 * Binds a layout that holds a single LinearLayout, found by ID, and keeps typed access to it.
 * inflateInto inflates the layout into a parent and then calls bind on that parent, so the parent
 * becomes the binding's root. bind can also be called directly with any view that already contains
 * the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class ContentLinearBinding implements ViewBinding {
    private final View root;
    public final LinearLayout contentLayout;

    private ContentLinearBinding(View root, LinearLayout contentLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }

    // Inflates the layout directly into the parent and binds it.
    public static ContentLinearBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, inflate attaches the new views to it and returns the parent.
        // That is why bind is given the parent rather than a separately inflated root.
        inflater.inflate(R.layout.layout_content_linear, parent);
        return bind(parent);
    }

    public static ContentLinearBinding bind(View view) {
        int id = R.id.content_layout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
        // getResourceName turns the ID into its full resource name, so the exception message names
        // the view, ending in id/content_layout.
        if (contentLayout == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }
        return new ContentLinearBinding(view, contentLayout);
    }
}
