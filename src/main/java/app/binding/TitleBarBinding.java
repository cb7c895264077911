/*
 * Binds a title bar whose RelativeLayout root doubles as its container and holds a single required
 * FontTextView label found through ViewIds.title_label. root and container always refer to the
 * same object.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.view.FontTextView;

import t10.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding implements ViewBinding {
    private final RelativeLayout root;
    public final RelativeLayout container;
    public final FontTextView label;

    private TitleBarBinding(RelativeLayout root, RelativeLayout container, FontTextView label) {
        this.root = root;
        this.container = container;
        this.label = label;
    }

    public static TitleBarBinding bind(View rootView) {
        // The root is cast before the label lookup, so a non-RelativeLayout root throws
        // ClassCastException before a missing label could be reported.
        RelativeLayout container = (RelativeLayout)rootView;
        final int id_title_label = ViewIds.title_label;
        FontTextView label = ViewBindings.findChildViewById(rootView, id_title_label);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_title_label));
        }
        return new TitleBarBinding((RelativeLayout)rootView, container, label);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

}
