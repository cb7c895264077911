/*
 * Binds the views of a card item: a cover image and an icon, header, footer and bottom rows, six
 * text views, and the root itself stored a second time as cardLayout. inflate creates the tree and
 * delegates to bind. bind resolves the children one by one in a fixed order and returns a holder
 * whose fields are all non-null. If any required child is absent, bind throws instead of returning
 * a partial binding. Callers must therefore handle the exception or be sure the layout contains
 * every ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.imageloader.FrescoImageView;

public final class HomeCardBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout bottomLayout;

    /**
     * This field is the root view itself, the same object that getRoot returns, not a separate
     * child.
     */
    public final ConstraintLayout cardLayout;

    public final LinearLayout footerLayout;

    public final FrescoImageView coverImage;

    public final ImageView iconImage;

    public final LinearLayout headerLayout;

    public final TextView descriptionText;

    public final TextView priceText;

    public final TextView titleText;

    public final TextView labelText;

    public final TextView subtitleText;

    public final TextView buttonText;

    private HomeCardBinding(ConstraintLayout rootView, LinearLayout bottomLayout,
            ConstraintLayout cardLayout, LinearLayout footerLayout,
            FrescoImageView coverImage, ImageView iconImage,
            LinearLayout headerLayout, TextView descriptionText,
            TextView priceText, TextView titleText, TextView labelText,
            TextView subtitleText, TextView buttonText) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.cardLayout = cardLayout;
        this.footerLayout = footerLayout;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.descriptionText = descriptionText;
        this.priceText = priceText;
        this.titleText = titleText;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.buttonText = buttonText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HomeCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, and it is attached only when attachToParent is true. In
        // that case parent must not be null, or addView throws.
        View root = inflater.inflate(2131558602, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeCardBinding bind(View rootView) {
        int id;
        // id always holds the ID currently being looked up. When a lookup returns null, the break
        // leaves id pointing at that child for the error message.
        missingId: {
            id = 2131362905;
            LinearLayout bottomLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The card layout needs no lookup because it is the root. This cast runs after the
            // bottom-row lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException before the cover image is searched.
            ConstraintLayout cardLayout = (ConstraintLayout) rootView;

            id = 2131364942;
            // Each lookup is cast to its expected class, so a view found under the right ID but of
            // another class throws ClassCastException rather than NullPointerException.
            FrescoImageView coverImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131365427;
            LinearLayout footerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131365472;
            LinearLayout headerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131369461;
            TextView descriptionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = 2131369462;
            TextView priceText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131369525;
            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131369526;
            TextView labelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = 2131369573;
            ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131369615;
            TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131369616;
            TextView buttonText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonText == null) {
                break missingId;
            }

            // The root is cast again for the constructor. It is the same object as cardLayout, so
            // rootView and cardLayout always point to one view.
            return new HomeCardBinding((ConstraintLayout) rootView, bottomLayout, cardLayout,
                    footerLayout, coverImage, iconImage, headerLayout, descriptionText, priceText,
                    titleText, labelText, subtitleText, buttonText);
        }
        // The resource name is resolved only after a failure, so bind pays no cost for it on
        // success. The NullPointerException carries that name, for example the name of the footer
        // ID if only the footer is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
