/*
 * Binds the scroll_page layout, whose root must be a RelativeLayout, to typed fields for a header,
 * a scrolling content area, a cover image, action icons, a bottom bar, eight info texts, a rule
 * entry and two status rows. Each status row has an icon, a status text and a recover text. bind
 * checks each required ID in a fixed order and throws, naming the first one absent. overlay is the
 * one lookup whose result is not checked, so that field can be null. Both inflate overloads end in
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ScrollPageBinding implements ViewBinding {
    /**
     * Returned by getRoot; the RelativeLayout cast happens only after every required child is
     * found.
     */
    private final RelativeLayout root;

    /**
     * From divider, the first lookup; typed as View, so any view class is accepted.
     */
    public final View divider;
    /**
     * From title; header and scrollView follow in that order.
     */
    public final TextView title;
    public final LinearLayout header;
    /**
     * A ScrollView from scroll_view; contentLayout and footerLayout are separate LinearLayout
     * lookups after it.
     */
    public final ScrollView scrollView;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;
    /**
     * From subtitle; the view under that ID must be a FontTextView or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    public final FontTextView subtitle;
    /**
     * From cover_image, a FrescoImageView.
     */
    public final FrescoImageView coverImage;
    /**
     * Resolved from R.id.icon_image, not a back-specific ID; the lookup is limited to this root's
     * tree, so the same ID in other layouts does not interfere.
     */
    public final ImageView backIcon;
    /**
     * shareIcon and moreIcon come from share_icon and more_icon, checked right after icon_image.
     */
    public final ImageView shareIcon;
    public final ImageView moreIcon;
    public final LinearLayout actionLayout;
    /**
     * From count_text, typed as a plain TextView rather than a FontTextView.
     */
    public final TextView countText;
    /**
     * From bottom_bar, the last required check before the unchecked overlay lookup.
     */
    public final RelativeLayout bottomBar;
    /**
     * Can be null: bind passes the lookup result through whether or not overlay exists, so callers
     * must check it before use.
     */
    public final View overlay;
    /**
     * infoText1 to infoText7 come from info_text1 to info_text7, in that order.
     */
    public final FontTextView infoText1;
    public final FontTextView infoText2;
    public final FontTextView infoText3;
    public final FontTextView infoText4;
    public final FontTextView infoText5;
    public final FontTextView infoText6;
    public final FontTextView infoText7;
    /**
     * infoText8 comes from R.id.hint_text, not from an info_text8 ID; a layout lacking hint_text
     * fails only after all seven info_text IDs pass.
     */
    public final FontTextView infoText8;
    /**
     * From rule_entry, checked right after hint_text.
     */
    public final FontTextView ruleEntry;
    /**
     * The publish row (ivPublishStatusIcon, tvPublishStatus, tvPublishRecover) is looked up before
     * the comment row.
     */
    public final ImageView ivPublishStatusIcon;
    public final FontTextView tvPublishStatus;
    public final FontTextView tvPublishRecover;
    /**
     * The comment row comes last, and tv_comment_recover is the final lookup.
     */
    public final ImageView ivCommentStatusIcon;
    public final FontTextView tvCommentStatus;
    public final FontTextView tvCommentRecover;

    /**
     * Only bind calls this, with overlay possibly null and every other argument non-null.
     */
    private ScrollPageBinding(
            RelativeLayout root,
            View divider,
            TextView title,
            LinearLayout header,
            ScrollView scrollView,
            LinearLayout contentLayout,
            LinearLayout footerLayout,
            FontTextView subtitle,
            FrescoImageView coverImage,
            ImageView backIcon,
            ImageView shareIcon,
            ImageView moreIcon,
            LinearLayout actionLayout,
            TextView countText,
            RelativeLayout bottomBar,
            View overlay,
            FontTextView infoText1,
            FontTextView infoText2,
            FontTextView infoText3,
            FontTextView infoText4,
            FontTextView infoText5,
            FontTextView infoText6,
            FontTextView infoText7,
            FontTextView infoText8,
            FontTextView ruleEntry,
            ImageView ivPublishStatusIcon,
            FontTextView tvPublishStatus,
            FontTextView tvPublishRecover,
            ImageView ivCommentStatusIcon,
            FontTextView tvCommentStatus,
            FontTextView tvCommentRecover
    ) {
        this.root = root;
        this.divider = divider;
        this.title = title;
        this.header = header;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.subtitle = subtitle;
        this.coverImage = coverImage;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.moreIcon = moreIcon;
        this.actionLayout = actionLayout;
        this.countText = countText;
        this.bottomBar = bottomBar;
        this.overlay = overlay;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.infoText8 = infoText8;
        this.ruleEntry = ruleEntry;
        this.ivPublishStatusIcon = ivPublishStatusIcon;
        this.tvPublishStatus = tvPublishStatus;
        this.tvPublishRecover = tvPublishRecover;
        this.ivCommentStatusIcon = ivCommentStatusIcon;
        this.tvCommentStatus = tvCommentStatus;
        this.tvCommentRecover = tvCommentRecover;
    }

    /**
     * Binds the provided view.
     *
     * @throws NullPointerException When this binding finds any missing mandatory view.
     */
    @NonNull
    public static ScrollPageBinding bind(@NonNull View view) {
        // id is set before each required lookup and read only by the throw, so the message names
        // the failing one; for example, a layout without more_icon stops with id equal to
        // R.id.more_icon.
        int id = R.id.divider;
        View dividerView = ViewBindings.findChildViewById(view, id);
        if (dividerView != null) {
            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(view, id);
            if (titleView != null) {
                id = R.id.header;
                LinearLayout headerView = ViewBindings.findChildViewById(view, id);
                if (headerView != null) {
                    id = R.id.scroll_view;
                    ScrollView scrollViewView = ViewBindings.findChildViewById(view, id);
                    if (scrollViewView != null) {
                        id = R.id.content_layout;
                        LinearLayout contentLayoutView = ViewBindings.findChildViewById(view, id);
                        if (contentLayoutView != null) {
                            id = R.id.footer_layout;
                            LinearLayout footerLayoutView = ViewBindings.findChildViewById(view, id);
                            if (footerLayoutView != null) {
                                id = R.id.subtitle;
                                FontTextView subtitleView = ViewBindings.findChildViewById(view, id);
                                if (subtitleView != null) {
                                    id = R.id.cover_image;
                                    FrescoImageView coverImageView = ViewBindings.findChildViewById(view, id);
                                    if (coverImageView != null) {
                                        id = R.id.icon_image;
                                        ImageView backIconView = ViewBindings.findChildViewById(view, id);
                                        if (backIconView != null) {
                                            id = R.id.share_icon;
                                            ImageView shareIconView = ViewBindings.findChildViewById(view, id);
                                            if (shareIconView != null) {
                                                id = R.id.more_icon;
                                                ImageView moreIconView = ViewBindings.findChildViewById(view, id);
                                                if (moreIconView != null) {
                                                    id = R.id.action_layout;
                                                    LinearLayout actionLayoutView = ViewBindings.findChildViewById(view, id);
                                                    if (actionLayoutView != null) {
                                                        id = R.id.count_text;
                                                        TextView countTextView = ViewBindings.findChildViewById(view, id);
                                                        if (countTextView != null) {
                                                            id = R.id.bottom_bar;
                                                            RelativeLayout bottomBarView = ViewBindings.findChildViewById(view, id);
                                                            if (bottomBarView != null) {
                                                                // Optional view: may be null, not checked
                                                                View overlayView = ViewBindings.findChildViewById(view, R.id.overlay);
                                                                // The overlay lookup does not assign id, so a later
                                                                // failure never reports overlay; id moves on to
                                                                // info_text1 here.
                                                                id = R.id.info_text1;
                                                                FontTextView infoText1View = ViewBindings.findChildViewById(view, id);
                                                                if (infoText1View != null) {
                                                                    id = R.id.info_text2;
                                                                    FontTextView infoText2View = ViewBindings.findChildViewById(view, id);
                                                                    if (infoText2View != null) {
                                                                        id = R.id.info_text3;
                                                                        FontTextView infoText3View = ViewBindings.findChildViewById(view, id);
                                                                        if (infoText3View != null) {
                                                                            id = R.id.info_text4;
                                                                            FontTextView infoText4View = ViewBindings.findChildViewById(view, id);
                                                                            if (infoText4View != null) {
                                                                                id = R.id.info_text5;
                                                                                FontTextView infoText5View = ViewBindings.findChildViewById(view, id);
                                                                                if (infoText5View != null) {
                                                                                    id = R.id.info_text6;
                                                                                    FontTextView infoText6View = ViewBindings.findChildViewById(view, id);
                                                                                    if (infoText6View != null) {
                                                                                        id = R.id.info_text7;
                                                                                        FontTextView infoText7View = ViewBindings.findChildViewById(view, id);
                                                                                        if (infoText7View != null) {
                                                                                            id = R.id.hint_text;
                                                                                            // hint_text fills infoText8; the local name follows
                                                                                            // the field, not the ID.
                                                                                            FontTextView infoText8View = ViewBindings.findChildViewById(view, id);
                                                                                            if (infoText8View != null) {
                                                                                                id = R.id.rule_entry;
                                                                                                FontTextView ruleEntryView = ViewBindings.findChildViewById(view, id);
                                                                                                if (ruleEntryView != null) {
                                                                                                    id = R.id.iv_publish_status_icon;
                                                                                                    ImageView ivPublishStatusIconView = ViewBindings.findChildViewById(view, id);
                                                                                                    if (ivPublishStatusIconView != null) {
                                                                                                        id = R.id.tv_publish_status;
                                                                                                        FontTextView tvPublishStatusView = ViewBindings.findChildViewById(view, id);
                                                                                                        if (tvPublishStatusView != null) {
                                                                                                            id = R.id.tv_publish_recover;
                                                                                                            FontTextView tvPublishRecoverView = ViewBindings.findChildViewById(view, id);
                                                                                                            if (tvPublishRecoverView != null) {
                                                                                                                id = R.id.iv_comment_status_icon;
                                                                                                                ImageView ivCommentStatusIconView = ViewBindings.findChildViewById(view, id);
                                                                                                                if (ivCommentStatusIconView != null) {
                                                                                                                    id = R.id.tv_comment_status;
                                                                                                                    FontTextView tvCommentStatusView = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (tvCommentStatusView != null) {
                                                                                                                        id = R.id.tv_comment_recover;
                                                                                                                        FontTextView tvCommentRecoverView = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (tvCommentRecoverView != null) {
                                                                                                                            // Reached only after every required lookup. The
                                                                                                                            // RelativeLayout cast here means a root of another
                                                                                                                            // class fails only after all its children were
                                                                                                                            // found, and the argument order must follow the
                                                                                                                            // constructor's parameters.
                                                                                                                            return new ScrollPageBinding((RelativeLayout) view, dividerView, titleView, headerView, scrollViewView, contentLayoutView, footerLayoutView, subtitleView, coverImageView, backIconView, shareIconView, moreIconView, actionLayoutView, countTextView, bottomBarView, overlayView, infoText1View, infoText2View, infoText3View, infoText4View, infoText5View, infoText6View, infoText7View, infoText8View, ruleEntryView, ivPublishStatusIconView, tvPublishStatusView, tvPublishRecoverView, ivCommentStatusIconView, tvCommentStatusView, tvCommentRecoverView);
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
        // getResourceName expands the failing ID to its full package:type/entry name for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent only for layout params; attaching happens next when requested, and
        // a true attachToParent needs a non-null parent.
        View view = inflater.inflate(R.layout.scroll_page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Sends the new view through the same checks as a view inflated elsewhere.
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
