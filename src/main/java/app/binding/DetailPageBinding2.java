/*
 * Binds the detail page layout, rooted at a FrameLayout, to typed fields for its header, app bar,
 * media area, action icons, dividers, text and the comment and related lists. inflate builds the
 * view from R.layout.detail_page and hands it to bind; bind can also be called on a view inflated
 * elsewhere. Unlike the other bindings here, bind splits children into two groups. Optional ones
 * are looked up with no check and may be stored as null. Required ones throw a
 * NullPointerException naming the missing id. Callers must null-check the optional fields before
 * using them.
 */
package app.binding;

import com.velreren.video.child.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.LinearGradientView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailPageBinding2 implements ViewBinding {
    private final FrameLayout root;
    /**
     * Optional: holds null when the view has no R.id.header descendant. The same holds for appBar,
     * collapsingBar and mediaContainer.
     */
    public final RelativeLayout header;
    public final AppBarLayout appBar;
    /**
     * Required; bind throws if R.id.share_icon is absent, so this field is never null on a
     * returned binding.
     */
    public final ImageView shareIcon;
    /**
     * Resolved through R.id.top_view rather than an id that matches the field name, so that is the
     * id this ImageView must carry in the layout.
     */
    public final ImageView backIcon;
    public final CollapsingToolbarLayout collapsingBar;
    public final FrameLayout mediaContainer;
    public final LinearGradientView gradientOverlay;
    /**
     * Optional, like endGuide; both are looked up without a check.
     */
    public final Guideline startGuide;
    public final Guideline endGuide;
    public final ImageView playIcon;
    /**
     * Required but typed as plain View, so any view class carrying R.id.divider satisfies it. The
     * same applies to bottomDivider and both section dividers.
     */
    public final View divider;
    public final LinearLayout actionRow;
    /**
     * Optional, as are downloadIcon, moreIcon and coverImage; all four may be null.
     */
    public final ImageView favoriteIcon;
    public final ImageView downloadIcon;
    public final ImageView moreIcon;
    public final FrescoImageView coverImage;
    public final ImageView badgeIcon;
    public final LinearLayout tagRow;
    public final FrameLayout videoFrame;
    /**
     * Optional and resolved through R.id.detail_content.
     */
    public final ConstraintLayout contentLayout;
    public final View bottomDivider;
    public final LinearLayout infoRow;
    /**
     * Required; a missing R.id.player_frame throws during bind.
     */
    public final FrameLayout playerFrame;
    public final LinearLayout commentRow;
    public final RecyclerView commentList;
    public final LinearLayout toolRow;
    /**
     * Optional androidx Toolbar; toolRow and statusDivider are also unchecked and may be null.
     */
    public final Toolbar toolbar;
    public final View statusDivider;
    public final LinearGradientView bottomGradient;
    public final TextView titleText;
    /**
     * Required and resolved through R.id.info_text.
     */
    public final TextView subtitleText;
    public final TextView countText;
    public final View sectionDividerA;
    public final View sectionDividerB;
    public final LinearLayout footerRow;
    public final RecyclerView relatedList;
    /**
     * Optional; it is the last lookup bind performs, so it runs only if every required check
     * before it passed.
     */
    public final NestedScrollView scrollContainer;

    /**
     * Only bind calls this constructor. Arguments arrive in lookup order, and nullable ones are
     * stored as given with no further checks.
     */
    private DetailPageBinding2(FrameLayout root, RelativeLayout header, AppBarLayout appBar, ImageView shareIcon, ImageView backIcon, CollapsingToolbarLayout collapsingBar, FrameLayout mediaContainer, LinearGradientView gradientOverlay, Guideline startGuide, Guideline endGuide, ImageView playIcon, View divider, LinearLayout actionRow, ImageView favoriteIcon, ImageView downloadIcon, ImageView moreIcon, FrescoImageView coverImage, ImageView badgeIcon, LinearLayout tagRow, FrameLayout videoFrame, ConstraintLayout contentLayout, View bottomDivider, LinearLayout infoRow, FrameLayout playerFrame, LinearLayout commentRow, RecyclerView commentList, LinearLayout toolRow, Toolbar toolbar, View statusDivider, LinearGradientView bottomGradient, TextView titleText, TextView subtitleText, TextView countText, View sectionDividerA, View sectionDividerB, LinearLayout footerRow, RecyclerView relatedList, NestedScrollView scrollContainer) {
        this.root = root;
        this.header = header;
        this.appBar = appBar;
        this.shareIcon = shareIcon;
        this.backIcon = backIcon;
        this.collapsingBar = collapsingBar;
        this.mediaContainer = mediaContainer;
        this.gradientOverlay = gradientOverlay;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.playIcon = playIcon;
        this.divider = divider;
        this.actionRow = actionRow;
        this.favoriteIcon = favoriteIcon;
        this.downloadIcon = downloadIcon;
        this.moreIcon = moreIcon;
        this.coverImage = coverImage;
        this.badgeIcon = badgeIcon;
        this.tagRow = tagRow;
        this.videoFrame = videoFrame;
        this.contentLayout = contentLayout;
        this.bottomDivider = bottomDivider;
        this.infoRow = infoRow;
        this.playerFrame = playerFrame;
        this.commentRow = commentRow;
        this.commentList = commentList;
        this.toolRow = toolRow;
        this.toolbar = toolbar;
        this.statusDivider = statusDivider;
        this.bottomGradient = bottomGradient;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.sectionDividerA = sectionDividerA;
        this.sectionDividerB = sectionDividerB;
        this.footerRow = footerRow;
        this.relatedList = relatedList;
        this.scrollContainer = scrollContainer;
    }

    /**
     * Required and optional lookups are interleaved. A missing required child throws at its own
     * check, so no later lookups run. For example, with R.id.play_icon absent, the exception names
     * play_icon and divider is never searched. A child found with the right id but a different
     * class throws ClassCastException at its assignment.
     */
    public static DetailPageBinding2 bind(View rootView) {
        // No null check here: header and appBar are passed to the constructor even when they are
        // null.
        RelativeLayout header = ViewBindings.findChildViewById(rootView, R.id.header);
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
        final int id_share_icon = R.id.share_icon;
        ImageView shareIcon = ViewBindings.findChildViewById(rootView, id_share_icon);
        if (shareIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_share_icon));
        }
        // The id is top_view, although the value is stored as backIcon.
        final int id_top_view = R.id.top_view;
        ImageView backIcon = ViewBindings.findChildViewById(rootView, id_top_view);
        if (backIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_top_view));
        }
        CollapsingToolbarLayout collapsingBar = ViewBindings.findChildViewById(rootView, R.id.collapsing_bar);
        FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, R.id.media_container);
        final int id_gradient_overlay = R.id.gradient_overlay;
        LinearGradientView gradientOverlay = ViewBindings.findChildViewById(rootView, id_gradient_overlay);
        if (gradientOverlay == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_gradient_overlay));
        }
        Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.start_guide);
        Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.end_guide);
        final int id_play_icon = R.id.play_icon;
        ImageView playIcon = ViewBindings.findChildViewById(rootView, id_play_icon);
        if (playIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_play_icon));
        }
        final int id_divider = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id_divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_divider));
        }
        final int id_action_row = R.id.action_row;
        LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id_action_row);
        if (actionRow == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_action_row));
        }
        ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, R.id.favorite_icon);
        ImageView downloadIcon = ViewBindings.findChildViewById(rootView, R.id.download_icon);
        ImageView moreIcon = ViewBindings.findChildViewById(rootView, R.id.more_icon);
        // coverImage must be a FrescoImageView if present. A plain ImageView with R.id.cover_image
        // would fail the cast rather than be stored as null.
        FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, R.id.cover_image);
        final int id_badge_icon = R.id.badge_icon;
        ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id_badge_icon);
        if (badgeIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_badge_icon));
        }
        LinearLayout tagRow = ViewBindings.findChildViewById(rootView, R.id.tag_row);
        FrameLayout videoFrame = ViewBindings.findChildViewById(rootView, R.id.video_frame);
        // contentLayout comes from R.id.detail_content and is allowed to be missing.
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.detail_content);
        final int id_bottom_divider = R.id.bottom_divider;
        View bottomDivider = ViewBindings.findChildViewById(rootView, id_bottom_divider);
        if (bottomDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_bottom_divider));
        }
        final int id_info_row = R.id.info_row;
        LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id_info_row);
        if (infoRow == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_info_row));
        }
        final int id_player_frame = R.id.player_frame;
        FrameLayout playerFrame = ViewBindings.findChildViewById(rootView, id_player_frame);
        if (playerFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_player_frame));
        }
        LinearLayout commentRow = ViewBindings.findChildViewById(rootView, R.id.comment_row);
        final int id_comment_list = R.id.comment_list;
        // commentList is required, while commentRow, looked up just before it, is not. A layout
        // may therefore have the list without the row, but not the reverse.
        RecyclerView commentList = ViewBindings.findChildViewById(rootView, id_comment_list);
        if (commentList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_comment_list));
        }
        LinearLayout toolRow = ViewBindings.findChildViewById(rootView, R.id.tool_row);
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        View statusDivider = ViewBindings.findChildViewById(rootView, R.id.status_divider);
        final int id_bottom_gradient = R.id.bottom_gradient;
        LinearGradientView bottomGradient = ViewBindings.findChildViewById(rootView, id_bottom_gradient);
        if (bottomGradient == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_bottom_gradient));
        }
        final int id_detail_title = R.id.detail_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id_detail_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_detail_title));
        }
        final int id_info_text = R.id.info_text;
        // subtitleText is filled from R.id.info_text and must exist.
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id_info_text);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_info_text));
        }
        final int id_count_text = R.id.count_text;
        TextView countText = ViewBindings.findChildViewById(rootView, id_count_text);
        if (countText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_count_text));
        }
        final int id_section_divider_a = R.id.section_divider_a;
        View sectionDividerA = ViewBindings.findChildViewById(rootView, id_section_divider_a);
        if (sectionDividerA == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_section_divider_a));
        }
        final int id_section_divider_b = R.id.section_divider_b;
        View sectionDividerB = ViewBindings.findChildViewById(rootView, id_section_divider_b);
        if (sectionDividerB == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_section_divider_b));
        }
        final int id_footer_row = R.id.footer_row;
        LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id_footer_row);
        if (footerRow == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_footer_row));
        }
        final int id_related_list = R.id.related_list;
        RecyclerView relatedList = ViewBindings.findChildViewById(rootView, id_related_list);
        if (relatedList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_related_list));
        }
        NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, R.id.scroll_container);
        // Casting the root to FrameLayout happens only after every required check. A wrong root
        // type is reported as ClassCastException only when all required children are present.
        return new DetailPageBinding2((FrameLayout) rootView, header, appBar, shareIcon, backIcon, collapsingBar, mediaContainer, gradientOverlay, startGuide, endGuide, playIcon, divider, actionRow, favoriteIcon, downloadIcon, moreIcon, coverImage, badgeIcon, tagRow, videoFrame, contentLayout, bottomDivider, infoRow, playerFrame, commentRow, commentList, toolRow, toolbar, statusDivider, bottomGradient, titleText, subtitleText, countText, sectionDividerA, sectionDividerB, footerRow, relatedList, scrollContainer);
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a parent and is not
     * attached anywhere.
     */
    public static DetailPageBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attaching. The parent then only supplies layout
     * params, and inflate returns the layout's own root rather than the parent. parent must be
     * non-null when attachToParent is true, because addView is called on it. Since bind runs after
     * addView, a missing required child throws after the view has already been added to parent.
     */
    public static DetailPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.detail_page, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Returns the FrameLayout root, the same object bind received.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

}
