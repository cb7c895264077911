/*
 * Wraps the notch_root layout, exposing only its NotchRelativeLayout root, with no child lookups
 * at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.iqiyi.video.adview.R;

import org.teldetix.video.view.NotchRelativeLayout;

public final class NotchRootBinding implements ViewBinding {
    private final NotchRelativeLayout rootView;

    private NotchRootBinding(NotchRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return rootView;
    }

    public static NotchRootBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotchRootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent for LayoutParams but not attached; attaching is then
        // done by hand, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.notch_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotchRootBinding bind(View rootView) {
        // With no children to check, the only validation is this explicit null test. A non-null
        // root of another class throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new NotchRootBinding((NotchRelativeLayout) rootView);
    }
}
