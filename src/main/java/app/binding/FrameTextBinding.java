/*
 * Builds a binding for the frame text layout that holds two LinearLayouts and two TextViews under
 * a FrameLayout root. bind checks each required ID in order and throws, naming the first missing
 * ID, before it creates any binding. inflate creates the layout, optionally attaches it, and then
 * hands the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class FrameTextBinding implements ViewBinding {

    private final FrameLayout root;

    /**
     * Found under R.id.container, so a missing leftLayout is reported as container.
     */
    public final LinearLayout leftLayout;

    /**
     * Found under R.id.rightContainer, which is the name the error message uses when it is
     * missing.
     */
    public final LinearLayout rightLayout;

    public final TextView titleText;

    public final TextView valueText;

    private FrameTextBinding(
            final FrameLayout root,
            final LinearLayout leftLayout,
            final LinearLayout rightLayout,
            final TextView titleText,
            final TextView valueText) {
        this.root = root;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public static FrameTextBinding bind(final View rootView) {
        // id tracks the lookup in progress; the code after the nested checks reads it to name the
        // first absent child.
        int id = R.id.container;
        LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (leftLayout != null) {
            id = R.id.rightContainer;
            LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightLayout != null) {
                id = R.id.titleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.valueText;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (valueText != null) {
                        // The FrameLayout cast runs only after all four children are found, so a
                        // root of another type raises ClassCastException instead.
                        return new FrameTextBinding((FrameLayout) rootView, leftLayout, rightLayout, titleText, valueText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FrameTextBinding inflate(final LayoutInflater inflater,
                                           final ViewGroup parent,
                                           final boolean attachToParent) {
        // The view is inflated detached so bind gets the layout root; with attachToParent true the
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.frameText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
