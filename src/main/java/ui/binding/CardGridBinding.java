/*
 * Gives typed access to eight required children of the card grid layout, whose root is a
 * ConstraintLayout: a cover image, an icon image, four text views and two RelativeLayout
 * containers. inflate creates the tree and passes its root to bind, which resolves every child by
 * ID and throws on the first one that is absent. The binding's fields are final and set once in
 * the private constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class CardGridBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrescoImageView cardCover;
    public final FontTextView cardTitle;
    public final FontTextView cardSubtitle;
    public final RelativeLayout cardTopLayout;
    public final FrescoImageView cardIcon;
    public final RelativeLayout cardBottomLayout;
    public final FontTextView cardTag;
    public final FontTextView cardDesc;

    private CardGridBinding(ConstraintLayout rootView, FrescoImageView cardCover, FontTextView cardTitle,
            FontTextView cardSubtitle, RelativeLayout cardTopLayout, FrescoImageView cardIcon, RelativeLayout cardBottomLayout,
            FontTextView cardTag, FontTextView cardDesc) {
        this.rootView = rootView;
        this.cardCover = cardCover;
        this.cardTitle = cardTitle;
        this.cardSubtitle = cardSubtitle;
        this.cardTopLayout = cardTopLayout;
        this.cardIcon = cardIcon;
        this.cardBottomLayout = cardBottomLayout;
        this.cardTag = cardTag;
        this.cardDesc = cardDesc;
    }

    /**
     * Each nested check keeps the found view and then moves viewId to the next ID, so the chain
     * stops at the first missing child and leaves that child's ID in viewId. For example, a layout
     * lacking only card_tag passes the first six checks and fails at the seventh, so the message
     * names R.id.card_tag and card_desc is never looked up. Every cast assumes the view under that
     * ID has the listed type; a mismatch throws ClassCastException rather than the missing-view
     * error.
     */
    public static CardGridBinding bind(View view) {
        int viewId = R.id.card_cover;
        FrescoImageView cardCover = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
        if (cardCover != null) {
            viewId = R.id.card_title;
            FontTextView cardTitle = (FontTextView) ViewBindings.findChildViewById(view, viewId);
            if (cardTitle != null) {
                viewId = R.id.card_subtitle;
                FontTextView cardSubtitle = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                if (cardSubtitle != null) {
                    viewId = R.id.card_top_layout;
                    RelativeLayout cardTopLayout = (RelativeLayout) ViewBindings.findChildViewById(view, viewId);
                    if (cardTopLayout != null) {
                        viewId = R.id.card_icon;
                        FrescoImageView cardIcon = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
                        if (cardIcon != null) {
                            viewId = R.id.card_bottom_layout;
                            RelativeLayout cardBottomLayout = (RelativeLayout) ViewBindings.findChildViewById(view, viewId);
                            if (cardBottomLayout != null) {
                                viewId = R.id.card_tag;
                                FontTextView cardTag = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                                if (cardTag != null) {
                                    viewId = R.id.card_desc;
                                    FontTextView cardDesc = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                                    if (cardDesc != null) {
                                        return new CardGridBinding((ConstraintLayout) view, cardCover, cardTitle, cardSubtitle, cardTopLayout,
                                                cardIcon, cardBottomLayout, cardTag, cardDesc);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the integer ID into its
        // readable resource name for the message.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CardGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind runs on the layout's own root; the parent still
        // provides layout params, and addView attaches the root only on request.
        View root = inflater.inflate(R.layout.card_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
