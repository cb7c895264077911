/*
 * Binds a list screen whose top-level view is a RelativeLayout holding a loading container, a
 * RecyclerView and a SwipeRefreshLayout. inflate builds the tree and passes it to bind. bind
 * checks the three children in order and throws a NullPointerException naming the first one
 * missing. The root view doubles as the content layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;

public final class RefreshListBinding implements ViewBinding {

    private final RelativeLayout rootLayout;
    public final FrameLayout loadingContainer;
    /**
     * Refers to the same object as rootLayout, because bind passes the root for both constructor
     * arguments.
     */
    public final RelativeLayout contentLayout;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    private RefreshListBinding(
        RelativeLayout rootLayout,
        FrameLayout loadingContainer,
        RelativeLayout contentLayout,
        BaseRecyclerView recyclerView,
        SwipeRefreshLayout refreshLayout
    ) {
        this.rootLayout = rootLayout;
        this.loadingContainer = loadingContainer;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    /**
     * loadingId starts as the loading container's id and is replaced by whichever later id turns
     * out missing.
     */
    public static RefreshListBinding bind(View view) {
        int loadingId = 2131365034;
        FrameLayout loadingContainer = (FrameLayout) ViewBindings.findChildViewById(view, loadingId);
        if (loadingContainer != null) {
            // The root is cast as soon as the loading container is found, before the other
            // lookups. A top-level view that is not a RelativeLayout throws ClassCastException
            // even if the list views are missing.
            RelativeLayout root = (RelativeLayout) view;
            int recyclerId = 2131367977;
            BaseRecyclerView recyclerView = (BaseRecyclerView) ViewBindings.findChildViewById(view, recyclerId);
            if (recyclerView != null) {
                int refreshId = 2131368543;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, refreshId);
                if (refreshLayout != null) {
                    // root goes in twice, once as rootLayout and once as contentLayout.
                    return new RefreshListBinding(root, loadingContainer, root, recyclerView, refreshLayout);
                }
                // Example: a layout without the refresh view records refreshId, and the message
                // names that resource.
                loadingId = refreshId;
            } else {
                loadingId = recyclerId;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(loadingId)));
    }

    /**
     * The only inflate variant here. attachToRoot is fixed at false so the returned root can be
     * bound, and attaching is done with addView when asked, which needs a non-null parent.
     */
    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131559411, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
