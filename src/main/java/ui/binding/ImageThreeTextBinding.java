/*
 * Inflates the image_three_text layout and binds an image plus three text children to final
 * fields. The no-parent inflate overload delegates to the three-argument one, which inflates
 * unattached, optionally adds the root to the parent, and then calls bind. bind checks item_image,
 * text_first, text_second and text_third in order beneath a RelativeLayout root and throws, naming
 * the first one not found.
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

public final class ImageThreeTextBinding implements ViewBinding {
    public final ImageView image;
    private final RelativeLayout root;
    public final FontTextView firstText;
    public final FontTextView secondText;
    public final FontTextView thirdText;

    private ImageThreeTextBinding(RelativeLayout root, ImageView image, FontTextView firstText,
            FontTextView secondText, FontTextView thirdText) {
        this.root = root;
        this.image = image;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * Passes null and false, so the root is created detached and without parent-derived layout
     * params.
     */
    public static ImageThreeTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageThreeTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_three_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageThreeTextBinding bind(View view) {
        // Receives the id of whichever lookup fails first. If item_image and text_first are found
        // but text_second is not, the message names text_second and text_third is skipped.
        int i;
        ImageView image = ViewBindings.findChildViewById(view, R.id.item_image);
        if (image == null) {
            i = R.id.item_image;
        } else {
            FontTextView firstText = ViewBindings.findChildViewById(view, R.id.text_first);
            if (firstText == null) {
                i = R.id.text_first;
            } else {
                FontTextView secondText = ViewBindings.findChildViewById(view, R.id.text_second);
                if (secondText == null) {
                    i = R.id.text_second;
                } else {
                    FontTextView thirdText = ViewBindings.findChildViewById(view, R.id.text_third);
                    if (thirdText == null) {
                        i = R.id.text_third;
                    } else {
                        // All four children were found, so none of the public fields can be null.
                        return new ImageThreeTextBinding((RelativeLayout) view, image, firstText, secondText, thirdText);
                    }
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
