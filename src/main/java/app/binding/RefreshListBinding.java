/*
 * Binds the refresh_list layout, whose root must be a RelativeLayout, to typed fields for three
 * poster images, an empty-state layout, a content layout holding a list with swipe-to-refresh, and
 * a hint text. bind looks the IDs up in a fixed order and stops at the first missing one, throwing
 * a NullPointerException that names it. Both inflate overloads inflate the layout detached and
 * pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class RefreshListBinding implements ViewBinding {
    private final RelativeLayout root;

    /**
     * The fields carry no nullness annotations, but bind passes only views it has checked for
     * null, so every field is set. posterOne is resolved from R.id.icon_image, not from a
     * poster-specific ID; each lookup searches only under this root, so other layouts using
     * icon_image do not interfere.
     */
    public final FrescoImageView posterOne;
    public final FrescoImageView posterTwo;
    public final FrescoImageView posterThree;
    public final LinearLayout emptyLayout;
    /**
     * From refresh_content_layout.
     */
    public final RelativeLayout contentLayout;
    /**
     * From refresh_recycler_view; refreshLayout comes from refresh_layout and must be a
     * SwipeRefreshLayout or a subclass, or the assignment in bind throws ClassCastException.
     */
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final FontTextView hintText;

    private RefreshListBinding(
            RelativeLayout root,
            FrescoImageView posterOne,
            FrescoImageView posterTwo,
            FrescoImageView posterThree,
            LinearLayout emptyLayout,
            RelativeLayout contentLayout,
            RecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout,
            FontTextView hintText
    ) {
        this.root = root;
        this.posterOne = posterOne;
        this.posterTwo = posterTwo;
        this.posterThree = posterThree;
        this.emptyLayout = emptyLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.hintText = hintText;
    }

    /**
     * Binds the provided view.
     *
     * @throws NullPointerException When this binding finds any missing mandatory view.
     */
    @NonNull
    public static RefreshListBinding bind(@NonNull View view) {
        // id tracks the current lookup so the final throw names the first missing ID; for example,
        // with the first two poster views present but no poster_three, id is R.id.poster_three
        // when the throw runs.
        int id = R.id.icon_image;
        FrescoImageView posterOneView = ViewBindings.findChildViewById(view, id);
        if (posterOneView != null) {
            id = R.id.poster_two;
            FrescoImageView posterTwoView = ViewBindings.findChildViewById(view, id);
            if (posterTwoView != null) {
                id = R.id.poster_three;
                FrescoImageView posterThreeView = ViewBindings.findChildViewById(view, id);
                if (posterThreeView != null) {
                    id = R.id.empty_layout;
                    LinearLayout emptyLayoutView = ViewBindings.findChildViewById(view, id);
                    if (emptyLayoutView != null) {
                        id = R.id.refresh_content_layout;
                        RelativeLayout contentLayoutView = ViewBindings.findChildViewById(view, id);
                        if (contentLayoutView != null) {
                            id = R.id.refresh_recycler_view;
                            RecyclerView recyclerViewView = ViewBindings.findChildViewById(view, id);
                            if (recyclerViewView != null) {
                                id = R.id.refresh_layout;
                                SwipeRefreshLayout refreshLayoutView = ViewBindings.findChildViewById(view, id);
                                if (refreshLayoutView != null) {
                                    id = R.id.hint_text;
                                    FontTextView hintTextView = ViewBindings.findChildViewById(view, id);
                                    if (hintTextView != null) {
                                        // The root cast happens only after every child is found,
                                        // so a layout with a missing child reports that child
                                        // before any wrong root type is noticed.
                                        return new RefreshListBinding((RelativeLayout) view, posterOneView, posterTwoView, posterThreeView, emptyLayoutView, contentLayoutView, recyclerViewView, refreshLayoutView, hintTextView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the failing ID to its full package:type/entry name for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent only to get layout params, without attaching; a true attachToParent
        // needs a non-null parent.
        View view = inflater.inflate(R.layout.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
