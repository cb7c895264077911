/*
 * Gives typed access to the two ImageViews of the image layout under a RelativeLayout root.
 * inflate builds the tree and bind looks up both children in order, failing with a
 * NullPointerException that names the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class ImageBinding implements ViewBinding {
    public final ImageView imageOne;

    public final ImageView imageTwo;

    private final RelativeLayout root;

    private ImageBinding(final RelativeLayout root, final ImageView imageOne, final ImageView imageTwo) {
        this.root = root;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
    }

    /**
     * If image_one is missing, image_two is never queried; the root is cast to RelativeLayout only
     * after both children are found.
     */
    public static ImageBinding bind(final View view) {
        final int missingId;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_one);
        if (imageView == null) {
            missingId = R.id.image_one;
        } else {
            final ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.image_two);
            if (imageView2 == null) {
                missingId = R.id.image_two;
            } else {
                return new ImageBinding((RelativeLayout) view, imageView, imageView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static ImageBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // attachToRoot is false so bind receives the new view; a true b with a null parent fails
        // in addView.
        final View inflate = layoutInflater.inflate(R.layout.image, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
