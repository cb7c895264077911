/*
 * Binds a RelativeLayout-rooted cover item using the same four card ids as ItemCardBinding2, but
 * stores card_image as cover and card_banner as thumbnail. inflate creates the item layout, and
 * bind checks each id in turn, building the binding or throwing with the name of the first one
 * missing.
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

public final class ItemCoverBinding implements ViewBinding {
    private final RelativeLayout root;

    public final FontTextView title;

    public final FrescoImageView cover;

    public final ImageView icon;

    public final FrescoImageView thumbnail;

    private ItemCoverBinding(RelativeLayout rootView, FontTextView title, FrescoImageView cover,
                             ImageView icon, FrescoImageView thumbnail) {
        this.root = rootView;
        this.title = title;
        this.cover = cover;
        this.icon = icon;
        this.thumbnail = thumbnail;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Convenience form with no parent: nothing is attached, and the root's layout parameters are
     * left for whichever container later receives it.
     */
    public static ItemCoverBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. When attachToParent is true, the view is added afterwards, so
     * parent must then be non-null.
     */
    public static ItemCoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Field names differ from the ids they come from: card_image fills cover and card_banner fills
     * thumbnail, so renaming those ids means updating both lookups here.
     */
    public static ItemCoverBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.card_title;
            FontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.card_image;
            FrescoImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.card_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.card_banner;
            FrescoImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            return new ItemCoverBinding((RelativeLayout) rootView, title, cover, icon, thumbnail);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
