/*
 * Binds an image and a caption that are inflated straight into a caller-supplied parent, so the
 * binding's root is that parent, not a view of the layout's own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class IncludeImageTextBinding implements ViewBinding {
    private final View root;

    public final FrescoImageView image;

    public final FontTextView caption;

    private IncludeImageTextBinding(View rootView, FrescoImageView image, FontTextView caption) {
        this.root = rootView;
        this.image = image;
        this.caption = caption;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The two-argument inflate attaches the layout's views to parent, and bind then searches
     * parent for them. parent is therefore required; a null one is rejected at once with a
     * NullPointerException labelled parent.
     */
    public static IncludeImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.include_image_text, parent);
        return bind(parent);
    }

    /**
     * Requires include_image, then include_caption, under rootView; the first one absent is named
     * in the thrown exception.
     */
    public static IncludeImageTextBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.include_image;
            FrescoImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.include_caption;
            FontTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            return new IncludeImageTextBinding(rootView, image, caption);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
