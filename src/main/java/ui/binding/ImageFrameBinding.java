/*
 * Inflates the image_frame layout and binds its image view and frame container into final fields.
 * bind searches for image_view and frame_container under the given RelativeLayout root. It returns
 * the binding when both exist and otherwise throws with the name of the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class ImageFrameBinding implements ViewBinding {
    public final ImageView image;
    public final FrameLayout frameContainer;
    private final RelativeLayout root;

    private ImageFrameBinding(RelativeLayout root, ImageView image, FrameLayout frameContainer) {
        this.root = root;
        this.image = image;
        this.frameContainer = frameContainer;
    }

    public static ImageFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageFrameBinding bind(View view) {
        // Keeps the id for the error message. If image_view is found but frame_container is
        // missing, it holds frame_container. If image_view is missing, the container is never
        // searched.
        int i;
        ImageView image = ViewBindings.findChildViewById(view, R.id.image_view);
        if (image == null) {
            i = R.id.image_view;
        } else {
            FrameLayout frameContainer = ViewBindings.findChildViewById(view, R.id.frame_container);
            if (frameContainer != null) {
                return new ImageFrameBinding((RelativeLayout) view, image, frameContainer);
            }
            i = R.id.frame_container;
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
