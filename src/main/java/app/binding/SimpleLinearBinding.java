/*
 * Wraps a LinearLayout root and the one LinearLayout child found by id under it. There is no
 * inflate method, so callers create the view themselves and pass it to bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class SimpleLinearBinding implements ViewBinding {

    private final LinearLayout root;

    public final LinearLayout contentLayout;

    private SimpleLinearBinding(LinearLayout root, LinearLayout contentLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
    }

    public static SimpleLinearBinding bind(View view) {
        int id;

        id = R.id.linear_content_layout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            throw missingView(view, id);
        }

        // The root cast runs after the child lookup, so a root that is not a LinearLayout fails
        // with ClassCastException only when the child exists.
        return new SimpleLinearBinding((LinearLayout) view, contentLayout);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    private static NullPointerException missingView(View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
