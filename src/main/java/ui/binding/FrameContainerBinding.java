/*
 * View binding for the frame_container layout. inflate builds the layout without attaching it,
 * adds it to the parent when asked, and passes the root to bind. bind looks up the required
 * fragmentContainer child and keeps it with the root. A missing child makes bind throw a
 * NullPointerException naming the resource, and a root that is not a RelativeLayout fails the
 * cast.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class FrameContainerBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final FrameLayout fragmentContainer;

    private FrameContainerBinding(RelativeLayout rootView, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public static FrameContainerBinding bind(View rootView) {
        int id = R.id.fragmentContainer;
        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FrameContainerBinding((RelativeLayout) rootView, fragmentContainer);
    }

    public static FrameContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.frame_container;
        // Inflating with attach false and adding by hand makes the returned view the layout root
        // rather than the parent. Here parent must be non-null when attachToParent is true.
        View rootView = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
