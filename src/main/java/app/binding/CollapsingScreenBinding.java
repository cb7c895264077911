/*
 * Binds the collapsing_screen layout, whose root is a CoordinatorLayout, to typed fields for an
 * app bar with a collapsing toolbar, several images and text fields, a refreshable list and a set
 * of layouts. inflate creates the tree and calls bind. bind looks up 26 child IDs in a fixed order
 * and, at the first one not found, throws an exception naming that ID; otherwise it passes every
 * view to the private constructor. The root is also exposed as coordinator, so that field and
 * getRoot refer to one object, and no state beyond these final references is kept.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.elrenia.view.RectangleButton;

public final class CollapsingScreenBinding implements ViewBinding {

    /**
     * Backing field for getRoot; holds the same CoordinatorLayout as coordinator.
     */
    private final CoordinatorLayout rootLayout;
    public final AppBarLayout appBar;
    public final RectangleButton actionButton;
    public final CoordinatorLayout coordinator;
    public final FrescoImageView coverImage;
    public final FontTextView titleText;
    public final FrescoImageView avatarImage;
    public final ImageView backImage;
    public final RelativeLayout contentLayout;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final Toolbar toolbar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final RelativeLayout emptyLayout;
    public final LinearLayout listLayout;
    public final FrescoImageView bannerImage;
    public final ImageView shareImage;
    public final ImageView moreImage;
    public final RelativeLayout progressLayout;
    public final RelativeLayout errorLayout;
    public final FontTextView subtitleText;
    public final FontTextView infoText;
    public final FontTextView timeText;
    public final FontTextView countText;
    public final FontTextView priceText;
    /**
     * Found under the footer_text ID, so a missing-view error for this field names footer_text,
     * and that is the ID to look for in the layout.
     */
    public final FontTextView tipText;
    /**
     * Found under the bottom_layout ID rather than a footer ID, so a missing-view error for this
     * field names bottom_layout.
     */
    public final LinearLayout footerLayout;
    public final LinearLayout buttonLayout;

    /**
     * Many parameters share a type, for example seven FontTextView and four RelativeLayout, so an
     * argument passed in the wrong position still compiles; the call in bind must keep this exact
     * parameter order.
     */
    private CollapsingScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout contentLayout,
                                    @NonNull AppBarLayout appBar, @NonNull RectangleButton actionButton,
                                    @NonNull CoordinatorLayout coordinator, @NonNull FrescoImageView coverImage,
                                    @NonNull FontTextView titleText, @NonNull FrescoImageView avatarImage,
                                    @NonNull ImageView backImage, @NonNull ImageView shareImage,
                                    @NonNull ImageView moreImage, @NonNull FrescoImageView bannerImage,
                                    @NonNull LinearLayout footerLayout, @NonNull RelativeLayout emptyLayout,
                                    @NonNull LinearLayout listLayout, @NonNull LinearLayout buttonLayout,
                                    @NonNull BaseRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
                                    @NonNull RelativeLayout progressLayout, @NonNull RelativeLayout errorLayout,
                                    @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
                                    @NonNull FontTextView subtitleText, @NonNull FontTextView infoText,
                                    @NonNull FontTextView timeText, @NonNull FontTextView countText,
                                    @NonNull FontTextView priceText, @NonNull FontTextView tipText) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.appBar = appBar;
        this.actionButton = actionButton;
        this.coordinator = coordinator;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.moreImage = moreImage;
        this.bannerImage = bannerImage;
        this.footerLayout = footerLayout;
        this.emptyLayout = emptyLayout;
        this.listLayout = listLayout;
        this.buttonLayout = buttonLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.progressLayout = progressLayout;
        this.errorLayout = errorLayout;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
        this.subtitleText = subtitleText;
        this.infoText = infoText;
        this.timeText = timeText;
        this.countText = countText;
        this.priceText = priceText;
        this.tipText = tipText;
    }

    @NonNull
    public static CollapsingScreenBinding bind(@NonNull View rootView) {
        // id starts at the first lookup and is updated before every later one, so at any break it
        // names the view just searched.
        int id = app.R.id.content_layout;
        missingId:
        {
            // The assignment carries an implicit cast to the local's type: a view with this ID but
            // another class throws ClassCastException here, while only a truly absent ID yields
            // null and the break.
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = app.R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = app.R.id.action_button;
            RectangleButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root is cast, not searched, because findChildViewById walks only the root's
            // children; a root that is not a CoordinatorLayout throws ClassCastException here,
            // after the first three IDs have been checked.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = app.R.id.cover_image;
            FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = app.R.id.title_text;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = app.R.id.avatar_image;
            FrescoImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = app.R.id.back_image;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = app.R.id.share_image;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = app.R.id.more_image;
            ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
            if (moreImage == null) {
                break missingId;
            }

            id = app.R.id.banner_image;
            FrescoImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = app.R.id.bottom_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = app.R.id.empty_layout;
            RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = app.R.id.list_layout;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = app.R.id.button_layout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = app.R.id.recycler_view;
            BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = app.R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = app.R.id.progress_layout;
            RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = app.R.id.error_layout;
            RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            // toolbar and collapsing_toolbar are required like every other ID here; missing either
            // aborts the whole bind, as no view in this binding is optional.
            id = app.R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = app.R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = app.R.id.subtitle_text;
            FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = app.R.id.info_text;
            FontTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = app.R.id.time_text;
            FontTextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = app.R.id.count_text;
            FontTextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = app.R.id.price_text;
            FontTextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = app.R.id.footer_text;
            FontTextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            // Reached only when all 26 lookups succeeded; rootView is cast again for the root
            // field, the same object already held in coordinator.
            return new CollapsingScreenBinding((CoordinatorLayout) rootView, contentLayout, appBar, actionButton,
                    coordinator, coverImage, titleText, avatarImage, backImage, shareImage,
                    moreImage, bannerImage, footerLayout, emptyLayout, listLayout, buttonLayout,
                    recyclerView, refreshLayout, progressLayout, errorLayout, toolbar, collapsingToolbar,
                    subtitleText, infoText, timeText, countText, priceText, tipText);
        }
        // id still names the lookup that broke out, e.g. share_image if back_image was found but
        // share_image was not, and getResourceName expands it to the full resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CollapsingScreenBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Equivalent to inflating with no parent and no attach, so the root gets no parent layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CollapsingScreenBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView after inflation so that bind receives the collapsing_screen
        // root itself; an attaching inflate would return the parent instead. A true attachToParent
        // with a null parent fails at addView.
        View root = layoutInflater.inflate(app.R.layout.collapsing_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        // Returns the bound root, the same object as coordinator.
        return rootLayout;
    }
}
