/*
 * Binds the club_mine layout: a RelativeLayout root holding two icons, a header container, a
 * nested scroll view, a recycler view and a swipe-refresh layout. inflate builds the layout
 * detached, adds it to the parent when asked, then passes it to bind. bind finds the six children
 * in a fixed order and throws, naming the first one that is absent. The views are stored in final
 * public fields for screen code to use, and the root is reached through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velreren.video.child.elrenia.view.ClubMineHeaderContainer;
import com.velreren.video.child.baseview.BaseRecyclerView;

import com.velreren.video.child.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ClubMineBinding implements ViewBinding {
    private final RelativeLayout root;

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
    public final ClubMineHeaderContainer headerContainer;
    public final ImageView topIcon;
    public final ImageView bottomIcon;
    public final NestedScrollView scrollView;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Parameters run top icon, header, bottom icon, scroll view, recycler, refresh layout; this is
     * the order bind uses, not the order the fields are declared.
     */
    private ClubMineBinding(RelativeLayout root, ImageView imageView, ClubMineHeaderContainer clubMineHeaderContainer, ImageView imageView2, NestedScrollView nestedScrollView, BaseRecyclerView baseRecyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.root = root;
        this.topIcon = imageView;
        this.headerContainer = clubMineHeaderContainer;
        this.bottomIcon = imageView2;
        this.scrollView = nestedScrollView;
        this.recyclerView = baseRecyclerView;
        this.refreshLayout = swipeRefreshLayout;
    }

    /**
     * id is updated before each search, so the failure message names the view whose lookup
     * returned null. The root itself is cast rather than searched, so it must be a RelativeLayout.
     */
    public static ClubMineBinding bind(View view) {
        int id = R.id.club_top_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.club_header_container;
            ClubMineHeaderContainer clubMineHeaderContainer = (ClubMineHeaderContainer) ViewBindings.findChildViewById(view, id);
            if (clubMineHeaderContainer != null) {
                id = R.id.club_bottom_icon;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = R.id.club_scroll_view;
                    NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                    if (nestedScrollView != null) {
                        id = R.id.club_recycler_view;
                        BaseRecyclerView baseRecyclerView = (BaseRecyclerView) ViewBindings.findChildViewById(view, id);
                        if (baseRecyclerView != null) {
                            id = R.id.club_refresh_layout;
                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
                            if (swipeRefreshLayout != null) {
                                return new ClubMineBinding((RelativeLayout) view, imageView, clubMineHeaderContainer, imageView2, nestedScrollView, baseRecyclerView, swipeRefreshLayout);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * When attach is true, parent must be non-null. The root is inflated against parent only to
     * get layout params, and is added to parent solely through addView here.
     */
    public static ClubMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View inflate = inflater.inflate(R.layout.club_mine, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
}
