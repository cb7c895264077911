/*
 * Binds a list screen made of a LinearLayout root, a recycler list, a horizontal scroller, a
 * SwipeRefreshLayout and a footer row. The root is also exposed as headerLayout. inflate builds
 * the tree and hands it to bind, which casts the root and then resolves each child in order. The
 * first missing child ends binding with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velreren.video.child.baseview.BaseRecyclerView;

public final class ScrollListBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;

    public final SwipeRefreshLayout refreshLayout;

    public final BaseRecyclerView recyclerList;

    public final HorizontalScrollView scrollView;

    public final LinearLayout footerLayout;

    /**
     * This field refers to the root itself, so it and getRoot always return the same view.
     */
    public final LinearLayout headerLayout;

    private ScrollListBinding(LinearLayout rootView,
            SwipeRefreshLayout refreshLayout, BaseRecyclerView recyclerList,
            HorizontalScrollView scrollView, LinearLayout footerLayout,
            LinearLayout headerLayout) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerList = recyclerList;
        this.scrollView = scrollView;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScrollListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation is detached so the root gets parent-derived layout parameters without being
        // attached. The addView step then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(2131559454, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollListBinding bind(View rootView) {
        int id;
        missingId: {
            // Casting the root before any lookup means a root of the wrong class throws
            // ClassCastException immediately, even if every child exists.
            LinearLayout headerLayout = (LinearLayout) rootView;

            id = 2131367977;
            // Each child lookup sets id first, so a break always leaves id on the child that came
            // back null.
            BaseRecyclerView recyclerList = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            id = 2131368072;
            HorizontalScrollView scrollView = (HorizontalScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131368543;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131370004;
            // The footer is the last lookup. A null result here means all earlier children were
            // already found.
            LinearLayout footerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The root appears twice in the constructor call, as rootView and as headerLayout.
            return new ScrollListBinding(headerLayout, refreshLayout, recyclerList,
                    scrollView, footerLayout, headerLayout);
        }
        // getResourceName turns the failing ID into a readable name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
