/*
 * Binds the cover layout's image, title text and info container by ID and holds them as final
 * fields for callers. inflateInto attaches the layout to a parent and binds that parent, which
 * becomes the root. bind also works on any view that contains the three IDs. Lookups run in the
 * order image, title, info, and the first missing one stops the bind with a NullPointerException,
 * so later views are not checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class CoverInfoBinding implements ViewBinding {
    private final View root;
    public final FrescoImageView coverImage;
    public final LinearLayout infoLayout;
    public final FontTextView titleText;

    private CoverInfoBinding(View root, FrescoImageView coverImage, FontTextView titleText, LinearLayout infoLayout) {
        this.root = root;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }

    // Inflates the layout directly into the parent and binds it.
    public static CoverInfoBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // inflate with a parent attaches the inflated views and returns the parent, and bind then
        // searches the parent's children. If the parent already holds a view with one of these
        // IDs, the search may return whichever match it reaches first.
        inflater.inflate(R.layout.layout_cover_info, parent);
        return bind(parent);
    }

    public static CoverInfoBinding bind(View view) {
        int id = R.id.cover_image;
        FrescoImageView coverImage = ViewBindings.findChildViewById(view, id);
        if (coverImage == null) {
            // The message carries the ID's full resource name, for example one ending in
            // id/cover_image, which tells a maintainer which layout entry is missing.
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.cover_title_text;
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.cover_info_layout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(view, id);
        if (infoLayout == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        return new CoverInfoBinding(view, coverImage, titleText, infoLayout);
    }
}
