/*
 * Binds the views of layout_dubbing_banner_card to typed fields, including a nested binding for an
 * included sub-layout. Both inflate overloads funnel into bind. bind looks up fourteen required
 * children in turn and hands the last one, include_layout, to IncludedLayoutBinding.bind. Only
 * then does it build the instance. If any lookup comes back null, the chain stops and bind throws,
 * naming that ID.
 */
package app.binding;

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

import resource.R;

public final class DubbingCardBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind fills it by casting the inflated view, so the card's root must
     * be a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView iconImage;

    public final BaseRecyclerView recyclerView;

    /**
     * Read from dub_banner_layout, the ID that DubbingBinding stores as bottomLayout.
     */
    public final RelativeLayout bannerLayout;

    /**
     * The three Guideline fields are required like every other view. A layout that drops any of
     * them makes bind throw, even if no caller uses that field.
     */
    public final Guideline startGuide;

    public final Guideline centerGuide;

    public final Guideline endGuide;

    public final ImageView coverImage;

    /**
     * Read from dub_action_layout, which here must be a RoundRelativeLayout. DubbingBinding reads
     * the same ID as a plain RelativeLayout, and a view of the wrong class fails its assignment
     * with ClassCastException.
     */
    public final RoundRelativeLayout roundLayout;

    public final StartDubButtonView startButton;

    public final ShadowContainerView shadowContainer;

    public final TextView countText;

    /**
     * Built by IncludedLayoutBinding.bind from the include_layout view. Views inside the include
     * are reached through this object, not through fields of the card.
     */
    public final IncludedLayoutBinding includedBinding;

    /**
     * Private, so instances only come out of bind after every view has been checked for null.
     */
    private DubbingCardBinding(ConstraintLayout rootView, TextView titleText,
            TextView subtitleText, ImageView iconImage,
            BaseRecyclerView recyclerView, RelativeLayout bannerLayout,
            Guideline startGuide, Guideline centerGuide,
            Guideline endGuide, ImageView coverImage,
            RoundRelativeLayout roundLayout, StartDubButtonView startButton,
            ShadowContainerView shadowContainer, TextView countText,
            IncludedLayoutBinding includedBinding) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.bannerLayout = bannerLayout;
        this.startGuide = startGuide;
        this.centerGuide = centerGuide;
        this.endGuide = endGuide;
        this.coverImage = coverImage;
        this.roundLayout = roundLayout;
        this.startButton = startButton;
        this.shadowContainer = shadowContainer;
        this.countText = countText;
        this.includedBinding = includedBinding;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the card is created with no parent and left
     * detached.
     */
    public static DubbingCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because addView is
     * then called on it.
     */
    public static DubbingCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the card's own root for bind rather than
        // parent; the optional attach happens by hand below.
        View root = inflater.inflate(R.layout.layout_dubbing_banner_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DubbingCardBinding bind(View rootView) {
        // Tracks the ID being looked up. When a check fails, it still holds that ID for the error
        // message.
        int id;
        id = R.id.dub_title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.dub_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = R.id.dub_icon_image;
                ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                if (iconImage != null) {
                    id = R.id.dub_recycler_view;
                    BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.dub_banner_layout;
                        RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
                        if (bannerLayout != null) {
                            id = R.id.dub_start_guide;
                            // Guideline is a View subclass, so it is found by ID like any other
                            // child of the ConstraintLayout.
                            Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
                            if (startGuide != null) {
                                id = R.id.dub_center_guide;
                                Guideline centerGuide = ViewBindings.findChildViewById(rootView, id);
                                if (centerGuide != null) {
                                    id = R.id.dub_end_guide;
                                    Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
                                    if (endGuide != null) {
                                        id = R.id.dub_cover_image;
                                        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
                                        if (coverImage != null) {
                                            id = R.id.dub_action_layout;
                                            RoundRelativeLayout roundLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (roundLayout != null) {
                                                id = R.id.dub_start_button;
                                                StartDubButtonView startButton = ViewBindings.findChildViewById(rootView, id);
                                                if (startButton != null) {
                                                    id = R.id.dub_shadow_container;
                                                    ShadowContainerView shadowContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (shadowContainer != null) {
                                                        id = R.id.dub_count_text;
                                                        TextView countText = ViewBindings.findChildViewById(rootView, id);
                                                        if (countText != null) {
                                                            id = R.id.include_layout;
                                                            View includedView = ViewBindings.findChildViewById(rootView, id);
                                                            if (includedView != null) {
                                                                // The nested binding is created only after the
                                                                // include view is found, so a missing include_layout
                                                                // is reported under its own ID.
                                                                IncludedLayoutBinding includedBinding = IncludedLayoutBinding.bind(includedView);
                                                                // The cast to ConstraintLayout comes last, so a root
                                                                // of another type throws ClassCastException even
                                                                // though every lookup succeeded.
                                                                return new DubbingCardBinding((ConstraintLayout) rootView, titleText, subtitleText, iconImage, recyclerView, bannerLayout, startGuide, centerGuide, endGuide, coverImage, roundLayout, startButton, shadowContainer, countText, includedBinding);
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
        // Example: with every view present except dub_end_guide, the chain stops at that check and
        // id still equals R.id.dub_end_guide. The message then ends with its package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
