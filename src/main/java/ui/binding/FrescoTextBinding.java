/*
 * Inflates the fresco_text layout and exposes its image and title children as final fields. bind
 * looks up fresco_image and then fresco_title beneath the given view. It constructs the binding
 * only when both are found; otherwise it throws, naming the first missing one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class FrescoTextBinding implements ViewBinding {
    private final RelativeLayout root;
    public final FrescoImageView image;
    public final FontTextView titleText;

    private FrescoTextBinding(RelativeLayout root, FrescoImageView image, FontTextView titleText) {
        this.root = root;
        this.image = image;
        this.titleText = titleText;
    }

    public static FrescoTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fresco_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FrescoTextBinding bind(View view) {
        // Set only on a failure path: fresco_image when the image is absent, fresco_title when the
        // image exists but the title does not.
        int id;
        FrescoImageView image = ViewBindings.findChildViewById(view, R.id.fresco_image);
        if (image == null) {
            id = R.id.fresco_image;
        } else {
            FontTextView titleText = ViewBindings.findChildViewById(view, R.id.fresco_title);
            if (titleText != null) {
                return new FrescoTextBinding((RelativeLayout) view, image, titleText);
            }
            id = R.id.fresco_title;
        }
        // getResourceName turns the numeric id into its full resource name, so the message reads
        // as a name rather than a number.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
