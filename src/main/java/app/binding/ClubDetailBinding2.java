/*
 * Holds typed references to the views of the club detail layout so callers can reach them without
 * doing their own lookups. Callers get an instance from inflate, which builds R.layout.club_detail
 * and hands the new view to bind, or by calling bind directly on a view they already have. bind
 * resolves each required child by id and either returns a fully populated binding or throws. After
 * construction every field is final and non-null, and getRoot returns the outer LinearLayout that
 * holds them all.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.velreren.video.child.elrenia.view.ClubEmptyUserInfoView;
import com.velreren.video.child.elrenia.view.CommentInputLinearLayout;
import com.velreren.video.child.elrenia.view.FansAndFollowView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

/**
 * Instances can only be made through bind, since the constructor is private; each public field
 * refers to a view inside the tree rooted at rootView.
 */
public final class ClubDetailBinding2 implements ViewBinding {
    /**
     * The public final fields are set once by the constructor; callers can change the views' state
     * but never which view a field refers to.
     */
    public final AppBarLayout appBarLayout;

    public final FontTextView articlePhotoSummaryText;

    public final ImageView backImage;

    public final LinearLayout bottomContainer;

    public final ImageView clubLogoImage;

    public final FontTextView clubNameText;

    public final FrescoImageView clubOwnerImage;

    public final FontTextView clubPostCountText;

    public final ImageView clubUserImage;

    public final FontTextView clubUserNameText;

    public final LinearLayout commentContainer;

    public final AppCompatImageView commentImage;

    public final CoordinatorLayout coordinatorLayout;

    public final FrescoImageView coverImage;

    public final LinearLayout detailContainer;

    public final FansAndFollowView followFansView;

    public final FrameLayout frame;

    public final FrameLayout headerContainer;

    public final FrescoImageView headerImage;

    public final FrescoImageView logoMaskImage;

    public final CommentInputLinearLayout mBottomSheetLinearLayout;

    public final FontTextView nameNovel;

    /**
     * Root of the tree. bind sets it by casting the view it receives, so it is the same object the
     * caller passed to bind and not a looked-up child.
     */
    private final LinearLayout rootView;

    /**
     * Typed as a plain View, so bind stores the lookup result without a cast and accepts any view
     * class under that id.
     */
    public final View spitView;

    public final RelativeLayout subscribeLayout;

    public final LinearLayout topContainer;

    public final LinearLayout userContainer;

    public final RelativeLayout userInfoLayout;

    public final FontTextView userSubscribeNum;

    public final FrescoImageView userSubscribePhoto;

    public final ClubEmptyUserInfoView userSubscribeView;

    public final FontTextView userSubscribeWord;

    /**
     * The parameter order differs from the field declaration order, so bind must pass its lookups
     * in exactly this order. There are seven FontTextView parameters and five FrescoImageView
     * parameters, so two swapped arguments still compile and silently bind the wrong view to a
     * field.
     */
    private ClubDetailBinding2(
        LinearLayout rootView,
        AppBarLayout appBarLayout,
        ImageView backImage,
        LinearLayout bottomContainer,
        FontTextView clubNameText,
        FontTextView clubPostCountText,
        CommentInputLinearLayout mBottomSheetLinearLayout,
        CoordinatorLayout coordinatorLayout,
        LinearLayout detailContainer,
        FansAndFollowView followFansView,
        FrameLayout frame,
        FrameLayout headerContainer,
        FrescoImageView headerImage,
        ImageView clubLogoImage,
        FrescoImageView clubOwnerImage,
        FrescoImageView coverImage,
        ImageView clubUserImage,
        FrescoImageView logoMaskImage,
        RelativeLayout userInfoLayout,
        LinearLayout topContainer,
        FrescoImageView userSubscribePhoto,
        RelativeLayout subscribeLayout,
        FontTextView clubUserNameText,
        FontTextView nameNovel,
        FontTextView userSubscribeNum,
        LinearLayout userContainer,
        ClubEmptyUserInfoView userSubscribeView,
        FontTextView userSubscribeWord,
        View spitView,
        LinearLayout commentContainer,
        AppCompatImageView commentImage,
        FontTextView articlePhotoSummaryText
    ) {
        // Plain assignments only; the constructor makes no checks and relies on bind to have
        // rejected any null lookup first.
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.backImage = backImage;
        this.bottomContainer = bottomContainer;
        this.clubNameText = clubNameText;
        this.clubPostCountText = clubPostCountText;
        this.mBottomSheetLinearLayout = mBottomSheetLinearLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.detailContainer = detailContainer;
        this.followFansView = followFansView;
        this.frame = frame;
        this.headerContainer = headerContainer;
        this.headerImage = headerImage;
        this.clubLogoImage = clubLogoImage;
        this.clubOwnerImage = clubOwnerImage;
        this.coverImage = coverImage;
        this.clubUserImage = clubUserImage;
        this.logoMaskImage = logoMaskImage;
        this.userInfoLayout = userInfoLayout;
        this.topContainer = topContainer;
        this.userSubscribePhoto = userSubscribePhoto;
        this.subscribeLayout = subscribeLayout;
        this.clubUserNameText = clubUserNameText;
        this.nameNovel = nameNovel;
        this.userSubscribeNum = userSubscribeNum;
        this.userContainer = userContainer;
        this.userSubscribeView = userSubscribeView;
        this.userSubscribeWord = userSubscribeWord;
        this.spitView = spitView;
        this.commentContainer = commentContainer;
        this.commentImage = commentImage;
        this.articlePhotoSummaryText = articlePhotoSummaryText;
    }

    /**
     * Resolves each child with ViewBindings.findChildViewById, which searches beneath rootView,
     * then casts the result to the field's type. The lookups run one after another inside the
     * labeled block, and each first writes its id into id. The first null result breaks out, so id
     * still holds the failing id and the throw after the block reports that view's resource name.
     * Every lookup is required, so no field can be left null.
     */
    public static ClubDetailBinding2 bind(View rootView) {
        int id;
        id = R.id.appBarLayout;
// Returning from inside this block is the only path to success; any break falls through to the
// exception below.
label1:
        {
            // A view found under this id but of another class fails the cast with
            // ClassCastException rather than raising the missing-view exception.
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null)
            {
                break label1;
            }
            id = R.id.backImage;
            ImageView backImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backImage == null)
            {
                break label1;
            }
            id = R.id.bottomContainer;
            LinearLayout bottomContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null)
            {
                break label1;
            }
            id = R.id.clubNameText;
            FontTextView clubNameText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (clubNameText == null)
            {
                break label1;
            }
            id = R.id.clubPostCountText;
            FontTextView clubPostCountText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (clubPostCountText == null)
            {
                break label1;
            }
            // Example trace: if appBarLayout through clubPostCountText are present but this lookup
            // returns null, control breaks out with id equal to R.id.mBottomSheetLinearLayout, and
            // the message names that resource.
            id = R.id.mBottomSheetLinearLayout;
            CommentInputLinearLayout mBottomSheetLinearLayout = (CommentInputLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (mBottomSheetLinearLayout == null)
            {
                break label1;
            }
            // Containers such as this one are looked up like leaf views. Their own children are
            // also resolved by id beneath rootView, not beneath the container.
            id = R.id.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null)
            {
                break label1;
            }
            id = R.id.detailContainer;
            LinearLayout detailContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailContainer == null)
            {
                break label1;
            }
            id = R.id.followFansView;
            FansAndFollowView followFansView = (FansAndFollowView) ViewBindings.findChildViewById(rootView, id);
            if (followFansView == null)
            {
                break label1;
            }
            id = R.id.frame;
            FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frame == null)
            {
                break label1;
            }
            id = R.id.headerContainer;
            FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null)
            {
                break label1;
            }
            id = R.id.headerImage;
            FrescoImageView headerImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null)
            {
                break label1;
            }
            id = R.id.clubLogoImage;
            ImageView clubLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clubLogoImage == null)
            {
                break label1;
            }
            id = R.id.clubOwnerImage;
            FrescoImageView clubOwnerImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (clubOwnerImage == null)
            {
                break label1;
            }
            id = R.id.coverImage;
            FrescoImageView coverImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null)
            {
                break label1;
            }
            id = R.id.clubUserImage;
            ImageView clubUserImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clubUserImage == null)
            {
                break label1;
            }
            id = R.id.logoMaskImage;
            FrescoImageView logoMaskImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoMaskImage == null)
            {
                break label1;
            }
            id = R.id.userInfoLayout;
            RelativeLayout userInfoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (userInfoLayout == null)
            {
                break label1;
            }
            id = R.id.topContainer;
            LinearLayout topContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null)
            {
                break label1;
            }
            id = R.id.userSubscribePhoto;
            FrescoImageView userSubscribePhoto = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (userSubscribePhoto == null)
            {
                break label1;
            }
            id = R.id.subscribeLayout;
            RelativeLayout subscribeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (subscribeLayout == null)
            {
                break label1;
            }
            id = R.id.clubUserNameText;
            FontTextView clubUserNameText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (clubUserNameText == null)
            {
                break label1;
            }
            id = R.id.nameNovel;
            FontTextView nameNovel = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (nameNovel == null)
            {
                break label1;
            }
            id = R.id.userSubscribeNum;
            FontTextView userSubscribeNum = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (userSubscribeNum == null)
            {
                break label1;
            }
            id = R.id.userContainer;
            LinearLayout userContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (userContainer == null)
            {
                break label1;
            }
            id = R.id.userSubscribeView;
            ClubEmptyUserInfoView userSubscribeView = (ClubEmptyUserInfoView) ViewBindings.findChildViewById(rootView, id);
            if (userSubscribeView == null)
            {
                break label1;
            }
            id = R.id.userSubscribeWord;
            FontTextView userSubscribeWord = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (userSubscribeWord == null)
            {
                break label1;
            }
            id = R.id.spitView;
            View spitView = ViewBindings.findChildViewById(rootView, id);
            if (spitView == null)
            {
                break label1;
            }
            id = R.id.commentContainer;
            LinearLayout commentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (commentContainer == null)
            {
                break label1;
            }
            id = R.id.commentImage;
            AppCompatImageView commentImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (commentImage == null)
            {
                break label1;
            }
            id = R.id.articlePhotoSummaryText;
            FontTextView articlePhotoSummaryText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (articlePhotoSummaryText == null)
            {
                break label1;
            }
            // The root cast requires the layout's outermost element to be a LinearLayout, to match
            // the rootView field and the return type of getRoot. A root of a different class fails
            // here with ClassCastException, after all lookups have already succeeded.
            return new ClubDetailBinding2((LinearLayout) rootView, appBarLayout, backImage, bottomContainer, clubNameText, clubPostCountText, mBottomSheetLinearLayout, coordinatorLayout, detailContainer, followFansView, frame, headerContainer, headerImage, clubLogoImage, clubOwnerImage, coverImage, clubUserImage, logoMaskImage, userInfoLayout, topContainer, userSubscribePhoto, subscribeLayout, clubUserNameText, nameNovel, userSubscribeNum, userContainer, userSubscribeView, userSubscribeWord, spitView, commentContainer, commentImage, articlePhotoSummaryText);
        }
        // Reached only through a break, so id is the id of the first view that was not found; the
        // message uses its full resource name rather than the number.
        String s = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    /**
     * Convenience form that inflates with no parent, so the root gets no layout params from a
     * container and is not attached anywhere.
     */
    public static ClubDetailBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot set to false even when a parent is given, so parent only supplies
     * layout params for the root. When attachment is requested, addView does it, so the returned
     * binding always wraps the inflated view itself rather than the parent. Passing attachToParent
     * as true with a null parent fails at addView.
     */
    public static ClubDetailBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.club_detail, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        // bind runs after addView, so if a view is missing the exception is thrown only after the
        // view has already been added to parent.
        return bind(view);
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout so callers get the concrete root without
     * a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

}
