/*
 * Binds layout_fresco_cover_item, whose FrameLayout root also serves as the contentFrame field.
 * bind casts the root first, then checks twelve children under it in order, and throws with the
 * resource name of the first one that is missing. Both inflate overloads end in the same bind
 * call. One of the IDs it reads, tv_label, is also read by SyteVoEventBinding, but into a field
 * with a different name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import resource.R;

public final class FrescoCoverBinding implements ViewBinding {
    /**
     * Same object as contentFrame, because bind passes the cast root for both parameters.
     */
    private final FrameLayout rootView;

    /**
     * Never found by a child lookup: it is the root FrameLayout under a second name.
     */
    public final FrameLayout contentFrame;

    public final AppCompatImageView iconImage;

    public final ImageView badgeImage;

    /**
     * Typed as FrescoImageView, so the view with cover_image must be that class or a subclass, or
     * the assignment throws ClassCastException.
     */
    public final FrescoImageView coverImage;

    public final ImageView playImage;

    public final LinearLayout topLayout;

    public final LinearLayout bottomLayout;

    public final SwipeRefreshLayout refreshLayout;

    public final RelativeLayout emptyLayout;

    public final BaseRecyclerView recyclerView;

    public final FrameLayout overlayFrame;

    public final FontTextView titleText;

    /**
     * Read from tv_label, which SyteVoEventBinding stores as titleText.
     */
    public final FontTextView subtitleText;

    private FrescoCoverBinding(FrameLayout rootView, FrameLayout contentFrame,
            AppCompatImageView iconImage, ImageView badgeImage,
            FrescoImageView coverImage, ImageView playImage,
            LinearLayout topLayout, LinearLayout bottomLayout,
            SwipeRefreshLayout refreshLayout, RelativeLayout emptyLayout,
            BaseRecyclerView recyclerView, FrameLayout overlayFrame,
            FontTextView titleText, FontTextView subtitleText) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.coverImage = coverImage;
        this.playImage = playImage;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.overlayFrame = overlayFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FrescoCoverBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true. The layout is
     * inflated unattached so bind receives its own root, and is added to parent by hand.
     */
    public static FrescoCoverBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_fresco_cover_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FrescoCoverBinding bind(View rootView) {
        int id;
        // The cast runs before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException at once, and the missing-view message is never reached.
        FrameLayout contentFrame = (FrameLayout) rootView;
        id = R.id.cover_icon_image;
        // AppCompatImageView rather than plain ImageView, so the view under cover_icon_image must
        // be that class or a subclass.
        AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = R.id.cover_badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage != null) {
                id = R.id.cover_image;
                FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, id);
                if (coverImage != null) {
                    id = R.id.cover_play_image;
                    ImageView playImage = ViewBindings.findChildViewById(rootView, id);
                    if (playImage != null) {
                        // This lookup uses a shared ID, ll_container, which SyteVoEventBinding
                        // also uses. Renaming it in one layout affects both bindings.
                        id = R.id.ll_container;
                        LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
                        if (topLayout != null) {
                            id = R.id.cover_bottom_layout;
                            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                            if (bottomLayout != null) {
                                id = R.id.cover_refresh_layout;
                                SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                                if (refreshLayout != null) {
                                    id = R.id.cover_empty_layout;
                                    RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (emptyLayout != null) {
                                        id = R.id.cover_recycler_view;
                                        BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                        if (recyclerView != null) {
                                            id = R.id.cover_overlay_frame;
                                            FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
                                            if (overlayFrame != null) {
                                                id = R.id.cover_title_text;
                                                FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                if (titleText != null) {
                                                    id = R.id.tv_label;
                                                    // tv_label is the last check. A layout lacking it
                                                    // fails only after all eleven other lookups succeed.
                                                    FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                    if (subtitleText != null) {
                                                        // contentFrame fills both the rootView and the
                                                        // contentFrame parameters, so getRoot() and the
                                                        // contentFrame field return the same view.
                                                        return new FrescoCoverBinding(contentFrame, contentFrame, iconImage, badgeImage, coverImage, playImage, topLayout, bottomLayout, refreshLayout, emptyLayout, recyclerView, overlayFrame, titleText, subtitleText);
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
        // Example: if cover_empty_layout is missing, id holds R.id.cover_empty_layout and the
        // message carries its package:id/name form. The recycler, overlay and text views after it
        // are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
