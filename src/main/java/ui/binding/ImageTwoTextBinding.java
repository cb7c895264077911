/*
 * Inflates the image_two_text layout and binds an image and two text children. bind maps
 * item_image to image, text_second to titleText and text_third to subtitleText, checking them in
 * that order beneath a RelativeLayout root. Both inflate overloads finish by calling bind, and a
 * missing child raises a NullPointerException naming its resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.view.FontTextView;

public final class ImageTwoTextBinding implements ViewBinding {
    public final ImageView image;
    private final RelativeLayout root;
    public final FontTextView subtitleText;
    public final FontTextView titleText;

    private ImageTwoTextBinding(RelativeLayout root, ImageView image, FontTextView titleText,
            FontTextView subtitleText) {
        this.root = root;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * No parent is supplied, so the inflated root stays detached.
     */
    public static ImageTwoTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageTwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done separately so inflate returns the new root; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.image_two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTwoTextBinding bind(View view) {
        int i;
        ImageView image = ViewBindings.findChildViewById(view, R.id.item_image);
        if (image == null) {
            i = R.id.item_image;
        } else {
            // The id searched here is text_second, and the view found is stored as titleText; the
            // next lookup uses text_third for subtitleText.
            FontTextView titleText = ViewBindings.findChildViewById(view, R.id.text_second);
            if (titleText == null) {
                i = R.id.text_second;
            } else {
                FontTextView subtitleText = ViewBindings.findChildViewById(view, R.id.text_third);
                if (subtitleText == null) {
                    i = R.id.text_third;
                } else {
                    return new ImageTwoTextBinding((RelativeLayout) view, image, titleText, subtitleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
