/*
 * Inflates the single_text layout and binds its single title text child. Both inflate overloads
 * end in bind, which needs a RelativeLayout root containing a single_title child and throws,
 * naming single_title, otherwise.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.view.FontTextView;

public final class SingleTextBinding implements ViewBinding {
    private final RelativeLayout root;
    public final FontTextView titleText;

    private SingleTextBinding(RelativeLayout root, FontTextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    /**
     * With no parent the root is left detached and gets no parent-derived layout params.
     */
    public static SingleTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleTextBinding bind(View view) {
        // Only one lookup is needed, so the failure message uses the single_title id directly
        // instead of a tracked variable.
        FontTextView titleText = ViewBindings.findChildViewById(view, R.id.single_title);
        if (titleText != null) {
            return new SingleTextBinding((RelativeLayout) view, titleText);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.single_title));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
