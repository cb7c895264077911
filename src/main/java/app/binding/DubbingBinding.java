/*
 * Holds typed references to the views of the layout_dubbing layout, so callers can use them
 * without repeated lookups. Both inflate overloads create the layout and end in bind, and callers
 * that already have an inflated view can call bind directly. bind checks each required child in a
 * fixed order. It either builds the binding or throws, naming the first ID it could not find. A
 * built instance only holds these references and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.dubbing.view.StartDubButtonView;
import com.velreren.video.child.baseview.BaseRecyclerView;

import org.teldetix.video.view.NotchRelativeLayout;
import org.teldetix.video.view.ShadowContainerView;

import resource.R;

public final class DubbingBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. It is the same object as notchLayout, because bind
     * passes the one cast root for both constructor arguments.
     */
    private final NotchRelativeLayout rootView;

    public final ImageView backgroundImage;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Not found by a child lookup: it is the root itself under a second name, so it never differs
     * from getRoot().
     */
    public final NotchRelativeLayout notchLayout;

    public final RelativeLayout contentLayout;

    /**
     * Bound from dub_icon_image, the same ID that DubbingCardBinding stores as iconImage.
     */
    public final ImageView avatarImage;

    public final BaseRecyclerView recyclerView;

    /**
     * Bound from dub_banner_layout, the same ID that DubbingCardBinding stores as bannerLayout.
     */
    public final RelativeLayout bottomLayout;

    public final ImageView coverImage;

    public final RelativeLayout actionLayout;

    public final ImageView closeImage;

    public final StartDubButtonView startButton;

    public final ShadowContainerView shadowContainer;

    public final TextView countText;

    public final LinearLayout footerLayout;

    /**
     * Private, so every instance comes out of bind after each view has been checked for null. The
     * constructor only copies references.
     */
    private DubbingBinding(NotchRelativeLayout rootView,
            ImageView backgroundImage, TextView titleText,
            TextView subtitleText, NotchRelativeLayout notchLayout,
            RelativeLayout contentLayout, ImageView avatarImage,
            BaseRecyclerView recyclerView, RelativeLayout bottomLayout,
            ImageView coverImage, RelativeLayout actionLayout,
            ImageView closeImage, StartDubButtonView startButton,
            ShadowContainerView shadowContainer, TextView countText,
            LinearLayout footerLayout) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.notchLayout = notchLayout;
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.recyclerView = recyclerView;
        this.bottomLayout = bottomLayout;
        this.coverImage = coverImage;
        this.actionLayout = actionLayout;
        this.closeImage = closeImage;
        this.startButton = startButton;
        this.shadowContainer = shadowContainer;
        this.countText = countText;
        this.footerLayout = footerLayout;
    }

    /**
     * Narrows ViewBinding.getRoot() to NotchRelativeLayout as a covariant override, so callers
     * need no cast.
     */
    @Override
    public NotchRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the view is created with no parent and is left
     * detached, so layout params on the XML root are not resolved against any container.
     */
    public static DubbingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because addView is
     * then called on it directly.
     */
    public static DubbingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false still lets parent supply layout params. It also makes
        // inflate return the new root rather than parent, which is the view bind needs, so
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.layout_dubbing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DubbingBinding bind(View rootView) {
        // Holds the ID of the lookup in progress, so the failure path after the nested checks can
        // name exactly the view that was not found.
        int id;
        id = R.id.dub_background_image;
        // findChildViewById searches under rootView and yields null when no view has the ID. Each
        // null check then skips the rest of the chain and drops to the throw.
        ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
        if (backgroundImage != null) {
            id = R.id.dub_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.dub_subtitle_text;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    // Cast rather than looked up. A root of another type fails here with
                    // ClassCastException, after only the first three lookups have run.
                    NotchRelativeLayout notchLayout = (NotchRelativeLayout) rootView;
                    id = R.id.dub_content_layout;
                    RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = R.id.dub_icon_image;
                        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                        if (avatarImage != null) {
                            id = R.id.dub_recycler_view;
                            BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = R.id.dub_banner_layout;
                                RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                if (bottomLayout != null) {
                                    id = R.id.dub_cover_image;
                                    ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
                                    if (coverImage != null) {
                                        id = R.id.dub_action_layout;
                                        RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (actionLayout != null) {
                                            id = R.id.dub_close_image;
                                            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
                                            if (closeImage != null) {
                                                id = R.id.dub_start_button;
                                                StartDubButtonView startButton = ViewBindings.findChildViewById(rootView, id);
                                                if (startButton != null) {
                                                    id = R.id.dub_shadow_container;
                                                    ShadowContainerView shadowContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (shadowContainer != null) {
                                                        id = R.id.dub_count_text;
                                                        TextView countText = ViewBindings.findChildViewById(rootView, id);
                                                        if (countText != null) {
                                                            id = R.id.dub_footer_layout;
                                                            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (footerLayout != null) {
                                                                // Reached only when all fourteen child lookups
                                                                // succeeded. The cast root fills both the rootView
                                                                // and the notchLayout parameters.
                                                                return new DubbingBinding(notchLayout, backgroundImage, titleText, subtitleText, notchLayout, contentLayout, avatarImage, recyclerView, bottomLayout, coverImage, actionLayout, closeImage, startButton, shadowContainer, countText, footerLayout);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to dub_icon_image is found but dub_recycler_view is missing,
        // id still holds R.id.dub_recycler_view. getResourceName turns it into its package:id/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The throw happens at bind time, so a layout that lacks a required view fails here and
        // not later, when a field would first be used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
