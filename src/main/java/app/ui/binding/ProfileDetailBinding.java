/*
 * Gives typed access to nineteen required descendants of a layout whose top-level view is a
 * FrameLayout. inflate turns a layout resource into a view tree, attaches it on request and passes
 * it to bind. bind resolves each child by id in a fixed nested order and constructs the object
 * only when none is missing. Otherwise it throws a NullPointerException naming the first absent
 * id. getRoot returns the view that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.AgentPartnerListView;
import com.velreren.video.child.view.AgentRoleDesView;

/**
 * Instances come only from bind, because the constructor is private and does no checks of its own.
 */
public final class ProfileDetailBinding implements ViewBinding {

    /**
     * The same view object passed to bind, cast to FrameLayout. bind therefore needs the layout's
     * top-level view.
     */
    private final FrameLayout rootLayout;
    /**
     * Like each public field that follows, this is final and non-null once construction succeeds,
     * since bind checks every child before calling the constructor.
     */
    public final ImageView backButton;
    public final ConstraintLayout contentLayout;
    public final LinearLayout headerLayout;
    /**
     * avatarImage, coverImage and bannerImage are all FrescoImageView. Only their ids decide which
     * field each view fills, so the casts cannot catch a swapped id.
     */
    public final FrescoImageView avatarImage;
    public final FrescoImageView coverImage;
    public final FrescoImageView bannerImage;
    public final LinearLayout tagLayout;
    public final LinearLayout infoLayout;
    public final LinearLayout actionLayout;
    /**
     * Only located here. Any scrolling behaviour comes from the layout and whatever code uses this
     * field, not from this class.
     */
    public final NestedScrollView scrollView;
    public final AcgTagView tagView;
    public final TextView nameText;
    public final TextView levelText;
    public final TextView titleText;
    public final ImageView badgeImage;
    public final TextView subtitleText;
    public final TextView descriptionText;
    /**
     * roleDescView and partnerListView are the last two lookups. Any earlier missing view means
     * they are never searched for.
     */
    public final AgentRoleDesView roleDescView;
    public final AgentPartnerListView partnerListView;

    /**
     * Stores references as given and copies nothing. The fields point into the live inflated tree.
     */
    private ProfileDetailBinding(
        FrameLayout rootLayout,
        ImageView backButton,
        ConstraintLayout contentLayout,
        LinearLayout headerLayout,
        FrescoImageView avatarImage,
        FrescoImageView coverImage,
        FrescoImageView bannerImage,
        LinearLayout tagLayout,
        LinearLayout infoLayout,
        LinearLayout actionLayout,
        NestedScrollView scrollView,
        AcgTagView tagView,
        TextView nameText,
        TextView levelText,
        TextView titleText,
        ImageView badgeImage,
        TextView subtitleText,
        TextView descriptionText,
        AgentRoleDesView roleDescView,
        AgentPartnerListView partnerListView
    ) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.bannerImage = bannerImage;
        this.tagLayout = tagLayout;
        this.infoLayout = infoLayout;
        this.actionLayout = actionLayout;
        this.scrollView = scrollView;
        this.tagView = tagView;
        this.nameText = nameText;
        this.levelText = levelText;
        this.titleText = titleText;
        this.badgeImage = badgeImage;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.roleDescView = roleDescView;
        this.partnerListView = partnerListView;
    }

    /**
     * Shortcut that inflates with no parent and no attachment, so the root has no parent-derived
     * layout params.
     */
    public static ProfileDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot fixed at false so the returned view is the layout's own root, as
     * bind expects. parent is used only for layout params, and attaching happens afterwards with
     * addView. attachToParent set to true with a null parent throws at addView.
     */
    public static ProfileDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558441, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView. A missing child therefore throws after the tree has already
        // been added to parent.
        return bind(view);
    }

    /**
     * Each lookup is nested in the success branch of the one before, so the first null decides the
     * reported id and later views are never searched. ViewBindings.findChildViewById looks only
     * below view, returning null when view is not a ViewGroup.
     */
    public static ProfileDetailBinding bind(View view) {
        // backButtonId holds the first id and later becomes the failure slot. Every else branch
        // overwrites it with the id it could not find.
        int backButtonId = R.id.btn_back;
        // A view found under this id but of another type throws ClassCastException, not the
        // missing-view exception.
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, backButtonId);
        if (backButton != null) {
            int contentId = 2131362896;
            // The content layout is a descendant ConstraintLayout, separate from the FrameLayout
            // root.
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, contentId);
            if (contentLayout != null) {
                int headerId = 2131362905;
                LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, headerId);
                if (headerLayout != null) {
                    int avatarId = 2131364319;
                    FrescoImageView avatarImage = (FrescoImageView) ViewBindings.findChildViewById(view, avatarId);
                    if (avatarImage != null) {
                        int coverId = 2131364334;
                        // Casts are checked against the exact declared type. A plain ImageView
                        // here fails, even though FrescoImageView is the expected class.
                        FrescoImageView coverImage = (FrescoImageView) ViewBindings.findChildViewById(view, coverId);
                        if (coverImage != null) {
                            int bannerId = 2131364942;
                            FrescoImageView bannerImage = (FrescoImageView) ViewBindings.findChildViewById(view, bannerId);
                            if (bannerImage != null) {
                                // tagLayout, infoLayout and actionLayout are all LinearLayout, so
                                // as with the images only the ids keep them apart.
                                int tagLayoutId = 2131365427;
                                LinearLayout tagLayout = (LinearLayout) ViewBindings.findChildViewById(view, tagLayoutId);
                                if (tagLayout != null) {
                                    int infoId = 2131365440;
                                    LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(view, infoId);
                                    if (infoLayout != null) {
                                        int actionId = 2131365472;
                                        LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(view, actionId);
                                        if (actionLayout != null) {
                                            int scrollId = 2131368079;
                                            // The cast needs a NestedScrollView specifically.
                                            // Another scrolling container under this id throws
                                            // ClassCastException.
                                            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, scrollId);
                                            if (scrollView != null) {
                                                int tagId = 2131368787;
                                                // AcgTagView is found by its own id, separate from
                                                // tagLayout. Both must exist for bind to succeed.
                                                AcgTagView tagView = (AcgTagView) ViewBindings.findChildViewById(view, tagId);
                                                if (tagView != null) {
                                                    int nameId = 2131369461;
                                                    TextView nameText = (TextView) ViewBindings.findChildViewById(view, nameId);
                                                    if (nameText != null) {
                                                        int levelId = 2131369462;
                                                        TextView levelText = (TextView) ViewBindings.findChildViewById(view, levelId);
                                                        if (levelText != null) {
                                                            // From here the text and badge lookups run in id
                                                            // order. A missing titleText stops the walk before
                                                            // badgeImage, subtitleText and descriptionText are
                                                            // searched.
                                                            int titleId = 2131369525;
                                                            TextView titleText = (TextView) ViewBindings.findChildViewById(view, titleId);
                                                            if (titleText != null) {
                                                                int badgeId = 2131369573;
                                                                ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(view, badgeId);
                                                                if (badgeImage != null) {
                                                                    int subtitleId = 2131369615;
                                                                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, subtitleId);
                                                                    if (subtitleText != null) {
                                                                        int descriptionId = 2131369616;
                                                                        TextView descriptionText = (TextView) ViewBindings.findChildViewById(view, descriptionId);
                                                                        if (descriptionText != null) {
                                                                            int roleDescId = 2131370041;
                                                                            // Custom view types are cast without further checks.
                                                                            // Any setup they need is left to their own code.
                                                                            AgentRoleDesView roleDescView = (AgentRoleDesView) ViewBindings.findChildViewById(view, roleDescId);
                                                                            if (roleDescView != null) {
                                                                                int partnerListId = 2131370042;
                                                                                AgentPartnerListView partnerListView = (AgentPartnerListView) ViewBindings.findChildViewById(view, partnerListId);
                                                                                if (partnerListView != null) {
                                                                                    // Reached only when all nineteen lookups are
                                                                                    // non-null. The root cast then requires a
                                                                                    // FrameLayout at the top, otherwise
                                                                                    // ClassCastException is thrown here.
                                                                                    return new ProfileDetailBinding(
                                                                                        (FrameLayout) view,
                                                                                        backButton,
                                                                                        contentLayout,
                                                                                        headerLayout,
                                                                                        avatarImage,
                                                                                        coverImage,
                                                                                        bannerImage,
                                                                                        tagLayout,
                                                                                        infoLayout,
                                                                                        actionLayout,
                                                                                        scrollView,
                                                                                        tagView,
                                                                                        nameText,
                                                                                        levelText,
                                                                                        titleText,
                                                                                        badgeImage,
                                                                                        subtitleText,
                                                                                        descriptionText,
                                                                                        roleDescView,
                                                                                        partnerListView
                                                                                    );
                                                                                }
                                                                                // Only partnerListView was absent. Its id is stored
                                                                                // and control falls through every enclosing block to
                                                                                // the throw.
                                                                                backButtonId = partnerListId;
                                                                            } else {
                                                                                backButtonId = roleDescId;
                                                                            }
                                                                        } else {
                                                                            backButtonId = descriptionId;
                                                                        }
                                                                    } else {
                                                                        backButtonId = subtitleId;
                                                                    }
                                                                } else {
                                                                    // Example: the badge lookup returns null, so badgeId
                                                                    // is stored and subtitleText, descriptionText,
                                                                    // roleDescView and partnerListView are skipped. The
                                                                    // message names badgeId's resource.
                                                                    backButtonId = badgeId;
                                                                }
                                                            } else {
                                                                backButtonId = titleId;
                                                            }
                                                        } else {
                                                            backButtonId = levelId;
                                                        }
                                                    } else {
                                                        backButtonId = nameId;
                                                    }
                                                } else {
                                                    backButtonId = tagId;
                                                }
                                            } else {
                                                // The same pattern holds at each level. Exactly one
                                                // else branch runs, so exactly one id reaches the
                                                // throw.
                                                backButtonId = scrollId;
                                            }
                                        } else {
                                            backButtonId = actionId;
                                        }
                                    } else {
                                        backButtonId = infoId;
                                    }
                                } else {
                                    backButtonId = tagLayoutId;
                                }
                            } else {
                                backButtonId = bannerId;
                            }
                        } else {
                            backButtonId = coverId;
                        }
                    } else {
                        backButtonId = avatarId;
                    }
                } else {
                    backButtonId = headerId;
                }
            } else {
                // The content layout was the first missing view after backButton, so its id is the
                // one reported.
                backButtonId = contentId;
            }
        }
        // The single failure exit. getResourceName gives the package-qualified name of the stored
        // id. An id the resources do not know makes that call throw Resources.NotFoundException
        // instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(backButtonId)));
    }

    /**
     * Returns the view bind received, typed as FrameLayout through a covariant override.
     */
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
