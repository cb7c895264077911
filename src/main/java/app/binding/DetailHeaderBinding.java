/*
 * Holds typed references to the views of the detail_header layout, so callers can reach them
 * without doing their own id lookups. inflate builds the layout and hands its root to bind. bind
 * looks up each id in a fixed order and either constructs the binding or throws, naming the first
 * id it could not find. The guideline and tag_one lookups are not checked, so those two fields can
 * be null; every other field is non-null once construction succeeds. Two included sub-layouts are
 * wrapped in ProgressCardBinding and CardLayoutBinding and exposed as headerBlock and footerBlock.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.view.ClubStatsView;
import com.velreren.video.child.elrenia.view.FansAndFollowView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgDrawableTextView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.medal.PhysicsMedalWallView;
import org.teldetix.video.view.ShadowLayout;

import com.velreren.video.child.R;

public final class DetailHeaderBinding implements ViewBinding {
    /**
     * The layout's top view. bind casts the passed root to RelativeLayout, so a layout whose root
     * is another type fails with ClassCastException, not with the missing-view exception.
     */
    private final RelativeLayout root;

    public final ShadowLayout shadow;

    public final FrescoImageView avatar;

    public final ConstraintLayout infoLayout;

    public final FrescoImageView coverImage;

    public final View topDivider;

    public final View bottomDivider;

    public final ImageView badgeIcon;

    public final FansAndFollowView fansView;

    /**
     * Can be null, because bind stores whatever the guideline lookup returns without checking it;
     * callers must test it before use.
     */
    public final Guideline guideline;

    public final FrescoImageView photoOne;

    public final FrescoImageView photoTwo;

    public final FrescoImageView photoThree;

    public final FrescoImageView photoFour;

    public final TextView nameText;

    public final FrameLayout contentFrame;

    public final FrescoImageView bannerImage;

    public final ClubStatsView statsView;

    public final PhysicsMedalWallView medalWall;

    public final ConstraintLayout footerLayout;

    /**
     * Can be null for the same reason as guideline; tagTwo, by contrast, is required.
     */
    public final AcgTagView tagOne;

    public final AcgTagView tagTwo;

    public final FontTextView titleText;

    public final FontTextView subtitleText;

    public final AcgDrawableTextView drawableText;

    public final FontTextView footnoteText;

    /**
     * Binding for the view found at header_block; the views inside it are reached through this
     * object, not through this class's fields.
     */
    public final ProgressCardBinding headerBlock;

    public final CardLayoutBinding footerBlock;

    /**
     * Only bind calls this, after every required lookup has succeeded, so no argument is null here
     * except guideline and tagOne.
     */
    private DetailHeaderBinding(RelativeLayout rootView, ShadowLayout shadow,
                                FrescoImageView avatar, ConstraintLayout infoLayout, FrescoImageView coverImage,
                                View topDivider, View bottomDivider, ImageView badgeIcon, FansAndFollowView fansView,
                                Guideline guideline, FrescoImageView photoOne, FrescoImageView photoTwo,
                                FrescoImageView photoThree, FrescoImageView photoFour, TextView nameText,
                                FrameLayout contentFrame, FrescoImageView bannerImage, ClubStatsView statsView,
                                PhysicsMedalWallView medalWall, ConstraintLayout footerLayout, AcgTagView tagOne,
                                AcgTagView tagTwo, FontTextView titleText, FontTextView subtitleText,
                                AcgDrawableTextView drawableText, FontTextView footnoteText,
                                ProgressCardBinding headerBlock, CardLayoutBinding footerBlock) {
        this.root = rootView;
        this.shadow = shadow;
        this.avatar = avatar;
        this.infoLayout = infoLayout;
        this.coverImage = coverImage;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.badgeIcon = badgeIcon;
        this.fansView = fansView;
        this.guideline = guideline;
        this.photoOne = photoOne;
        this.photoTwo = photoTwo;
        this.photoThree = photoThree;
        this.photoFour = photoFour;
        this.nameText = nameText;
        this.contentFrame = contentFrame;
        this.bannerImage = bannerImage;
        this.statsView = statsView;
        this.medalWall = medalWall;
        this.footerLayout = footerLayout;
        this.tagOne = tagOne;
        this.tagTwo = tagTwo;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.drawableText = drawableText;
        this.footnoteText = footnoteText;
        this.headerBlock = headerBlock;
        this.footerBlock = footerBlock;
    }

    /**
     * Returns the view that was passed to bind, cast to RelativeLayout.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates detail_header with parent used only for layout parameters, then attaches it by hand
     * if asked. Passing false to the inflater keeps its return value the layout's own root rather
     * than parent, which is what bind needs. With attachToParent true, parent must not be null, or
     * addView throws NullPointerException.
     */
    public static DetailHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child id under rootView in a fixed order and builds the binding, or throws
     * NullPointerException naming the first required id that was not found. For example, if both
     * photo_two and name_text are absent, the message names photo_two: its check runs first and
     * breaks out before name_text is tried.
     */
    public static DetailHeaderBinding bind(View rootView) {
        // Holds the id of the lookup in progress so the throw after the block can name it; it is
        // reassigned before every lookup.
        int id;
        // Any failed required check breaks out of this labeled block to the throw below; only full
        // success reaches the return inside it.
        missingId: {
            id = R.id.shadow;
            ShadowLayout shadow = ViewBindings.findChildViewById(rootView, id);
            if (shadow == null) {
                break missingId;
            }

            id = R.id.header_avatar;
            FrescoImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.info_layout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.cover_image;
            FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.top_divider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.badge_icon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.fans_view;
            FansAndFollowView fansView = ViewBindings.findChildViewById(rootView, id);
            if (fansView == null) {
                break missingId;
            }

            // Optional: may be absent in some layout variants
            id = R.id.guideline;
            // No null check follows, so a missing guideline lets binding continue and leaves the
            // field null.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);

            id = R.id.photo_one;
            FrescoImageView photoOne = ViewBindings.findChildViewById(rootView, id);
            if (photoOne == null) {
                break missingId;
            }

            id = R.id.photo_two;
            FrescoImageView photoTwo = ViewBindings.findChildViewById(rootView, id);
            if (photoTwo == null) {
                break missingId;
            }

            id = R.id.photo_three;
            FrescoImageView photoThree = ViewBindings.findChildViewById(rootView, id);
            if (photoThree == null) {
                break missingId;
            }

            id = R.id.photo_four;
            FrescoImageView photoFour = ViewBindings.findChildViewById(rootView, id);
            if (photoFour == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.banner_image;
            FrescoImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.stats_view;
            ClubStatsView statsView = ViewBindings.findChildViewById(rootView, id);
            if (statsView == null) {
                break missingId;
            }

            id = R.id.medal_wall;
            PhysicsMedalWallView medalWall = ViewBindings.findChildViewById(rootView, id);
            if (medalWall == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // Optional: may be absent in some layout variants
            id = R.id.tag_one;
            // Also unchecked: tag_one may be missing and the binding still succeeds, storing null.
            AcgTagView tagOne = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tag_two;
            AcgTagView tagTwo = ViewBindings.findChildViewById(rootView, id);
            if (tagTwo == null) {
                break missingId;
            }

            id = R.id.header_title;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.header_subtitle;
            FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.drawable_text;
            AcgDrawableTextView drawableText = ViewBindings.findChildViewById(rootView, id);
            if (drawableText == null) {
                break missingId;
            }

            id = R.id.footnote_text;
            FontTextView footnoteText = ViewBindings.findChildViewById(rootView, id);
            if (footnoteText == null) {
                break missingId;
            }

            id = R.id.header_block;
            // The included layout is first found as a plain View; only if it exists is it passed
            // on to ProgressCardBinding.bind to wrap the views inside it.
            View headerBlockView = ViewBindings.findChildViewById(rootView, id);
            if (headerBlockView == null) {
                break missingId;
            }
            ProgressCardBinding headerBlock = ProgressCardBinding.bind(headerBlockView);

            id = R.id.footer_block;
            // Same pattern as header_block, with the footer sub-layout wrapped by
            // CardLayoutBinding.
            View footerBlockView = ViewBindings.findChildViewById(rootView, id);
            if (footerBlockView == null) {
                break missingId;
            }
            CardLayoutBinding footerBlock = CardLayoutBinding.bind(footerBlockView);

            // The labeled block does not check this cast, so a root that is not a RelativeLayout
            // throws ClassCastException after all the lookups have passed.
            return new DetailHeaderBinding((RelativeLayout) rootView, shadow, avatar, infoLayout,
                    coverImage, topDivider, bottomDivider, badgeIcon, fansView, guideline, photoOne,
                    photoTwo, photoThree, photoFour, nameText, contentFrame, bannerImage, statsView,
                    medalWall, footerLayout, tagOne, tagTwo, titleText, subtitleText, drawableText,
                    footnoteText, headerBlock, footerBlock);
        }
        // Reached only by a break. getResourceName turns the numeric id into its resource name, so
        // the message shows which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
