/*
 * Binds six required views of a card layout that is inflated straight into a caller-supplied
 * parent, so the binding's root is that parent. inflate adds the layout's content to parent and
 * then runs bind on parent. bind looks up the children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ItemCardBinding implements ViewBinding {

    /**
     * Typed as plain View and never cast, because it is whatever view bind received. After
     * inflate, that view is the parent.
     */
    private final View rootView;
    public final FrescoImageView coverImage;
    public final LinearLayout infoLayout;
    public final FrescoImageView avatarImage;
    public final FontTextView titleText;
    public final ImageView arrowImage;
    public final FontTextView subtitleText;

    private ItemCardBinding(
        View rootView,
        FrescoImageView coverImage,
        LinearLayout infoLayout,
        FrescoImageView avatarImage,
        FontTextView titleText,
        ImageView arrowImage,
        FontTextView subtitleText
    ) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.infoLayout = infoLayout;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.arrowImage = arrowImage;
        this.subtitleText = subtitleText;
    }

    /**
     * Searches the descendants of view. When view is a parent that also holds other content, the
     * first descendant found with a matching id is taken, whichever part of the tree it belongs
     * to.
     */
    public static ItemCardBinding bind(View view) {
        // coverId starts as the cover's id and later holds the id of the first missing view.
        int coverId = 2131362980;
        FrescoImageView coverImage = (FrescoImageView) ViewBindings.findChildViewById(view, coverId);
        if (coverImage != null) {
            int infoId = 2131362983;
            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(view, infoId);
            if (infoLayout != null) {
                int avatarId = 2131363928;
                FrescoImageView avatarImage = (FrescoImageView) ViewBindings.findChildViewById(view, avatarId);
                if (avatarImage != null) {
                    int titleId = 2131369164;
                    FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(view, titleId);
                    if (titleText != null) {
                        int arrowId = 2131369960;
                        ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(view, arrowId);
                        if (arrowImage != null) {
                            int subtitleId = 2131370262;
                            FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(view, subtitleId);
                            if (subtitleText != null) {
                                return new ItemCardBinding(
                                    view,
                                    coverImage,
                                    infoLayout,
                                    avatarImage,
                                    titleText,
                                    arrowImage,
                                    subtitleText
                                );
                            }
                            // Only subtitleText was absent, so its id replaces coverId before the
                            // throw. Example: a card without the subtitle view reports subtitleId,
                            // while the five earlier lookups all succeeded.
                            coverId = subtitleId;
                        } else {
                            coverId = arrowId;
                        }
                    } else {
                        coverId = titleId;
                    }
                } else {
                    coverId = avatarId;
                }
            } else {
                coverId = infoId;
            }
        }
        // The single failure exit. The resource name comes from the view's resources and is
        // appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(coverId)));
    }

    /**
     * Needs a non-null parent and checks for it first, throwing NullPointerException with the
     * message parent.
     */
    public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, the two-argument LayoutInflater.inflate attaches the inflated
        // content to parent. That is why this method has no attach flag and the content always
        // ends up inside parent.
        inflater.inflate(2131559471, parent);
        // Binds parent, not a freshly returned child, so getRoot later returns parent itself.
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
