/*
 * Wraps the circle list fragment layout in one typed holder of its views. inflate or inflateInto
 * builds the view tree from that layout and hands its root to bind, which looks up each required
 * child by id in a fixed order and packs them into an immutable CircleListBinding. bind throws a
 * NullPointerException naming the first id it cannot find, so an instance only exists when every
 * view is present. The root must be a RelativeLayout; it is stored both as the root and as
 * contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.CircleRecyclerView;

public final class CircleListBinding implements ViewBinding {
    /**
     * Root handed to bind, already cast to RelativeLayout; it also fills contentLayout, so both
     * fields point at one view.
     */
    private final RelativeLayout rootView;

    public final ImageView backButton;
    public final View dividerView;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ImageView closeIcon;
    /**
     * Not a looked-up child: bind passes the root for this parameter as well, so this is the same
     * object as rootView.
     */
    public final RelativeLayout contentLayout;
    public final CircleRecyclerView circleList;
    public final FontTextView titleText;

    /**
     * Private and called only from bind after every lookup is non-null, so every public field of
     * an instance is non-null.
     */
    private CircleListBinding(RelativeLayout rootView, ImageView backButton, View dividerView, ImageView leftIcon, ImageView rightIcon, ImageView closeIcon, RelativeLayout contentLayout, CircleRecyclerView circleList, FontTextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.dividerView = dividerView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.contentLayout = contentLayout;
        this.circleList = circleList;
        this.titleText = titleText;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout so callers need no cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Each step records its id in id before the lookup, and the next step sits inside the non-null
     * branch, so the first null falls straight through to the throw with id naming that view.
     * Example: with btn_back and divider present but left_icon absent, id holds R.id.left_icon,
     * right_icon is never searched, and the message ends with left_icon's resource name.
     */
    public static CircleListBinding bind(View rootView) {
        int id;
        id = R.id.btn_back;
        ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.btn_back);
        if (backButton != null) {
            id = R.id.divider;
            View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider);
            if (dividerView != null) {
                id = R.id.left_icon;
                ImageView leftIcon = ViewBindings.findChildViewById(rootView, R.id.left_icon);
                if (leftIcon != null) {
                    id = R.id.right_icon;
                    ImageView rightIcon = ViewBindings.findChildViewById(rootView, R.id.right_icon);
                    if (rightIcon != null) {
                        id = R.id.close_icon;
                        ImageView closeIcon = ViewBindings.findChildViewById(rootView, R.id.close_icon);
                        if (closeIcon != null) {
                            id = R.id.circle_list;
                            CircleRecyclerView circleList = ViewBindings.findChildViewById(rootView, R.id.circle_list);
                            if (circleList != null) {
                                id = R.id.circle_title_text;
                                FontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.circle_title_text);
                                if (titleText != null) {
                                    // The casts run only after every lookup succeeds, so a root
                                    // that is not a RelativeLayout fails here with
                                    // ClassCastException rather than with the missing-view
                                    // message.
                                    return new CircleListBinding((RelativeLayout) rootView, backButton,
                                            dividerView, leftIcon, rightIcon, closeIcon,
                                            (RelativeLayout) rootView, circleList, titleText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the recorded id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent, so the inflated root gets no layout params from a parent and is not
     * attached anywhere.
     */
    public static CircleListBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so parent only supplies layout params, then adds the root
     * itself only when attachToParent is true; parent must be non-null in that case because
     * addView is called on it.
     */
    public static CircleListBinding inflateInto(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.circle_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
