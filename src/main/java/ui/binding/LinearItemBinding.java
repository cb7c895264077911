/*
 * Binds the linear_item layout, a LinearLayout root holding an icon and two FontTextViews. inflate
 * builds the view and bind looks up the icon, title and subtitle in that order, throwing a
 * NullPointerException that names the first id not found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class LinearItemBinding implements ViewBinding {
    public final ImageView icon;

    public final FontTextView subtitleText;

    public final FontTextView titleText;

    private final LinearLayout root;

    private LinearItemBinding(final LinearLayout root, final ImageView icon, final FontTextView titleText, final FontTextView subtitleText) {
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Lookups use ViewBindings.findChildViewById, which searches beneath the view. A layout
     * lacking linear_item_title stops there, so linear_item_subtitle is never checked. The root is
     * cast to LinearLayout only after all three children are found.
     */
    public static LinearItemBinding bind(final View view) {
        final int missingId;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.linear_item_icon);
        if (imageView == null) {
            missingId = R.id.linear_item_icon;
        } else {
            final FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, R.id.linear_item_title);
            if (fontTextView == null) {
                missingId = R.id.linear_item_title;
            } else {
                final FontTextView fontTextView2 = (FontTextView) ViewBindings.findChildViewById(view, R.id.linear_item_subtitle);
                if (fontTextView2 == null) {
                    missingId = R.id.linear_item_subtitle;
                } else {
                    return new LinearItemBinding((LinearLayout) view, imageView, fontTextView, fontTextView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static LinearItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // With attachToRoot false the parent only shapes the layout params. When b is true the
        // view is added explicitly, which requires a non-null parent.
        final View inflate = layoutInflater.inflate(R.layout.linear_item, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
