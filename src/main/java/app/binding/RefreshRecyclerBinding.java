/*
 * Binds a RelativeLayout page with left and right icons, a BaseRecyclerView and a
 * SwipeRefreshLayout. The inflate overloads create the layout detached, optionally add it to a
 * parent, and pass it to bind. bind looks up the four children in order and throws, naming the
 * first missing ID. The root is cast only after all lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;

import com.velreren.video.child.R;

public final class RefreshRecyclerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    /**
     * The lookup's generic return takes this type from the variable it is assigned to, so a view
     * of another type under refreshRecyclerView fails with ClassCastException.
     */
    @NonNull
    public final BaseRecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    private RefreshRecyclerBinding(
        @NonNull RelativeLayout rootView,
        @NonNull ImageView leftIcon,
        @NonNull ImageView rightIcon,
        @NonNull BaseRecyclerView recyclerView,
        @NonNull SwipeRefreshLayout refreshLayout
    ) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshRecyclerBinding bind(@NonNull View view) {
        // The left icon is looked up under R.id.backIcon, the same ID ClubHomeTabBinding uses
        // for its back icon.
        int id = R.id.backIcon;
        // As with the other lookups, id is advanced before each search, so the throw names the
        // first view not found; with refreshLayout missing, for instance, the message names
        // R.id.refreshLayout.
        ImageView leftIcon = ViewBindings.findChildViewById(view, id);
        if (leftIcon != null) {
            id = R.id.refreshRightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(view, id);
            if (rightIcon != null) {
                id = R.id.refreshRecyclerView;
                BaseRecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.refreshLayout;
                    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
                    if (refreshLayout != null) {
                        // The cast of the bound view to RelativeLayout runs only when all four
                        // children exist.
                        return new RefreshRecyclerBinding(
                            (RelativeLayout) view, leftIcon, rightIcon,
                            recyclerView, refreshLayout
                        );
                    }
                }
            }
        }
        // Resolves the failing numeric id to its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshRecyclerBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated detached so that bind gets the page root; addView then attaches it and requires
        // a non-null root.
        View view = inflater.inflate(R.layout.refreshRecyclerPage, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
