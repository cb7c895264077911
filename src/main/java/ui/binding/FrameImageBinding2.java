/*
 * Inflates the frame_image layout and binds its image view and frame content child into final
 * fields. bind checks image_view first and frame_content second, so the exception names whichever
 * is missing first. The root must be a RelativeLayout.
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

public final class FrameImageBinding2 implements ViewBinding {
    private final RelativeLayout root;
    public final ImageView image;
    public final FrameLayout frameContainer;

    private FrameImageBinding2(RelativeLayout root, ImageView image, FrameLayout frameContainer) {
        this.root = root;
        this.image = image;
        this.frameContainer = frameContainer;
    }

    public static FrameImageBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root; attaching, when asked,
        // happens through addView on the next line.
        View root = inflater.inflate(R.layout.frame_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FrameImageBinding2 bind(View view) {
        int i;
        ImageView image = ViewBindings.findChildViewById(view, R.id.image_view);
        if (image == null) {
            i = R.id.image_view;
        } else {
            FrameLayout frameContainer = ViewBindings.findChildViewById(view, R.id.frame_content);
            if (frameContainer == null) {
                i = R.id.frame_content;
            } else {
                // Only reached when both lookups succeed. The view itself becomes root, so getRoot
                // returns exactly the view passed to bind.
                return new FrameImageBinding2((RelativeLayout) view, image, frameContainer);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
