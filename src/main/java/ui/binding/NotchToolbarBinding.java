/*
 * Binds a toolbar whose root is a NotchRelativeLayout containing a RelativeLayout container, a
 * back image, and title and action texts. Only bind is provided, so callers attach it to a view
 * that already exists. The root is exposed both through getRoot and through titleBarRoot.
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

public final class NotchToolbarBinding implements ViewBinding {
    private final NotchRelativeLayout rootView;
    /**
     * Set from the same argument as rootView in bind, so both fields refer to one view.
     */
    public final NotchRelativeLayout titleBarRoot;
    public final RelativeLayout titleBarLayout;
    public final ImageView titleBarBack;
    public final TextView titleBarTitle;
    public final TextView titleBarAction;

    private NotchToolbarBinding(NotchRelativeLayout rootView, NotchRelativeLayout titleBarRoot, RelativeLayout titleBarLayout,
            ImageView titleBarBack, TextView titleBarTitle, TextView titleBarAction) {
        this.rootView = rootView;
        this.titleBarRoot = titleBarRoot;
        this.titleBarLayout = titleBarLayout;
        this.titleBarBack = titleBarBack;
        this.titleBarTitle = titleBarTitle;
        this.titleBarAction = titleBarAction;
    }

    public static NotchToolbarBinding bind(View view) {
        // The root is cast first, so a root that is not a NotchRelativeLayout throws
        // ClassCastException before any child is searched.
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
                        return new NotchToolbarBinding(root, root, titleBarLayout, titleBarBack, titleBarTitle, titleBarAction);
                    }
                }
            }
        }
        // viewId was set just before the failed lookup. For example, if title_bar_back is missing,
        // neither title_bar_title nor title_bar_action is searched, and the message names
        // R.id.title_bar_back.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return rootView;
    }
}
