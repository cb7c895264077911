/*
 * Binds a screen whose root is a NotchRelativeLayout. Its children are a content container, a
 * frame, title and subtitle texts, an icon, an EmptyView and a recycler list, and the root is also
 * exposed as notchLayout. inflate creates the tree and calls bind, which resolves each child by ID
 * in a fixed order. The first absent child aborts the binding with an exception naming it. A
 * returned binding therefore always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.NotchRelativeLayout;

public final class NotchEmptyBinding implements androidx.viewbinding.ViewBinding {
    private final NotchRelativeLayout rootView;

    public final RelativeLayout contentLayout;

    public final EmptyView emptyView;

    public final FrameLayout frameLayout;

    public final FontTextView subtitleText;

    public final FontTextView titleText;

    public final ImageView iconImage;

    public final BaseRecyclerView recyclerList;

    /**
     * This field is the root view itself, so it is always the same object that getRoot returns.
     */
    public final NotchRelativeLayout notchLayout;

    private NotchEmptyBinding(NotchRelativeLayout rootView,
            RelativeLayout contentLayout, EmptyView emptyView,
            FrameLayout frameLayout, FontTextView subtitleText,
            FontTextView titleText, ImageView iconImage,
            BaseRecyclerView recyclerList, NotchRelativeLayout notchLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.emptyView = emptyView;
        this.frameLayout = frameLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.recyclerList = recyclerList;
        this.notchLayout = notchLayout;
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return rootView;
    }

    public static NotchEmptyBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, then added to parent only when attachToParent
        // is true. That case requires a non-null parent.
        View root = inflater.inflate(2131559405, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotchEmptyBinding bind(View rootView) {
        int id;
        // Before each lookup, id is set to the target ID, so a break at any step leaves id
        // identifying the view that was not found.
        missingId: {
            id = 2131363731;
            RelativeLayout contentLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131363794;
            FrameLayout frameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = 2131363889;
            FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131365943;
            // The EmptyView is required like the other children. A layout variant without it
            // cannot be bound here.
            EmptyView emptyView = (EmptyView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // The root is cast without a lookup, midway through the sequence. A root of the wrong
            // class throws ClassCastException only after the first four children are found.
            NotchRelativeLayout notchLayout = (NotchRelativeLayout) rootView;

            id = 2131369106;
            FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131369107;
            ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131369906;
            BaseRecyclerView recyclerList = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            // The root is cast again for rootView and is the same object as notchLayout.
            return new NotchEmptyBinding((NotchRelativeLayout) rootView, contentLayout, emptyView,
                    frameLayout, subtitleText, titleText, iconImage, recyclerList, notchLayout);
        }
        // For example, if only the recycler list is absent, every earlier lookup succeeds, id ends
        // on the list's ID, and its resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
