/*
 * Binds the player_item layout, a RelativeLayout root containing two ImageViews, three
 * FontTextViews and a LinearLayout. Both inflate methods inflate the layout and pass the new view
 * to bind. bind resolves six required children in a fixed order and fails fast on the first one
 * that is absent. The fields are final and set once in the constructor, so an instance always
 * describes one inflated tree.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class PlayerItemBinding implements ViewBinding {
    public final ImageView badgeIcon;

    public final ImageView icon;

    public final LinearLayout infoLayout;
    public final FontTextView priceText;
    public final FontTextView subtitleText;
    public final FontTextView titleText;

    private final RelativeLayout root;

    /**
     * Arguments follow lookup order (icon, title, subtitle, price, info layout, badge), not the
     * order in which the fields are declared.
     */
    private PlayerItemBinding(final RelativeLayout root, final ImageView icon, final FontTextView titleText, final FontTextView subtitleText, final FontTextView priceText, final LinearLayout infoLayout, final ImageView badgeIcon) {
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.infoLayout = infoLayout;
        this.badgeIcon = badgeIcon;
    }

    /**
     * ViewBindings.findChildViewById searches below the view, not the view itself. If item_price
     * is missing, the chain stops after three successful lookups and the NullPointerException
     * names item_price; item_info_layout and item_badge are not queried.
     */
    public static PlayerItemBinding bind(final View view) {
        final int missingId;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.item_icon);
        if (imageView == null) {
            missingId = R.id.item_icon;
        } else {
            final FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, R.id.item_title);
            if (fontTextView == null) {
                missingId = R.id.item_title;
            } else {
                final FontTextView fontTextView2 = (FontTextView) ViewBindings.findChildViewById(view, R.id.item_subtitle);
                if (fontTextView2 == null) {
                    missingId = R.id.item_subtitle;
                } else {
                    final FontTextView fontTextView3 = (FontTextView) ViewBindings.findChildViewById(view, R.id.item_price);
                    if (fontTextView3 == null) {
                        missingId = R.id.item_price;
                    } else {
                        final LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.item_info_layout);
                        if (linearLayout == null) {
                            missingId = R.id.item_info_layout;
                        } else {
                            final ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.item_badge);
                            if (imageView2 == null) {
                                missingId = R.id.item_badge;
                            } else {
                                // The root is cast to RelativeLayout only here, so a different
                                // root type yields a ClassCastException after every child has been
                                // found.
                                return new PlayerItemBinding((RelativeLayout) view, imageView, fontTextView, fontTextView2, fontTextView3, linearLayout, imageView2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static PlayerItemBinding inflate(final LayoutInflater layoutInflater) {
        // With no parent, LayoutInflater cannot create layout params for the root, so the root's
        // layout_ attributes are not applied and nothing is attached.
        return inflateWithParent(layoutInflater, null, false);
    }

    public static PlayerItemBinding inflateWithParent(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // attachToRoot false keeps the inflated view as the value handed to bind. Attaching is
        // done separately when b is true, which requires a non-null parent.
        final View inflate = layoutInflater.inflate(R.layout.player_item, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
