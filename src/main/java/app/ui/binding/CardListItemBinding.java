/*
 * Turns a list-card layout into a holder of typed view references. inflate builds the view tree
 * from a layout resource and passes its root to bind. bind looks up fifteen required child views
 * by id and builds the holder only when every one is found. All fields are final and set once in
 * the private constructor, so an instance always points into a single inflated tree. The root must
 * be a RelativeLayout because bind casts it, and the first absent child ends binding with a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class CardListItemBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, as the ViewBinding interface expects; it is the
     * same object that bind received.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final FontTextView nameText;

    @NonNull
    public final ImageView levelIcon;

    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final FontTextView priceText;

    @NonNull
    public final FontTextView ratingText;

    @NonNull
    public final ConstraintLayout infoPanel;

    @NonNull
    public final FrescoImageView coverImage;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final FrescoImageView avatarImage;

    @NonNull
    public final FontTextView timeText;

    @NonNull
    public final FontTextView countText;

    @NonNull
    public final ImageView moreIcon;

    @NonNull
    public final FontTextView tagText;

    /**
     * Only bind calls this, and bind calls it only after every lookup returned a view, so no field
     * is ever null.
     */
    private CardListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout cardLayout, @NonNull FontTextView nameText,
            @NonNull ImageView levelIcon, @NonNull RelativeLayout badgeLayout,
            @NonNull RelativeLayout actionLayout, @NonNull FontTextView priceText,
            @NonNull FontTextView ratingText, @NonNull ConstraintLayout infoPanel,
            @NonNull FrescoImageView coverImage, @NonNull ImageView playIcon,
            @NonNull FrescoImageView avatarImage, @NonNull FontTextView timeText,
            @NonNull FontTextView countText, @NonNull ImageView moreIcon,
            @NonNull FontTextView tagText) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.nameText = nameText;
        this.levelIcon = levelIcon;
        this.badgeLayout = badgeLayout;
        this.actionLayout = actionLayout;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.infoPanel = infoPanel;
        this.coverImage = coverImage;
        this.playIcon = playIcon;
        this.avatarImage = avatarImage;
        this.timeText = timeText;
        this.countText = countText;
        this.moreIcon = moreIcon;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToRoot false, so a given parent only supplies layout
     * parameters. Attaching is then done by addView, which keeps the returned root the inflated
     * view rather than the parent. When attachToParent is true the parent must be non-null, since
     * addView is called on it.
     */
    @NonNull
    public static CardListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131560678, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardListItemBinding bind(@NonNull View rootView) {
        // Holds the resource id of the lookup in progress, so after a break it still names the
        // view that was absent.
        int id;
        // Any null lookup breaks out of this block. Only the first absent view in this order is
        // reported, and later ids are not checked. For example, if cardLayout and nameText are
        // found but levelIcon is not, id holds the value set just before the levelIcon lookup when
        // control reaches the throw.
        missingId: {
            id = 2131361948;
            // findChildViewById is generic, so its result is cast to the declared type. A view
            // with this id but a different class raises ClassCastException instead of being
            // treated as missing.
            ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, 2131361948);
            if (cardLayout == null) {
                break missingId;
            }

            id = 2131361949;
            FontTextView nameText = ViewBindings.findChildViewById(rootView, 2131361949);
            if (nameText == null) {
                break missingId;
            }

            id = 2131361950;
            ImageView levelIcon = ViewBindings.findChildViewById(rootView, 2131361950);
            if (levelIcon == null) {
                break missingId;
            }

            id = 2131362857;
            RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, 2131362857);
            if (badgeLayout == null) {
                break missingId;
            }

            id = 2131362860;
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, 2131362860);
            if (actionLayout == null) {
                break missingId;
            }

            id = 2131363204;
            FontTextView priceText = ViewBindings.findChildViewById(rootView, 2131363204);
            if (priceText == null) {
                break missingId;
            }

            id = 2131363281;
            FontTextView ratingText = ViewBindings.findChildViewById(rootView, 2131363281);
            if (ratingText == null) {
                break missingId;
            }

            id = 2131363568;
            ConstraintLayout infoPanel = ViewBindings.findChildViewById(rootView, 2131363568);
            if (infoPanel == null) {
                break missingId;
            }

            id = 2131364958;
            FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, 2131364958);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131365616;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, 2131365616);
            if (playIcon == null) {
                break missingId;
            }

            id = 2131365618;
            FrescoImageView avatarImage = ViewBindings.findChildViewById(rootView, 2131365618);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131368234;
            FontTextView timeText = ViewBindings.findChildViewById(rootView, 2131368234);
            if (timeText == null) {
                break missingId;
            }

            id = 2131369859;
            FontTextView countText = ViewBindings.findChildViewById(rootView, 2131369859);
            if (countText == null) {
                break missingId;
            }

            id = 2131369868;
            ImageView moreIcon = ViewBindings.findChildViewById(rootView, 2131369868);
            if (moreIcon == null) {
                break missingId;
            }

            id = 2131369900;
            FontTextView tagText = ViewBindings.findChildViewById(rootView, 2131369900);
            if (tagText == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The cast requires the root itself to be a
            // RelativeLayout; any other root type raises ClassCastException here.
            return new CardListItemBinding((RelativeLayout) rootView, cardLayout, nameText,
                    levelIcon, badgeLayout, actionLayout, priceText, ratingText, infoPanel,
                    coverImage, playIcon, avatarImage, timeText, countText, moreIcon, tagText);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // If the id has no entry in these resources, it throws Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
