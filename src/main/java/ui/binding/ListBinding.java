/*
 * Binds the list layout, a ConstraintLayout root with a RecyclerView and a FontTextView. inflate
 * creates the view and bind resolves the two children, or throws a NullPointerException that names
 * the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ListBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final RecyclerView recyclerView;

    public final FontTextView titleText;

    private ListBinding(final ConstraintLayout root, final RecyclerView recyclerView, final FontTextView titleText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    public static ListBinding bind(final View view) {
        final int missingId;
        final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list_recycler);
        if (recyclerView == null) {
            missingId = R.id.list_recycler;
        } else {
            // The title is found by label_text, the same id DetailBinding uses for its tag text,
            // not by a list_ id.
            final FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, R.id.label_text);
            if (fontTextView == null) {
                missingId = R.id.label_text;
            } else {
                // The cast comes last, so a root of another type surfaces as a ClassCastException
                // only after both lookups succeed.
                return new ListBinding((ConstraintLayout) view, recyclerView, fontTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static ListBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // bind runs on the inflated view; when b is true the view is also added to the parent,
        // which must then be non-null.
        final View inflate = layoutInflater.inflate(R.layout.list, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
