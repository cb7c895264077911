/*
 * Inflates the single_image layout and binds its one image child. bind requires a RelativeLayout
 * root with an image_content child beneath it and throws, naming image_content, when that child is
 * absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class SingleImageBinding implements ViewBinding {
    private final RelativeLayout root;
    public final FrescoImageView image;

    private SingleImageBinding(RelativeLayout root, FrescoImageView image) {
        this.root = root;
        this.image = image;
    }

    public static SingleImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so inflate returns the layout root; when attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.single_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleImageBinding bind(View view) {
        FrescoImageView image = ViewBindings.findChildViewById(view, R.id.image_content);
        if (image != null) {
            // The passed view becomes root, so getRoot returns the same object given to bind.
            return new SingleImageBinding((RelativeLayout) view, image);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.image_content));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
