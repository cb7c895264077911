/*
 * Holds typed references to the views of the dubbing_page layout, whose root is a
 * NotchRelativeLayout, including a cover, title and description, a list, play and dub controls, a
 * start button, a shadow container and a hint. bind checks 14 child IDs one after another and
 * throws as soon as one is absent, naming it; on success the views go to the private constructor.
 * inflate creates the tree and hands its root to bind. The root view serves as both getRoot and
 * notchLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.dubbing.view.StartDubButtonView;
import com.velreren.video.child.baseview.BaseRecyclerView;

import org.teldetix.video.view.NotchRelativeLayout;
import org.teldetix.video.view.ShadowContainerView;

public final class DubbingBinding3 implements ViewBinding {

    /**
     * Same object as notchLayout; bind casts the one root into both.
     */
    private final NotchRelativeLayout rootLayout;
    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView descText;
    public final NotchRelativeLayout notchLayout;
    public final RelativeLayout overlayLayout;
    public final ImageView avatarImage;
    public final BaseRecyclerView recyclerView;
    public final RelativeLayout playLayout;
    public final ImageView playIcon;
    public final RelativeLayout dubLayout;
    public final ImageView micIcon;
    public final StartDubButtonView startButton;
    public final ShadowContainerView shadowContainer;
    public final TextView hintText;
    public final LinearLayout controlLayout;

    /**
     * Parameter order here must match the argument order in bind; several neighbouring parameters
     * share the ImageView, TextView or RelativeLayout type, so a swap would compile and bind the
     * wrong views.
     */
    private DubbingBinding3(@NonNull NotchRelativeLayout rootView, @NonNull ImageView coverImage,
                            @NonNull TextView titleText, @NonNull TextView descText,
                            @NonNull NotchRelativeLayout notchLayout, @NonNull RelativeLayout overlayLayout,
                            @NonNull ImageView avatarImage, @NonNull BaseRecyclerView recyclerView,
                            @NonNull RelativeLayout playLayout, @NonNull ImageView playIcon,
                            @NonNull RelativeLayout dubLayout, @NonNull ImageView micIcon,
                            @NonNull StartDubButtonView startButton, @NonNull ShadowContainerView shadowContainer,
                            @NonNull TextView hintText, @NonNull LinearLayout controlLayout) {
        this.rootLayout = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.descText = descText;
        this.notchLayout = notchLayout;
        this.overlayLayout = overlayLayout;
        this.avatarImage = avatarImage;
        this.recyclerView = recyclerView;
        this.playLayout = playLayout;
        this.playIcon = playIcon;
        this.dubLayout = dubLayout;
        this.micIcon = micIcon;
        this.startButton = startButton;
        this.shadowContainer = shadowContainer;
        this.hintText = hintText;
        this.controlLayout = controlLayout;
    }

    @NonNull
    public static DubbingBinding3 bind(@NonNull View rootView) {
        // id is preset to the first lookup, so a missing dub_cover_image is reported without any
        // further assignment.
        int id = app.R.id.dub_cover_image;
        missingId:
        {
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = app.R.id.dub_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = app.R.id.dub_desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            // Taken by cast after three lookups; a root of another type throws ClassCastException
            // here, so the first three IDs are checked before the root type is.
            NotchRelativeLayout notchLayout = (NotchRelativeLayout) rootView;

            id = app.R.id.overlay_layout;
            RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            id = app.R.id.dub_avatar_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = app.R.id.dub_recycler_view;
            BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = app.R.id.play_layout;
            RelativeLayout playLayout = ViewBindings.findChildViewById(rootView, id);
            if (playLayout == null) {
                break missingId;
            }

            id = app.R.id.play_icon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = app.R.id.dub_layout;
            RelativeLayout dubLayout = ViewBindings.findChildViewById(rootView, id);
            if (dubLayout == null) {
                break missingId;
            }

            id = app.R.id.mic_icon;
            ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
            if (micIcon == null) {
                break missingId;
            }

            id = app.R.id.start_button;
            // The implicit cast to StartDubButtonView means a view with the start_button ID but a
            // different class throws ClassCastException here, not the missing-view exception.
            StartDubButtonView startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = app.R.id.shadow_container;
            ShadowContainerView shadowContainer = ViewBindings.findChildViewById(rootView, id);
            if (shadowContainer == null) {
                break missingId;
            }

            id = app.R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = app.R.id.control_layout;
            LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlLayout == null) {
                break missingId;
            }

            // Every local is non-null by this point; rootView is cast again for the root field.
            return new DubbingBinding3((NotchRelativeLayout) rootView, coverImage, titleText, descText,
                    notchLayout, overlayLayout, avatarImage, recyclerView, playLayout, playIcon, dubLayout,
                    micIcon, startButton, shadowContainer, hintText, controlLayout);
        }
        // Only reached via break; with control_layout absent, for example, id still holds
        // control_layout and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DubbingBinding3 inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root is built without parent layout params and stays
        // detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DubbingBinding3 inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false during inflation so bind receives the dubbing_page root; attaching
        // afterwards through addView needs a non-null parent.
        View root = layoutInflater.inflate(app.R.layout.dubbing_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public NotchRelativeLayout getRoot() {
        // Equal to notchLayout.
        return rootLayout;
    }
}
