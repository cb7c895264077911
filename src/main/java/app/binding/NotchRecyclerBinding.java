/*
 * Builds a binding for the notch recycler layout that holds a RecyclerView, a SwipeRefreshLayout
 * and an empty-state FontTextView under a NotchRelativeLayout root. bind casts the root first,
 * then looks up the three children in order and throws for the first missing ID. inflate creates
 * the layout, optionally attaches it, and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

public final class NotchRecyclerBinding implements ViewBinding {

    private final NotchRelativeLayout root;

    /**
     * The root itself, so contentView and getRoot return the same view.
     */
    public final NotchRelativeLayout contentView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final FontTextView emptyText;

    private NotchRecyclerBinding(
            final NotchRelativeLayout root,
            final NotchRelativeLayout contentView,
            final RecyclerView recyclerView,
            final SwipeRefreshLayout refreshLayout,
            final FontTextView emptyText) {
        this.root = root;
        this.contentView = contentView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }

    public static NotchRecyclerBinding bind(final View rootView) {
        // The cast comes before any lookup, so a root of another type throws ClassCastException
        // before any ID is checked.
        NotchRelativeLayout contentView = (NotchRelativeLayout) rootView;
        // id tracks the child being searched so the fall-through can name the missing one; a
        // missing refresh layout leaves id at R.id.refreshLayout.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout != null) {
                id = R.id.emptyText;
                FontTextView emptyText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                if (emptyText != null) {
                    // contentView is passed twice, filling both the root and the contentView
                    // fields with the same view.
                    return new NotchRecyclerBinding(contentView, contentView, recyclerView, refreshLayout, emptyText);
                }
            }
        }
        // getResourceName turns the failing ID into its resource name for the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static NotchRecyclerBinding inflate(final LayoutInflater inflater,
                                               final ViewGroup parent,
                                               final boolean attachToParent) {
        // Inflated detached so bind receives the layout root; attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.notchRecycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return root;
    }
}
