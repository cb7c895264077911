/*
 * Binds the club detail layout: it looks up 28 child views by id under a root that must be a
 * RelativeLayout and exposes them as public final fields. inflate and inflateAttached create the
 * view from the layout resource, add it to a parent if asked, and hand it to bind; bind can also
 * be called directly on an existing view. The binding keeps no other state and does not change the
 * views it finds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.velreren.video.child.elrenia.view.ClubEmptyUserInfoView;
import com.velreren.video.child.elrenia.view.CommentInputLinearLayout;
import com.velreren.video.child.elrenia.view.FansAndFollowView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ClubDetailBinding implements ViewBinding {

    /**
     * Typed as RelativeLayout because bind casts the given view to that class; getRoot returns it
     * with this type, so callers need no cast.
     */
    private final RelativeLayout root;

    public final AppBarLayout appBar;
    public final ImageView coverImage;
    public final LinearLayout headerLayout;
    public final FontTextView titleText;
    public final CommentInputLinearLayout commentInput;
    public final LinearLayout actionLayout;
    public final FansAndFollowView fansView;
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;
    public final FrescoImageView avatarImage;
    public final ImageView iconImage;
    public final FrescoImageView photoImage;
    public final FrescoImageView thumbImage;
    public final ImageView badgeImage;
    public final FrescoImageView posterImage;
    public final LinearLayout infoLayout;
    public final View divider;
    public final FrescoImageView bannerImage;
    public final RelativeLayout contentLayout;
    public final FontTextView nameText;
    public final FontTextView countText;
    public final FontTextView timeText;
    public final LinearLayout footerLayout;
    public final ClubEmptyUserInfoView emptyUserView;
    public final FontTextView descText;
    public final AppCompatImageView moreButton;
    public final RelativeLayout bottomLayout;
    public final FontTextView replyText;

    /**
     * Parameter order must match the argument order in bind exactly. Several parameters share a
     * type (five FrescoImageView, six FontTextView, three ImageView), so a swap still compiles but
     * wires a field to the wrong view.
     */
    private ClubDetailBinding(
            RelativeLayout root,
            AppBarLayout appBar,
            ImageView coverImage,
            LinearLayout headerLayout,
            FontTextView titleText,
            CommentInputLinearLayout commentInput,
            LinearLayout actionLayout,
            FansAndFollowView fansView,
            FrameLayout topFrame,
            FrameLayout bottomFrame,
            FrescoImageView avatarImage,
            ImageView iconImage,
            FrescoImageView photoImage,
            FrescoImageView thumbImage,
            ImageView badgeImage,
            FrescoImageView posterImage,
            LinearLayout infoLayout,
            View divider,
            FrescoImageView bannerImage,
            RelativeLayout contentLayout,
            FontTextView nameText,
            FontTextView countText,
            FontTextView timeText,
            LinearLayout footerLayout,
            ClubEmptyUserInfoView emptyUserView,
            FontTextView descText,
            AppCompatImageView moreButton,
            RelativeLayout bottomLayout,
            FontTextView replyText
    ) {
        this.root = root;
        this.appBar = appBar;
        this.coverImage = coverImage;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.commentInput = commentInput;
        this.actionLayout = actionLayout;
        this.fansView = fansView;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.photoImage = photoImage;
        this.thumbImage = thumbImage;
        this.badgeImage = badgeImage;
        this.posterImage = posterImage;
        this.infoLayout = infoLayout;
        this.divider = divider;
        this.bannerImage = bannerImage;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.countText = countText;
        this.timeText = timeText;
        this.footerLayout = footerLayout;
        this.emptyUserView = emptyUserView;
        this.descText = descText;
        this.moreButton = moreButton;
        this.bottomLayout = bottomLayout;
        this.replyText = replyText;
    }

    /**
     * Resolves every id with ViewBindings.findChildViewById, which searches the children of view
     * rather than view itself, and null-checks each result before moving on. The first missing id
     * ends the call with a NullPointerException naming that id, so later ids are not examined and
     * no partial binding is returned. The generic result is cast to the type of each local at
     * assignment, so a view with the right id but the wrong class fails with ClassCastException
     * there.
     */
    public static ClubDetailBinding bind(View view) {
        int id;

        // The sequence of lookups only decides which id is reported when several are missing; the
        // positional constructor call below is what decides which field gets which view.
        id = R.id.app_bar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar == null) {
            throw missingView(view, id);
        }

        id = R.id.club_cover_image;
        ImageView coverImage = ViewBindings.findChildViewById(view, id);
        if (coverImage == null) {
            throw missingView(view, id);
        }

        id = R.id.club_header_layout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(view, id);
        if (headerLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.club_title_text;
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missingView(view, id);
        }

        id = R.id.comment_input;
        CommentInputLinearLayout commentInput = ViewBindings.findChildViewById(view, id);
        if (commentInput == null) {
            throw missingView(view, id);
        }

        id = R.id.action_layout;
        LinearLayout actionLayout = ViewBindings.findChildViewById(view, id);
        if (actionLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.fans_view;
        FansAndFollowView fansView = ViewBindings.findChildViewById(view, id);
        if (fansView == null) {
            throw missingView(view, id);
        }

        id = R.id.club_top_frame;
        FrameLayout topFrame = ViewBindings.findChildViewById(view, id);
        if (topFrame == null) {
            throw missingView(view, id);
        }

        id = R.id.club_bottom_frame;
        FrameLayout bottomFrame = ViewBindings.findChildViewById(view, id);
        if (bottomFrame == null) {
            throw missingView(view, id);
        }

        id = R.id.avatar_image;
        FrescoImageView avatarImage = ViewBindings.findChildViewById(view, id);
        if (avatarImage == null) {
            throw missingView(view, id);
        }

        id = R.id.club_icon_image;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage == null) {
            throw missingView(view, id);
        }

        id = R.id.photo_image;
        FrescoImageView photoImage = ViewBindings.findChildViewById(view, id);
        if (photoImage == null) {
            throw missingView(view, id);
        }

        id = R.id.thumb_image;
        FrescoImageView thumbImage = ViewBindings.findChildViewById(view, id);
        if (thumbImage == null) {
            throw missingView(view, id);
        }

        // The field name does not follow this id; CollapsingPageBinding stores the same id as
        // menuIcon.
        id = R.id.corner_icon;
        ImageView badgeImage = ViewBindings.findChildViewById(view, id);
        if (badgeImage == null) {
            throw missingView(view, id);
        }

        id = R.id.club_poster_image;
        FrescoImageView posterImage = ViewBindings.findChildViewById(view, id);
        if (posterImage == null) {
            throw missingView(view, id);
        }

        id = R.id.info_layout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(view, id);
        if (infoLayout == null) {
            throw missingView(view, id);
        }

        // Kept as a plain View, so a view of any class carrying this id satisfies the lookup.
        id = R.id.club_divider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            throw missingView(view, id);
        }

        id = R.id.banner_image;
        FrescoImageView bannerImage = ViewBindings.findChildViewById(view, id);
        if (bannerImage == null) {
            throw missingView(view, id);
        }

        id = R.id.club_content_layout;
        RelativeLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.name_text;
        FontTextView nameText = ViewBindings.findChildViewById(view, id);
        if (nameText == null) {
            throw missingView(view, id);
        }

        id = R.id.count_text;
        FontTextView countText = ViewBindings.findChildViewById(view, id);
        if (countText == null) {
            throw missingView(view, id);
        }

        id = R.id.time_text;
        FontTextView timeText = ViewBindings.findChildViewById(view, id);
        if (timeText == null) {
            throw missingView(view, id);
        }

        id = R.id.footer_layout;
        LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
        if (footerLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.empty_user_view;
        ClubEmptyUserInfoView emptyUserView = ViewBindings.findChildViewById(view, id);
        if (emptyUserView == null) {
            throw missingView(view, id);
        }

        id = R.id.desc_text;
        FontTextView descText = ViewBindings.findChildViewById(view, id);
        if (descText == null) {
            throw missingView(view, id);
        }

        id = R.id.more_button;
        AppCompatImageView moreButton = ViewBindings.findChildViewById(view, id);
        if (moreButton == null) {
            throw missingView(view, id);
        }

        id = R.id.bottom_layout;
        RelativeLayout bottomLayout = ViewBindings.findChildViewById(view, id);
        if (bottomLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.reply_text;
        FontTextView replyText = ViewBindings.findChildViewById(view, id);
        if (replyText == null) {
            throw missingView(view, id);
        }

        // This cast throws ClassCastException if the layout root, or a view passed straight to
        // bind, is not a RelativeLayout; it runs only after all 28 lookups have succeeded.
        return new ClubDetailBinding(
                (RelativeLayout) view,
                appBar,
                coverImage,
                headerLayout,
                titleText,
                commentInput,
                actionLayout,
                fansView,
                topFrame,
                bottomFrame,
                avatarImage,
                iconImage,
                photoImage,
                thumbImage,
                badgeImage,
                posterImage,
                infoLayout,
                divider,
                bannerImage,
                contentLayout,
                nameText,
                countText,
                timeText,
                footerLayout,
                emptyUserView,
                descText,
                moreButton,
                bottomLayout,
                replyText
        );
    }

    /**
     * Passes a null parent, so the root's layout attributes get no params generated from a parent
     * and the view comes back unattached for the caller to place.
     */
    public static ClubDetailBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static ClubDetailBinding inflateAttached(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent
    ) {
        // Passing false still lets the parent supply layout params, and makes inflate return the
        // inflated root rather than the parent, which is what bind needs to cast and store.
        View view = inflater.inflate(R.layout.club_detail, parent, false);
        // With attachToParent true and a null parent, addView throws NullPointerException after
        // inflation, so callers passing true must supply a parent.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after attachment, so a missing id is only reported once the view is already
        // inside the parent.
        return bind(view);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * The method throws the exception itself, so the throw written at each call site never fires;
     * the return type only lets callers write throw and pass definite-return checks.
     * getResourceName throws Resources.NotFoundException if the id is not among the resources of
     * view.
     */
    private static NullPointerException missingView(View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
