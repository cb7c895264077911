/*
 * Binds a title bar whose root is a NotchRelativeLayout holding a container, a back image, and
 * title and action texts. There is no inflate, so callers bind an existing view, as
 * VipProfileBinding does for its included title bar.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import org.teldetix.video.view.NotchRelativeLayout;

public final class NotchTitleBarBinding implements ViewBinding {
    private final NotchRelativeLayout rootView;
    /**
     * Always the same object as rootView, because bind passes root for both arguments.
     */
    public final NotchRelativeLayout titleBarRoot;
    public final RelativeLayout titleBarLayout;
    public final ImageView titleBarBack;
    public final TextView titleBarTitle;
    public final TextView titleBarAction;

    private NotchTitleBarBinding(NotchRelativeLayout rootView, NotchRelativeLayout titleBarRoot, RelativeLayout titleBarLayout,
            ImageView titleBarBack, TextView titleBarTitle, TextView titleBarAction) {
        this.rootView = rootView;
        this.titleBarRoot = titleBarRoot;
        this.titleBarLayout = titleBarLayout;
        this.titleBarBack = titleBarBack;
        this.titleBarTitle = titleBarTitle;
        this.titleBarAction = titleBarAction;
    }

    public static NotchTitleBarBinding bind(View view) {
        // The root cast happens before any lookup, so a root of another type fails with
        // ClassCastException instead of the missing-view error.
        NotchRelativeLayout root = (NotchRelativeLayout) view;
        int viewId = R.id.title_bar_layout;
        RelativeLayout titleBarLayout = (RelativeLayout) ViewBindings.findChildViewById(view, viewId);
        if (titleBarLayout != null) {
            viewId = R.id.title_bar_back;
            ImageView titleBarBack = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (titleBarBack != null) {
                viewId = R.id.title_bar_title;
                TextView titleBarTitle = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (titleBarTitle != null) {
                    viewId = R.id.title_bar_action;
                    TextView titleBarAction = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (titleBarAction != null) {
                        return new NotchTitleBarBinding(root, root, titleBarLayout, titleBarBack, titleBarTitle, titleBarAction);
                    }
                }
            }
        }
        // A missing child is reported by its resource name through viewId. For example, when only
        // title_bar_action is absent, the message names R.id.title_bar_action.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return rootView;
    }
}
