/*
 * Binds the row_item layout, a RelativeLayout holding an action area, header, title and
 * description texts and an icon. inflate creates the tree, and bind checks five child IDs in
 * order, throwing at the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

public final class RowItemBinding implements ViewBinding {

    /**
     * Same object as contentLayout, since bind casts the root into both fields.
     */
    private final RelativeLayout rootLayout;
    public final RelativeLayout actionLayout;
    public final FontTextView headerText;
    public final FontTextView titleText;
    public final FontTextView descText;
    public final ImageView iconImage;
    public final RelativeLayout contentLayout;

    /**
     * Parameters come in a different order from the field declarations, with iconImage and
     * contentLayout before descText; bind must follow this signature, and the three FontTextView
     * parameters could be swapped without a compile error.
     */
    private RowItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout actionLayout, @NonNull FontTextView headerText, @NonNull FontTextView titleText, @NonNull ImageView iconImage, @NonNull RelativeLayout contentLayout, @NonNull FontTextView descText) {
        this.rootLayout = rootView;
        this.actionLayout = actionLayout;
        this.headerText = headerText;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.descText = descText;
    }

    @NonNull
    public static RowItemBinding bind(@NonNull View rootView) {
        int id = app.R.id.action_layout;
        missingId:
        {
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = app.R.id.header_text;
            FontTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // Uses item_title_text, so that is the name an error for titleText reports.
            id = app.R.id.item_title_text;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = app.R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Cast after four lookups, because findChildViewById never matches the root itself.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = app.R.id.desc_text;
            FontTextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            return new RowItemBinding((RelativeLayout) rootView, actionLayout, headerText, titleText, iconImage, contentLayout, descText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static RowItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RowItemBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the row_item root reaches bind; when attachToParent is true, parent
        // must be non-null for addView.
        View root = layoutInflater.inflate(app.R.layout.row_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
