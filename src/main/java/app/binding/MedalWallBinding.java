/*
 * Builds a binding for the medal wall layout that gathers its image, text, layout, list and
 * medal-wall children under a LinearLayout root. bind walks the required IDs in declaration order,
 * nesting one null check per child, and only constructs the binding when every lookup succeeds.
 * When a lookup fails, the last ID it assigned is turned into a resource name for the thrown
 * exception. Both inflate paths inflate the layout detached, attach it if asked, and finish in
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.medal.MedalWallView;

import com.velreren.video.child.R;

/**
 * Binding for a LinearLayout root with seventeen required children; one absent ID makes bind throw
 * instead of returning a partial binding.
 */
public final class MedalWallBinding implements ViewBinding {

    /**
     * The same object bind received, narrowed by the LinearLayout cast made only after every child
     * is found.
     */
    private final LinearLayout root;

    public final FrescoImageView imageOne;

    public final FrescoImageView imageTwo;

    public final FrescoImageView imageThree;

    public final FrescoImageView imageFour;

    public final FrameLayout badgeFrame;

    public final TextView badgeText;

    public final LinearLayout listLayout;

    public final FrameLayout footerFrame;

    public final TextView footerText;

    public final FrescoImageView avatarOne;

    public final FrescoImageView avatarTwo;

    /**
     * BaseRecyclerView and MedalWallView are app view types; bind only checks that their IDs exist
     * and casts to them.
     */
    public final BaseRecyclerView recyclerView;

    public final MedalWallView medalWall;

    public final RelativeLayout overlayLayout;

    public final TextView overlayText;

    /**
     * Looked up under R.id.medal_count; its null check is merged into the emptyView step below
     * instead of having its own if.
     */
    public final TextView medalCount;

    /**
     * Looked up under R.id.medal_empty, but only after medalCount was found.
     */
    public final LinearLayout emptyView;

    private MedalWallBinding(
            final LinearLayout root,
            final FrescoImageView imageOne,
            final FrescoImageView imageTwo,
            final FrescoImageView imageThree,
            final FrescoImageView imageFour,
            final FrameLayout badgeFrame,
            final TextView badgeText,
            final LinearLayout listLayout,
            final FrameLayout footerFrame,
            final TextView footerText,
            final FrescoImageView avatarOne,
            final FrescoImageView avatarTwo,
            final BaseRecyclerView recyclerView,
            final MedalWallView medalWall,
            final RelativeLayout overlayLayout,
            final TextView overlayText,
            final TextView medalCount,
            final LinearLayout emptyView) {
        this.root = root;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.badgeFrame = badgeFrame;
        this.badgeText = badgeText;
        this.listLayout = listLayout;
        this.footerFrame = footerFrame;
        this.footerText = footerText;
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.recyclerView = recyclerView;
        this.medalWall = medalWall;
        this.overlayLayout = overlayLayout;
        this.overlayText = overlayText;
        this.medalCount = medalCount;
        this.emptyView = emptyView;
    }

    public static MedalWallBinding bind(final View rootView) {
        // id is set before each lookup so the throw at the end can name whichever one returned
        // null; a missing footerText leaves id at R.id.medalFooterText.
        int id = R.id.medalImageOne;
        FrescoImageView imageOne = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageOne != null) {
            id = R.id.medalImageTwo;
            FrescoImageView imageTwo = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageTwo != null) {
                id = R.id.medalImageThree;
                FrescoImageView imageThree = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageThree != null) {
                    id = R.id.medalImageFour;
                    FrescoImageView imageFour = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageFour != null) {
                        id = R.id.badgeFrame;
                        FrameLayout badgeFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (badgeFrame != null) {
                            id = R.id.badgeText;
                            TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (badgeText != null) {
                                id = R.id.listLayout;
                                LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (listLayout != null) {
                                    id = R.id.footerFrame;
                                    FrameLayout footerFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (footerFrame != null) {
                                        id = R.id.medalFooterText;
                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (footerText != null) {
                                            id = R.id.avatarOne;
                                            FrescoImageView avatarOne = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (avatarOne != null) {
                                                id = R.id.avatarTwo;
                                                FrescoImageView avatarTwo = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (avatarTwo != null) {
                                                    id = R.id.medalRecycler;
                                                    BaseRecyclerView recyclerView = (BaseRecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                    if (recyclerView != null) {
                                                        id = R.id.medalWall;
                                                        MedalWallView medalWall = (MedalWallView) ViewBindings.findChildViewById(rootView, id);
                                                        if (medalWall != null) {
                                                            id = R.id.overlayLayout;
                                                            RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (overlayLayout != null) {
                                                                id = R.id.overlayText;
                                                                TextView overlayText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (overlayText != null) {
                                                                    id = R.id.medal_count;
                                                                    TextView medalCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    // If medalCount is missing, id keeps
                                                                    // R.id.medal_count instead of moving on, so the
                                                                    // error names medal_count as the failing ID.
                                                                    id = medalCount == null ? id : R.id.medal_empty;
                                                                    // A missing medalCount forces emptyView to null
                                                                    // without a lookup, so the single check below
                                                                    // rejects both a missing count and a missing empty
                                                                    // view.
                                                                    LinearLayout emptyView = medalCount == null ? null : (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (emptyView != null) {
                                                                    // Every one of the seventeen lookups returned
                                                                    // non-null here; the arguments follow the
                                                                    // constructor's order, and moving any two of the
                                                                    // same type would bind the wrong view without a
                                                                    // compile error.
                                                                    return new MedalWallBinding((LinearLayout) rootView, imageOne, imageTwo, imageThree, imageFour, badgeFrame, badgeText, listLayout, footerFrame, footerText, avatarOne, avatarTwo, recyclerView, medalWall, overlayLayout, overlayText, medalCount, emptyView);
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
        // getResourceName maps the int ID left in id to its resource name; throwing stops callers
        // from receiving a binding with null fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MedalWallBinding inflate(final LayoutInflater inflater) {
        // A null parent gives the inflated root no parent layout params, and with false it is
        // never attached.
        return inflateWithParent(inflater, null, false);
    }

    public static MedalWallBinding inflateWithParent(final LayoutInflater inflater,
                                                     final ViewGroup parent,
                                                     final boolean attachToParent) {
        // Inflated detached so inflate returns the layout root rather than the parent; a true
        // attachToParent with a null parent would fail at addView.
        View root = inflater.inflate(R.layout.medalWall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
