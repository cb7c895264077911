/*
 * Binds the icon-and-text layout, whose two images and label are inflated into a caller-given
 * parent. bind checks each child in order (image, badge, label) and throws naming the first
 * missing ID, and the binding's root is the view passed to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

public final class IconTextBinding implements ViewBinding {
    private final View rootView;
    public final ImageView iconTextImage;
    public final ImageView iconTextBadge;
    public final FontTextView iconTextLabel;

    private IconTextBinding(View rootView, ImageView iconTextImage, ImageView iconTextBadge, FontTextView iconTextLabel) {
        this.rootView = rootView;
        this.iconTextImage = iconTextImage;
        this.iconTextBadge = iconTextBadge;
        this.iconTextLabel = iconTextLabel;
    }

    public static IconTextBinding bind(View view) {
        int viewId = R.id.icon_text_image;
        ImageView iconTextImage = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (iconTextImage != null) {
            viewId = R.id.icon_text_badge;
            ImageView iconTextBadge = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (iconTextBadge != null) {
                viewId = R.id.icon_text_label;
                FontTextView iconTextLabel = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                if (iconTextLabel != null) {
                    return new IconTextBinding(view, iconTextImage, iconTextBadge, iconTextLabel);
                }
            }
        }
        // viewId holds the last ID tried. If the image and badge are found but the label is not,
        // the message names R.id.icon_text_label.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Requires a non-null parent because inflate attaches the layout to it. bind is then called on
     * that parent, so the parent must contain all three IDs once inflation returns.
     */
    public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.icon_text, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
