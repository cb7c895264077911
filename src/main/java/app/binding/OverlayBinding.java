/*
 * Binds the overlay layout, made of a root RelativeLayout plus one required FrameLayout child
 * named frame. inflate builds R.layout.overlay, optionally adds it to a parent, and passes it to
 * bind, which throws if frame is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class OverlayBinding implements ViewBinding {
    public final RelativeLayout content;

    public final FrameLayout frame;

    private final RelativeLayout rootView;

    private OverlayBinding(
        RelativeLayout rootView,
        FrameLayout frame,
        RelativeLayout content
    ) {
        this.rootView = rootView;
        this.frame = frame;
        this.content = content;
    }

    public static OverlayBinding bind(View rootView1) {
        int id;
        id = R.id.frame;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView1, id);
        if (frame == null)
        {
            String s = rootView1.getResources().getResourceName(id);
            throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(s).toString());
        }
        // Only frame is looked up. content is the root itself cast to RelativeLayout, so the
        // content field and getRoot() return the same object.
        RelativeLayout content = (RelativeLayout) rootView1;
        return new OverlayBinding(content, frame, content);
    }

    public static OverlayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot set to false, so parent only provides layout params; addView
        // does any attaching before bind runs.
        View view = inflater.inflate(R.layout.overlay, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

}
