/*
 * Binds a filter panel view, rooted at a RelativeLayout, to typed fields for its content area,
 * icon, five text views and a footer. Both inflate overloads build the view from
 * R.layout.filter_panel and end in bind, which also accepts a view inflated elsewhere. The layout
 * comes from R while the child ids come from ViewIds, so bind succeeds only if that layout's
 * children carry the ids ViewIds holds. Every child is required: bind throws a
 * NullPointerException naming the first missing id and otherwise returns a binding with no null
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;
import t10.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterPanelBinding implements ViewBinding {
    private final RelativeLayout root;
    /**
     * Found through ViewIds.filter_content; it is a child of the root, not the root itself.
     */
    public final ConstraintLayout contentLayout;
    public final ImageView icon;
    public final FontTextView titleText;
    public final FontTextView subtitleText;
    public final FontTextView priceText;
    public final FontTextView tagText;
    public final FontTextView statusText;
    /**
     * A RelativeLayout child found through ViewIds.filter_footer, separate from the RelativeLayout
     * root.
     */
    public final RelativeLayout footer;

    private FilterPanelBinding(RelativeLayout root, ConstraintLayout contentLayout, ImageView icon, FontTextView titleText, FontTextView subtitleText, FontTextView priceText, FontTextView tagText, FontTextView statusText, RelativeLayout footer) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.tagText = tagText;
        this.statusText = statusText;
        this.footer = footer;
    }

    /**
     * Checks run in the order content, icon, title, subtitle, price, tag, status, footer. For
     * example, a view lacking both the price and status ids reports price_text only. The five text
     * children must be FontTextView instances; a plain TextView with one of those ids throws
     * ClassCastException at its assignment.
     */
    public static FilterPanelBinding bind(View rootView) {
        final int id_filter_content = ViewIds.filter_content;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id_filter_content);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_filter_content));
        }
        final int id_filter_icon = ViewIds.filter_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id_filter_icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_filter_icon));
        }
        final int id_filter_title = ViewIds.filter_title;
        FontTextView titleText = ViewBindings.findChildViewById(rootView, id_filter_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_filter_title));
        }
        final int id_filter_subtitle = ViewIds.filter_subtitle;
        FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id_filter_subtitle);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_filter_subtitle));
        }
        final int id_price_text = ViewIds.price_text;
        FontTextView priceText = ViewBindings.findChildViewById(rootView, id_price_text);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_price_text));
        }
        final int id_tag_text = ViewIds.tag_text;
        FontTextView tagText = ViewBindings.findChildViewById(rootView, id_tag_text);
        if (tagText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_tag_text));
        }
        final int id_status_text = ViewIds.status_text;
        FontTextView statusText = ViewBindings.findChildViewById(rootView, id_status_text);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_status_text));
        }
        final int id_filter_footer = ViewIds.filter_footer;
        RelativeLayout footer = ViewBindings.findChildViewById(rootView, id_filter_footer);
        if (footer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_filter_footer));
        }
        // The root cast happens last, so a non-RelativeLayout root is reported only after all
        // eight children were found.
        return new FilterPanelBinding((RelativeLayout) rootView, contentLayout, icon, titleText, subtitleText, priceText, tagText, statusText, footer);
    }

    /**
     * Inflates with no parent, so the root is neither attached nor given parent layout params.
     */
    public static FilterPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false so inflate returns the panel root. When attachToParent is true
     * the view is added explicitly, and parent must then be non-null. bind runs after the add, so
     * a failed lookup leaves the view attached to parent.
     */
    public static FilterPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.filter_panel, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Returns the RelativeLayout root passed to bind.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

}
