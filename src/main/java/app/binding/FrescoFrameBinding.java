/*
 * Binds an already inflated fresco_frame view: a FrameLayout root, an image view and a
 * RelativeLayout content area. bind is the only way to build it and needs a view created
 * elsewhere. It resolves the image, then the content layout, and throws, naming whichever lookup
 * came back null.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FrescoFrameBinding implements ViewBinding {
    public final RelativeLayout contentLayout;
    public final FrescoImageView imageView;
    private final FrameLayout root;

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    /**
     * Parameter order is root, image, content, and the call in bind must match it.
     */
    private FrescoFrameBinding(FrameLayout root2, FrescoImageView frescoImageView, RelativeLayout relativeLayout) {
        this.root = root2;
        this.imageView = frescoImageView;
        this.contentLayout = relativeLayout;
    }

    public static FrescoFrameBinding bind(View view) {
        int id = R.id.fresco_frame_image;
        FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, id);
        if (frescoImageView != null) {
            id = R.id.fresco_frame_content;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                // The passed view is cast to FrameLayout, so it must be the layout's top view
                // rather than a child.
                return new FrescoFrameBinding((FrameLayout) view, frescoImageView, relativeLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
