/*
 * Binds the children of the dubbing_five_two_pad layout, including three ConstraintLayout
 * guidelines and an included sub-layout, to final public fields. inflate builds the tree and
 * passes its root to bind. bind checks fourteen ids in order and returns a complete binding, or
 * throws naming the first id it could not find. The view found at R.id.inner_layout is handed to
 * NotchBinding.bind, so innerBinding reaches that subtree through a second binding object.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.dubbing.view.StartDubButtonView;
import com.velreren.video.child.baseview.BaseRecyclerView;

import org.teldetix.video.view.RoundRelativeLayout;
import org.teldetix.video.view.ShadowContainerView;

public final class DubbingBinding4 implements ViewBinding {
    private final ConstraintLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final BaseRecyclerView recyclerView;
    public final RelativeLayout contentLayout;
    /**
     * Guidelines are required like visible children; a layout without start_guideline,
     * middle_guideline or end_guideline fails bind.
     */
    public final Guideline startGuideline;
    public final Guideline middleGuideline;
    public final Guideline endGuideline;
    public final ImageView closeImage;
    public final RoundRelativeLayout roundLayout;
    public final StartDubButtonView dubButton;
    public final ShadowContainerView shadowContainer;
    public final TextView hintText;
    /**
     * A binding rather than a View, built from the view under R.id.inner_layout instead of being
     * looked up directly.
     */
    public final NotchBinding innerBinding;

    private DubbingBinding4(ConstraintLayout root, TextView titleText, TextView subtitleText,
            ImageView iconImage, BaseRecyclerView recyclerView, RelativeLayout contentLayout,
            Guideline startGuideline, Guideline middleGuideline, Guideline endGuideline,
            ImageView closeImage, RoundRelativeLayout roundLayout, StartDubButtonView dubButton,
            ShadowContainerView shadowContainer, TextView hintText, NotchBinding innerBinding) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.startGuideline = startGuideline;
        this.middleGuideline = middleGuideline;
        this.endGuideline = endGuideline;
        this.closeImage = closeImage;
        this.roundLayout = roundLayout;
        this.dubButton = dubButton;
        this.shadowContainer = shadowContainer;
        this.hintText = hintText;
        this.innerBinding = innerBinding;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Overload with no parent. The root gets no parent-derived layout params and is not attached,
     * so the caller must place it.
     */
    public static DubbingBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DubbingBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the inflated view itself. When
        // attachToParent is set, the view is added to parent explicitly, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.dubbing_five_two_pad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout. This is checked by the cast only after every lookup,
     * including the nested one, has succeeded.
     */
    public static DubbingBinding4 bind(View rootView) {
        int id;
        final TextView titleText;
        final TextView subtitleText;
        final ImageView iconImage;
        final BaseRecyclerView recyclerView;
        final RelativeLayout contentLayout;
        final Guideline startGuideline;
        final Guideline middleGuideline;
        final Guideline endGuideline;
        final ImageView closeImage;
        final RoundRelativeLayout roundLayout;
        final StartDubButtonView dubButton;
        final ShadowContainerView shadowContainer;
        final TextView hintText;
        final NotchBinding innerBinding;

        // Left with id set to the first view that is missing.
        lookup: {
            // This order decides which id is reported: a layout lacking both dub_title_text and
            // hint_text reports dub_title_text.
            id = R.id.dub_title_text;
            titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break lookup;
            }

            id = R.id.dub_subtitle_text;
            subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break lookup;
            }

            id = R.id.dub_icon_image;
            iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break lookup;
            }

            id = R.id.dub_recycler_view;
            recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break lookup;
            }

            id = R.id.dub_content_layout;
            contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break lookup;
            }

            id = R.id.start_guideline;
            startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break lookup;
            }

            id = R.id.middle_guideline;
            middleGuideline = ViewBindings.findChildViewById(rootView, id);
            if (middleGuideline == null) {
                break lookup;
            }

            id = R.id.end_guideline;
            endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break lookup;
            }

            id = R.id.close_image;
            closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break lookup;
            }

            id = R.id.round_layout;
            roundLayout = ViewBindings.findChildViewById(rootView, id);
            if (roundLayout == null) {
                break lookup;
            }

            id = R.id.dub_button;
            dubButton = ViewBindings.findChildViewById(rootView, id);
            if (dubButton == null) {
                break lookup;
            }

            id = R.id.shadow_container;
            shadowContainer = ViewBindings.findChildViewById(rootView, id);
            if (shadowContainer == null) {
                break lookup;
            }

            id = R.id.hint_text;
            hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break lookup;
            }

            id = R.id.inner_layout;
            // Fetched as a plain View because only NotchBinding.bind uses it. A null result breaks
            // out with id still set to inner_layout.
            View view_inner = ViewBindings.findChildViewById(rootView, id);
            if (view_inner == null) {
                break lookup;
            }
            // Runs before the outer binding is constructed, so any exception from this call
            // propagates unchanged instead of the missing-view message below.
            innerBinding = NotchBinding.bind(view_inner);

            // The ConstraintLayout cast is the last check; a root of another type throws
            // ClassCastException even though all children were found.
            return new DubbingBinding4((ConstraintLayout) rootView, titleText, subtitleText, iconImage,
                recyclerView, contentLayout, startGuideline, middleGuideline, endGuideline, closeImage,
                roundLayout, dubButton, shadowContainer, hintText, innerBinding);
        }
        // Reached only via break. getResourceName gives the full resource name of the id left by
        // the failed step, for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

}
