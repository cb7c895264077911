/*
 * Binds an image item on a RelativeLayout root: a left icon, a photo, a right icon and a caption.
 * Both inflate overloads create the layout and pass its root to bind, which checks the four ids in
 * order and throws naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ItemImageBinding implements ViewBinding {
    private final RelativeLayout root;

    public final ImageView leftIcon;

    public final FrescoImageView photo;

    public final ImageView rightIcon;

    public final FontTextView caption;

    private ItemImageBinding(RelativeLayout rootView, ImageView leftIcon, FrescoImageView photo,
                             ImageView rightIcon, FontTextView caption) {
        this.root = rootView;
        this.leftIcon = leftIcon;
        this.photo = photo;
        this.rightIcon = rightIcon;
        this.caption = caption;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating with no parent and no attachment.
     */
    public static ItemImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so it returns the item's own root. If attachToParent is
     * true, the root is then added via addView, which needs a non-null parent.
     */
    public static ItemImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All four lookups are required. For example, a layout lacking only item_right_icon passes the
     * first two checks and throws naming item_right_icon, never reaching item_caption.
     */
    public static ItemImageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.item_left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.item_photo;
            FrescoImageView photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = R.id.item_right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.item_caption;
            FontTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            return new ItemImageBinding((RelativeLayout) rootView, leftIcon, photo, rightIcon, caption);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
