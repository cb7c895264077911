/*
 * Binds a title item layout that is inflated straight into a caller-supplied parent: inflate
 * attaches the layout's views to parent and then binds against parent itself, so the binding's
 * root is the parent, not a new view. bind needs a title_text view under the root and throws a
 * NullPointerException naming it otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

public final class ItemTitleBinding implements ViewBinding {
    private final View rootView;

    public final FontTextView titleText;

    private ItemTitleBinding(View rootView, FontTextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemTitleBinding bind(View rootView) {
        FontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.title_text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemTitleBinding(rootView, titleText);
    }

    /**
     * inflate with a non-null root attaches the inflated views to it, which is why bind is called
     * on parent; a null parent throws at once with the message parent.
     */
    public static ItemTitleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            inflater.inflate(R.layout.title_item, parent);
            return bind(parent);
        }
    }
}
