/*
 * Inflates the image_list_text layout and gives typed access to its image, list title and recycler
 * view. bind looks up image_view, then list_title, then recycler_view under the given root, which
 * must be a RelativeLayout. The first lookup that returns null ends the chain, and the method
 * throws a NullPointerException carrying that child's resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.view.FontTextView;

public final class ImageListTextBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ImageView image;
    public final FontTextView titleText;
    public final RecyclerView recyclerView;

    private ImageListTextBinding(RelativeLayout root, ImageView image, FontTextView titleText,
            RecyclerView recyclerView) {
        this.root = root;
        this.image = image;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
    }

    public static ImageListTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so that the returned view is the new layout root. The parent,
        // when given, only shapes its layout params until addView below.
        View root = inflater.inflate(R.layout.image_list_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageListTextBinding bind(View view) {
        int i;
        ImageView image = ViewBindings.findChildViewById(view, R.id.image_view);
        if (image == null) {
            i = R.id.image_view;
        } else {
            FontTextView titleText = ViewBindings.findChildViewById(view, R.id.list_title);
            if (titleText == null) {
                i = R.id.list_title;
            } else {
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
                // Reached only after the image and title were both found, so the binding is built
                // here with all three children non-null.
                if (recyclerView != null) {
                    return new ImageListTextBinding((RelativeLayout) view, image, titleText, recyclerView);
                }
                i = R.id.recycler_view;
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
