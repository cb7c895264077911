/*
 * Wraps a card layout holding a title, an image, an icon and a banner, found by the card_title,
 * card_image, card_icon and card_banner ids. Both inflate overloads create the view and pass it to
 * bind, which builds the binding or throws naming the first missing id.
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

public final class ItemCardBinding2 implements ViewBinding {
    private final RelativeLayout root;

    public final FontTextView title;

    public final FrescoImageView image;

    public final ImageView icon;

    public final FrescoImageView banner;

    private ItemCardBinding2(RelativeLayout rootView, FontTextView title, FrescoImageView image,
                             ImageView icon, FrescoImageView banner) {
        this.root = rootView;
        this.title = title;
        this.image = image;
        this.icon = icon;
        this.banner = banner;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * container until a caller adds it to one.
     */
    public static ItemCardBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps its result the card's own root. Attaching is then done
     * with addView, which needs a non-null parent when attachToParent is true.
     */
    public static ItemCardBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_card_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks title, image, icon and banner in that order. All four are required, and the root must
     * be a RelativeLayout for the final cast.
     */
    public static ItemCardBinding2 bind(View rootView) {
        int id;
        missingId: {
            id = R.id.card_title;
            FontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.card_image;
            FrescoImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.card_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.card_banner;
            FrescoImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            return new ItemCardBinding2((RelativeLayout) rootView, title, image, icon, banner);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
