/*
 * Binds a RelativeLayout root and its single required ImageView with id R.id.image; there is no
 * inflate method, so it only wraps views created elsewhere.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeImageBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ImageView image;

    private RelativeImageBinding(RelativeLayout root, ImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static RelativeImageBinding bind(View rootView) {
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        // A missing image throws at once with its resource name; the RelativeLayout cast of
        // rootView is checked only afterwards.
        if (image == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        return new RelativeImageBinding((RelativeLayout) rootView, image);
    }

}
