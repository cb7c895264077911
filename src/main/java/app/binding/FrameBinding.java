/*
 * Wraps a bare FrameLayout without looking up any children, so root and frame refer to the same
 * object. bind throws NullPointerException for a null view and ClassCastException for any
 * non-FrameLayout view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    private final FrameLayout root;
    public final FrameLayout frame;

    private FrameBinding(FrameLayout root, FrameLayout frame) {
        this.root = root;
        this.frame = frame;
    }

    public static FrameBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        FrameLayout frame = (FrameLayout)rootView;
        return new FrameBinding(frame, frame);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

}
