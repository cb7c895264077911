/*
 * Binds a RelativeLayout-rooted row holding a title text, an icon, and left and right texts.
 * inflate and inflateAttached inflate the layout without attaching it, optionally add it to the
 * given parent, and bind the inflated view. bind looks up the four views in the order title, icon,
 * left text, right text. It throws on the first one missing, and only then casts the root to
 * RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class TextIconBinding implements ViewBinding {
    private final RelativeLayout root;
    public final FontTextView leftText;
    public final FontTextView titleText;
    public final FontTextView rightText;
    public final ImageView iconView;

    private TextIconBinding(RelativeLayout root, FontTextView titleText, ImageView iconView,
                           FontTextView leftText, FontTextView rightText) {
        this.root = root;
        this.titleText = titleText;
        this.iconView = iconView;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static TextIconBinding inflate(LayoutInflater inflater) {
        // A null parent gives the root no parent LayoutParams and attaches nothing, leaving
        // placement to the caller.
        return inflateAttached(inflater, null, false);
    }

    public static TextIconBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the inflated RelativeLayout itself.
        // Binding the parent instead would fail the root cast.
        View view = inflater.inflate(R.layout.layout_text_icon, parent, false);
        // attachToParent set to true requires a non-null parent, because addView is called on it.
        // The view is added before bind, so it stays in the parent if a lookup throws.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TextIconBinding bind(View view) {
        int id = R.id.icon_title_text;
        // Each missing ID throws a NullPointerException with its full resource name. For example,
        // a row lacking icon_view fails at the second lookup, after the title was found.
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.icon_view;
        ImageView iconView = ViewBindings.findChildViewById(view, id);
        if (iconView == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.icon_left_text;
        FontTextView leftText = ViewBindings.findChildViewById(view, id);
        if (leftText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.icon_right_text;
        FontTextView rightText = ViewBindings.findChildViewById(view, id);
        if (rightText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        // The root cast runs after all four lookups, so missing views are reported first and a
        // wrong root type throws ClassCastException only here. titleText, leftText and rightText
        // share a type, so their order must follow the constructor parameters.
        return new TextIconBinding((RelativeLayout) view, titleText, iconView, leftText, rightText);
    }
}
