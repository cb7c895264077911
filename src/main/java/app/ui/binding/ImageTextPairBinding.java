/*
 * Binds an image, a divider and two text views that are inflated straight into a caller's parent.
 * inflate attaches the layout content to parent and then passes parent to bind. As a result,
 * getRoot returns that same parent. bind resolves the four children in order and throws, naming
 * the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ImageTextPairBinding implements androidx.viewbinding.ViewBinding {
    private final View rootView;

    public final FrescoImageView imageView;

    public final View dividerView;

    public final FontTextView titleText;

    public final FontTextView subtitleText;

    private ImageTextPairBinding(View rootView, FrescoImageView imageView,
            View dividerView, FontTextView titleText,
            FontTextView subtitleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ImageTextPairBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // A null parent is rejected before inflation, because the parent is both the attach target
        // and the view that bind searches.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Passing a non-null root to the two-argument inflate attaches the content immediately. No
        // separate addView step is needed.
        inflater.inflate(2131560104, parent);
        return bind(parent);
    }

    public static ImageTextPairBinding bind(View rootView) {
        int id;
        missingId: {
            // id is updated before every lookup, so after a break it always refers to the child
            // that came back null.
            id = 2131362337;
            FrescoImageView imageView = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131362338;
            View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = 2131363942;
            FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131368044;
            // The subtitle is looked up last. If every other child exists but it does not, the
            // error names its ID.
            FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // rootView is stored uncast, so bind accepts any View as the root. Only the children's
            // classes are checked.
            return new ImageTextPairBinding(rootView, imageView, dividerView, titleText,
                    subtitleText);
        }
        // getResourceName converts the ID into a resource name for the exception text, which makes
        // a mismatched layout easy to spot.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
