/*
 * Inflates the image_button layout, whose root must be a LinearLayout, and holds its image, action
 * button and title text. The inflate method creates the root without attaching, optionally adds it
 * to the parent, and passes it to bind. bind resolves button_image, action_button and title_text
 * in that order and throws as soon as one is absent, so later children are not searched.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ImageButtonBinding implements ViewBinding {
    private final LinearLayout root;
    public final FrescoImageView image;
    public final Button button;
    public final FontTextView titleText;

    private ImageButtonBinding(LinearLayout root, FrescoImageView image, Button button,
            FontTextView titleText) {
        this.root = root;
        this.image = image;
        this.button = button;
        this.titleText = titleText;
    }

    public static ImageButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used here only for layout params, since inflate does not attach.
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.image_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageButtonBinding bind(View view) {
        int i;
        FrescoImageView image = ViewBindings.findChildViewById(view, R.id.button_image);
        if (image == null) {
            i = R.id.button_image;
        } else {
            Button button = ViewBindings.findChildViewById(view, R.id.action_button);
            if (button == null) {
                i = R.id.action_button;
            } else {
                FontTextView titleText = ViewBindings.findChildViewById(view, R.id.title_text);
                if (titleText == null) {
                    i = R.id.title_text;
                } else {
                    // Each field is assigned once here and never changes, so the binding stays
                    // tied to this one inflated view tree.
                    return new ImageButtonBinding((LinearLayout) view, image, button, titleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
