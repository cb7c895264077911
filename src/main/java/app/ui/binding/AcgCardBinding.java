/*
 * Holds typed references to a card layout's root ConstraintLayout and its seven required child
 * views, so callers can reach them without repeated lookups. Either inflate builds the layout
 * detached and passes it to bind, or a caller hands an existing tree to bind directly. bind looks
 * up each child in a fixed order. It either returns an instance with every public field set or
 * throws, naming the child it could not find. An instance keeps no other state and never changes
 * after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;

public final class AcgCardBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Same object as the view handed to bind. It is private, and getRoot returns it with its
     * concrete ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FrescoImageView coverImage;

    @NonNull
    public final FrescoImageView backgroundImage;

    @NonNull
    public final AcgTagView tagView;

    @NonNull
    public final FrescoImageView avatarImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null.
     */
    private AcgCardBinding(@NonNull ConstraintLayout root,
                           @NonNull FrescoImageView coverImage,
                           @NonNull FrescoImageView backgroundImage,
                           @NonNull AcgTagView tagView,
                           @NonNull FrescoImageView avatarImage,
                           @NonNull TextView titleText,
                           @NonNull TextView subtitleText,
                           @NonNull TextView footerText) {
        this.root = root;
        this.coverImage = coverImage;
        this.backgroundImage = backgroundImage;
        this.tagView = tagView;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AcgCardBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup, so after a null result it still names the view
        // that failed. For example, a missing R.id.tagview leaves id at R.id.tagview, and the
        // error message names that resource.
        int id = R.id.cover_image;
        FrescoImageView coverImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cover_image);
        if (coverImage != null) {
            id = R.id.fl_es_bg;
            FrescoImageView backgroundImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.fl_es_bg);
            if (backgroundImage != null) {
                id = R.id.tagview;
                AcgTagView tagView = (AcgTagView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tagview);
                if (tagView != null) {
                    id = R.id.childIcon;
                    FrescoImageView avatarImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.childIcon);
                    if (avatarImage != null) {
                        id = R.id.card_title;
                        TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.card_title);
                        if (titleText != null) {
                            id = R.id.mSubTitleTxt;
                            TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.mSubTitleTxt);
                            if (subtitleText != null) {
                                id = R.id.tv_es_bg;
                                TextView footerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_es_bg);
                                if (footerText != null) {
                                    // The root cast assumes the bound view is a ConstraintLayout.
                                    // Any other root type fails here with ClassCastException
                                    // rather than the missing-view error.
                                    return new AcgCardBinding((ConstraintLayout) view, coverImage,
                                            backgroundImage, tagView, avatarImage, titleText,
                                            subtitleText, footerText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups returned null. getResourceName turns the
        // numeric id into its full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static AcgCardBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout params. Attaching
        // happens afterwards through addView, which needs a non-null parent whenever
        // attachToParent is true.
        View view = inflater.inflate(R.layout.acg_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
