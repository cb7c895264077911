/*
 * Binds a drag-and-scale image item with an avatar and a label on a RelativeLayout root. inflate
 * produces the view, and bind resolves the drag_image, drag_avatar and drag_label ids in order,
 * throwing with the first missing id's name. bind also exposes the root itself as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.view.DragScalableImageView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ItemDragImageBinding implements ViewBinding {
    private final RelativeLayout root;

    public final DragScalableImageView dragImage;

    /**
     * Same object as the root; bind assigns the cast root view here instead of looking up a child.
     */
    public final RelativeLayout container;

    public final FrescoImageView avatar;

    public final FontTextView label;

    private ItemDragImageBinding(RelativeLayout rootView, DragScalableImageView dragImage,
                                 RelativeLayout container, FrescoImageView avatar, FontTextView label) {
        this.root = rootView;
        this.dragImage = dragImage;
        this.container = container;
        this.avatar = avatar;
        this.label = label;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static ItemDragImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the returned view is the item root, then adds it to parent by
     * hand when attachToParent is true, which requires a non-null parent.
     */
    public static ItemDragImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_drag_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDragImageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.drag_image;
            DragScalableImageView dragImage = ViewBindings.findChildViewById(rootView, id);
            if (dragImage == null) {
                break missingId;
            }

            // Cast before the avatar and label checks, so a root that is not a RelativeLayout
            // fails here with ClassCastException and never reaches those lookups.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.drag_avatar;
            FrescoImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.drag_label;
            FontTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new ItemDragImageBinding((RelativeLayout) rootView, dragImage, container, avatar, label);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
