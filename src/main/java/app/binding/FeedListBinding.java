/*
 * Binds layout_feed_list_item to fifteen typed view fields plus its RelativeLayout root. Callers
 * get an instance from inflate, which creates the layout and may attach it, or from bind on a view
 * they already have; both paths run the same ordered checks. bind looks up each ID in turn under
 * the root and stops at the first one that is missing, throwing with its resource name. No field
 * aliases the root: every field comes from a child lookup, and the root is cast only once all
 * fifteen are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.ShadowContainerView;

import resource.R;

public final class FeedListBinding implements ViewBinding {
    /**
     * Reachable only through getRoot. bind sets it by casting the inflated view to RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final LinearLayout infoLayout;

    public final ShadowContainerView shadowContainer;

    public final RelativeLayout topContainer;

    public final RelativeLayout bottomContainer;

    /**
     * A plain androidx RecyclerView, whereas the other bindings in this package type their lists
     * as BaseRecyclerView. Code shared across them can only rely on the RecyclerView API.
     */
    public final RecyclerView recyclerView;

    /**
     * Found by ID like the others. bind does not check how it is nested relative to recyclerView.
     */
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Typed only as View, so a view of any class may carry the feed_divider ID without breaking
     * bind.
     */
    public final View dividerView;

    /**
     * The five FontTextView fields are all required. bind checks them last, after every image and
     * container.
     */
    public final FontTextView titleText;

    public final FontTextView subtitleText;

    public final FontTextView timeText;

    public final FontTextView countText;

    public final FontTextView actionText;

    /**
     * Private, so every instance comes from bind with all fifteen views non-null. The constructor
     * only copies references.
     */
    private FeedListBinding(RelativeLayout rootView, ImageView firstImage,
            ImageView secondImage, ImageView thirdImage,
            LinearLayout infoLayout, ShadowContainerView shadowContainer,
            RelativeLayout topContainer, RelativeLayout bottomContainer,
            RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
            View dividerView, FontTextView titleText,
            FontTextView subtitleText, FontTextView timeText,
            FontTextView countText, FontTextView actionText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.infoLayout = infoLayout;
        this.shadowContainer = shadowContainer;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.actionText = actionText;
    }

    /**
     * Narrows getRoot() to RelativeLayout as a covariant override of ViewBinding.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the view has no parent and stays detached.
     */
    public static FeedListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because addView is
     * then called on it.
     */
    public static FeedListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the item's own root for bind rather than
        // parent, while parent still supplies layout params.
        View root = inflater.inflate(R.layout.layout_feed_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeedListBinding bind(View rootView) {
        // Holds the ID of the current lookup, so the failure path names the first missing view.
        int id;
        id = R.id.feed_first_image;
        // findChildViewById returns null instead of throwing when no descendant has the ID. That
        // null is what each nested if tests.
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = R.id.feed_second_image;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                id = R.id.feed_third_image;
                ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
                if (thirdImage != null) {
                    id = R.id.feed_info_layout;
                    LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                    if (infoLayout != null) {
                        id = R.id.feed_shadow_container;
                        ShadowContainerView shadowContainer = ViewBindings.findChildViewById(rootView, id);
                        if (shadowContainer != null) {
                            id = R.id.feed_top_container;
                            RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
                            if (topContainer != null) {
                                id = R.id.feed_bottom_container;
                                RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
                                if (bottomContainer != null) {
                                    id = R.id.feed_recycler_view;
                                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                    if (recyclerView != null) {
                                        id = R.id.feed_refresh_layout;
                                        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (refreshLayout != null) {
                                            id = R.id.feed_divider;
                                            // The result is not narrowed, so this check passes for
                                            // any view class with feed_divider.
                                            View dividerView = ViewBindings.findChildViewById(rootView, id);
                                            if (dividerView != null) {
                                                id = R.id.feed_title_text;
                                                FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                if (titleText != null) {
                                                    id = R.id.feed_subtitle_text;
                                                    FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                    if (subtitleText != null) {
                                                        id = R.id.feed_time_text;
                                                        FontTextView timeText = ViewBindings.findChildViewById(rootView, id);
                                                        if (timeText != null) {
                                                            id = R.id.feed_count_text;
                                                            FontTextView countText = ViewBindings.findChildViewById(rootView, id);
                                                            if (countText != null) {
                                                                id = R.id.feed_action_text;
                                                                FontTextView actionText = ViewBindings.findChildViewById(rootView, id);
                                                                if (actionText != null) {
                                                                    // Runs only after all fifteen checks pass. The
                                                                    // RelativeLayout cast comes last, so a root of the
                                                                    // wrong type surfaces as ClassCastException rather
                                                                    // than as the missing-view message.
                                                                    return new FeedListBinding((RelativeLayout) rootView, firstImage, secondImage, thirdImage, infoLayout, shadowContainer, topContainer, bottomContainer, recyclerView, refreshLayout, dividerView, titleText, subtitleText, timeText, countText, actionText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if only feed_time_text is absent, the chain ends at its null check with id
        // equal to R.id.feed_time_text. The message names that view, and feed_count_text and
        // feed_action_text are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        // The message gives the full resource name, so the missing view can be located in
        // layout_feed_list_item directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
