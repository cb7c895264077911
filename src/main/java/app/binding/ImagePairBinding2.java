/*
 * Binds a RelativeLayout-rooted layout holding two images, a footer layout and a title text.
 * Callers inflate the layout themselves and pass its root to bind. bind looks up the children by
 * ID and casts the passed view to RelativeLayout. It then hands that same object to the
 * constructor as both root and innerLayout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ImagePairBinding2 implements ViewBinding {
    /**
     * After bind, root and innerLayout always refer to the same RelativeLayout instance.
     */
    private final RelativeLayout root;
    public final FrescoImageView imageOne;
    public final RelativeLayout innerLayout;
    public final FrescoImageView imageTwo;
    public final RelativeLayout footerLayout;
    public final FontTextView titleText;

    private ImagePairBinding2(RelativeLayout root, FrescoImageView imageOne, FrescoImageView imageTwo,
                             RelativeLayout innerLayout, RelativeLayout footerLayout, FontTextView titleText) {
        this.root = root;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.innerLayout = innerLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static ImagePairBinding2 bind(View view) {
        int id = R.id.image_one;
        // The two image lookups run before the root cast below, so a missing image is reported
        // before a root of the wrong type.
        FrescoImageView imageOne = ViewBindings.findChildViewById(view, id);
        if (imageOne == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.image_two;
        FrescoImageView imageTwo = ViewBindings.findChildViewById(view, id);
        if (imageTwo == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        // The root view itself is also exposed as the inner layout.
        RelativeLayout innerLayout = (RelativeLayout) view;

        // The root cast has already run at this point. So a root that is not a RelativeLayout
        // throws ClassCastException before the footer and title lookups, even if those views are
        // missing too.
        id = R.id.footer_layout;
        RelativeLayout footerLayout = ViewBindings.findChildViewById(view, id);
        if (footerLayout == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.pair_title_text;
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        // innerLayout fills both the root and innerLayout parameters, so getRoot() and the
        // innerLayout field return the same object.
        return new ImagePairBinding2(innerLayout, imageOne, imageTwo, innerLayout, footerLayout, titleText);
    }
}
