/*
 * Binds a LinearLayout item made of a title, a picture and a footer text. The single inflate
 * creates the layout and hands its root to bind, which resolves text_title, picture and
 * footer_text in order and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ItemTextImageBinding implements ViewBinding {
    private final LinearLayout root;

    public final FontTextView titleText;

    public final FrescoImageView picture;

    public final FontTextView footerText;

    private ItemTextImageBinding(LinearLayout rootView, FontTextView titleText, FrescoImageView picture,
                                 FontTextView footerText) {
        this.root = rootView;
        this.titleText = titleText;
        this.picture = picture;
        this.footerText = footerText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * There is no overload without a parent here. A null parent works only with attachToParent
     * false, since attaching calls parent.addView.
     */
    public static ItemTextImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_text_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when all three ids resolve; the root must also be a LinearLayout, or
     * the final cast throws ClassCastException.
     */
    public static ItemTextImageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.text_title;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.picture;
            FrescoImageView picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.footer_text;
            FontTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            return new ItemTextImageBinding((LinearLayout) rootView, titleText, picture, footerText);
        }
        // getResourceName converts the stored id to its resource name, so the message says which
        // view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
