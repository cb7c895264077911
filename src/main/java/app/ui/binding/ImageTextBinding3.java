/*
 * Binds an image, a divider and a text view placed directly into a parent the caller supplies.
 * inflate adds the layout's content to that parent and then binds the parent itself, so getRoot
 * returns the caller's parent and not a newly created view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ImageTextBinding3 implements androidx.viewbinding.ViewBinding {
    private final View rootView;

    public final View dividerView;

    public final FontTextView textView;

    public final FrescoImageView imageView;

    private ImageTextBinding3(View rootView, View dividerView,
            FontTextView textView, FrescoImageView imageView) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ImageTextBinding3 inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // parent is mandatory because it becomes the binding root. Without this check, a null
        // parent would fail later inside bind with a less clear error.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, the two-argument inflate attaches the inflated content to parent.
        // Its return value is ignored and parent is bound instead.
        inflater.inflate(2131560057, parent);
        return bind(parent);
    }

    public static ImageTextBinding3 bind(View rootView) {
        int id;
        missingId: {
            id = 2131362337;
            FrescoImageView imageView = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131362338;
            // The divider is kept as a plain View, so no cast can fail for it. Only a missing ID
            // can break here.
            View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = 2131363942;
            FontTextView textView = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new ImageTextBinding3(rootView, dividerView, textView, imageView);
        }
        // id names the first of the three children that was not found, in lookup order: image,
        // divider, then text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
