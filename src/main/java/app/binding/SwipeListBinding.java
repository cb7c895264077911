/*
 * Binds a FrameLayout-rooted list screen made of several parts. It has header, title and subtitle
 * texts, back and share icons, and an avatar image. It also has top and bottom bars, a
 * SwipeRefreshLayout, an empty-state layout, the list's BaseRecyclerView and a loading frame.
 * inflate and inflateAttached inflate the layout detached, optionally add it to a parent, and call
 * bind on the inflated root. bind first casts the root to FrameLayout, then looks up twelve views
 * by ID in a fixed order, throwing on the first one missing. On success every field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class SwipeListBinding implements ViewBinding {
    /**
     * After bind, root and contentFrame always refer to the same FrameLayout instance.
     */
    private final FrameLayout root;
    public final FrameLayout contentFrame;
    public final FontTextView headerText;
    public final FrescoImageView avatarImage;
    public final ImageView backIcon;
    public final FontTextView subtitleText;
    public final SwipeRefreshLayout refreshLayout;
    public final FrameLayout loadingFrame;
    public final ImageView shareIcon;
    public final LinearLayout topLayout;
    public final BaseRecyclerView listView;
    public final LinearLayout bottomLayout;
    public final RelativeLayout emptyLayout;
    public final FontTextView titleText;

    private SwipeListBinding(FrameLayout root, FrameLayout contentFrame, FontTextView headerText,
                            ImageView backIcon, FrescoImageView avatarImage, ImageView shareIcon,
                            LinearLayout topLayout, LinearLayout bottomLayout,
                            SwipeRefreshLayout refreshLayout, RelativeLayout emptyLayout,
                            BaseRecyclerView listView, FrameLayout loadingFrame,
                            FontTextView titleText, FontTextView subtitleText) {
        this.root = root;
        this.contentFrame = contentFrame;
        this.headerText = headerText;
        this.backIcon = backIcon;
        this.avatarImage = avatarImage;
        this.shareIcon = shareIcon;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.listView = listView;
        this.loadingFrame = loadingFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the root gets no LayoutParams from a parent and is not attached. The
     * caller adds getRoot() to a container itself.
     */
    public static SwipeListBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static SwipeListBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides LayoutParams and the inflater returns
        // the inflated root rather than the parent. bind depends on that, since it casts the root
        // to FrameLayout.
        View view = inflater.inflate(R.layout.layout_swipe_list, parent, false);
        // attachToParent set to true requires a non-null parent, because addView is called on it.
        // The view is added before bind, so it is already in the parent if a lookup fails.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SwipeListBinding bind(View view) {
        // The root view itself is also exposed as the content frame.
        FrameLayout contentFrame = (FrameLayout) view;

        // The FrameLayout cast above runs before any lookup. A root of another type throws
        // ClassCastException before any missing view is reported.
        int id = R.id.header_text;
        FontTextView headerText = ViewBindings.findChildViewById(view, id);
        if (headerText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.back_icon;
        ImageView backIcon = ViewBindings.findChildViewById(view, id);
        if (backIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.avatar_image;
        FrescoImageView avatarImage = ViewBindings.findChildViewById(view, id);
        if (avatarImage == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.share_icon;
        ImageView shareIcon = ViewBindings.findChildViewById(view, id);
        if (shareIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.top_layout;
        LinearLayout topLayout = ViewBindings.findChildViewById(view, id);
        if (topLayout == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.bottom_layout;
        LinearLayout bottomLayout = ViewBindings.findChildViewById(view, id);
        if (bottomLayout == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.refresh_layout;
        // The generic lookup casts to SwipeRefreshLayout. A view with this ID but another class
        // throws ClassCastException instead of the missing-view message.
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
        if (refreshLayout == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.empty_layout;
        RelativeLayout emptyLayout = ViewBindings.findChildViewById(view, id);
        if (emptyLayout == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.list_view;
        BaseRecyclerView listView = ViewBindings.findChildViewById(view, id);
        if (listView == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        // Lookups stop at the first miss. For example, a layout lacking both loading_frame and
        // list_subtitle_text fails here, naming only loading_frame.
        id = R.id.loading_frame;
        FrameLayout loadingFrame = ViewBindings.findChildViewById(view, id);
        if (loadingFrame == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.list_title_text;
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.list_subtitle_text;
        FontTextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        // contentFrame fills both the root and contentFrame parameters. Arguments must match the
        // constructor by position, and headerText, titleText and subtitleText share the
        // FontTextView type, so a swap would compile but bind the wrong views.
        return new SwipeListBinding(contentFrame, contentFrame, headerText, backIcon, avatarImage,
                shareIcon, topLayout, bottomLayout, refreshLayout, emptyLayout, listView,
                loadingFrame, titleText, subtitleText);
    }
}
