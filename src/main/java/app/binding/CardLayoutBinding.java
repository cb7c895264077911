/*
 * Collects typed references to the children of a card layout under a FrameLayout root, so callers
 * can reach each container, image, icon, panel, text and divider directly. bind walks twenty
 * required IDs in a nested chain and casts each result to its expected widget type. Only when all
 * twenty lookups succeed does it call the private constructor. A single missing child aborts the
 * whole bind with a NullPointerException naming that child's ID. getRoot returns the view that was
 * passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class CardLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind sets it to view cast to FrameLayout, so a root of any other type
     * fails there with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout centerContainer;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final FrameLayout bottomContainer;

    /**
     * The three image fields are typed FrescoImageView by the casts in bind, so callers can use
     * that class's methods without casting. A layout that declares a plain ImageView at one of
     * these IDs fails during bind with ClassCastException.
     */
    @NonNull
    public final FrescoImageView coverImage;

    @NonNull
    public final FrescoImageView posterImage;

    @NonNull
    public final FrescoImageView bannerImage;

    /**
     * The seven icons are bound first through seventh, each from its own ID. Renaming or
     * reordering one means changing both its lookup and its constructor slot.
     */
    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final ImageView iconFourth;

    @NonNull
    public final ImageView iconFifth;

    @NonNull
    public final ImageView iconSixth;

    @NonNull
    public final ImageView iconSeventh;

    /**
     * infoPanel and actionPanel are both LinearLayout. The constructor tells them apart only by
     * position, linearLayout before linearLayout2.
     */
    @NonNull
    public final LinearLayout infoPanel;

    @NonNull
    public final LinearLayout actionPanel;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final FontTextView subtitleText;

    /**
     * The three dividers stay plain View, so bind casts nothing for them and accepts any view type
     * at those IDs.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerMiddle;

    @NonNull
    public final View dividerBottom;

    /**
     * Takes twenty-two arguments: five FrameLayout, three FrescoImageView, seven ImageView, two
     * LinearLayout, two FontTextView and three View. Neighbours share a type, so a swapped pair
     * still compiles but lands in the wrong field. Values are stored with no checks, because bind
     * has already tested each lookup.
     */
    private CardLayoutBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2,
                            @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4,
                            @NonNull FrameLayout frameLayout5, @NonNull FrescoImageView frescoImageView,
                            @NonNull FrescoImageView frescoImageView2, @NonNull FrescoImageView frescoImageView3,
                            @NonNull ImageView imageView, @NonNull ImageView imageView2,
                            @NonNull ImageView imageView3, @NonNull ImageView imageView4,
                            @NonNull ImageView imageView5, @NonNull ImageView imageView6,
                            @NonNull ImageView imageView7, @NonNull LinearLayout linearLayout,
                            @NonNull LinearLayout linearLayout2, @NonNull FontTextView fontTextView,
                            @NonNull FontTextView fontTextView2, @NonNull View view, @NonNull View view2,
                            @NonNull View view3) {
        this.rootView = frameLayout;
        this.leftContainer = frameLayout2;
        this.centerContainer = frameLayout3;
        this.rightContainer = frameLayout4;
        this.bottomContainer = frameLayout5;
        this.coverImage = frescoImageView;
        this.posterImage = frescoImageView2;
        this.bannerImage = frescoImageView3;
        this.iconFirst = imageView;
        this.iconSecond = imageView2;
        this.iconThird = imageView3;
        this.iconFourth = imageView4;
        this.iconFifth = imageView5;
        this.iconSixth = imageView6;
        this.iconSeventh = imageView7;
        this.infoPanel = linearLayout;
        this.actionPanel = linearLayout2;
        this.titleText = fontTextView;
        this.subtitleText = fontTextView2;
        this.dividerTop = view;
        this.dividerMiddle = view2;
        this.dividerBottom = view3;
    }

    @NonNull
    public static CardLayoutBinding bind(@NonNull View view) {
        // i is updated before each lookup, so if that lookup fails the final throw names it. For
        // example, if card_icon_fourth is absent, i is left at R.id.card_icon_fourth, the three
        // icons before it were found, and the later lookups never run.
        int i = R.id.card_left_container;
        // findChildViewById searches the descendants of view, not view itself, and returns null
        // for an absent ID. The following if turns that null into the failure path.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.card_center_container;
            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (frameLayout2 != null) {
                i = R.id.card_right_container;
                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (frameLayout3 != null) {
                    // The root needs no lookup: view itself is cast to FrameLayout between the
                    // container and image lookups. This step leaves i unchanged, so a failure here
                    // is a ClassCastException, not the missing-view message.
                    FrameLayout frameLayout4 = (FrameLayout) view;
                    i = R.id.card_cover_image;
                    FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, i);
                    if (frescoImageView != null) {
                        i = R.id.card_poster_image;
                        FrescoImageView frescoImageView2 = (FrescoImageView) ViewBindings.findChildViewById(view, i);
                        if (frescoImageView2 != null) {
                            i = R.id.card_banner_image;
                            FrescoImageView frescoImageView3 = (FrescoImageView) ViewBindings.findChildViewById(view, i);
                            if (frescoImageView3 != null) {
                                i = R.id.card_icon_first;
                                // The icon lookups run first through seventh. The first absent
                                // icon stops the chain, so no later icon or panel is searched.
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (imageView != null) {
                                    i = R.id.card_icon_second;
                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (imageView2 != null) {
                                        i = R.id.card_icon_third;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView3 != null) {
                                            i = R.id.card_icon_fourth;
                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView4 != null) {
                                                i = R.id.card_icon_fifth;
                                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                if (imageView5 != null) {
                                                    i = R.id.card_icon_sixth;
                                                    ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                    if (imageView6 != null) {
                                                        i = R.id.card_icon_seventh;
                                                        ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                        if (imageView7 != null) {
                                                            i = R.id.card_info_panel;
                                                            // The two panels are cast to LinearLayout. A panel
                                                            // declared with any other layout class fails here
                                                            // with ClassCastException rather than a missing-ID
                                                            // message.
                                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                            if (linearLayout != null) {
                                                                i = R.id.card_action_panel;
                                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                if (linearLayout2 != null) {
                                                                    i = R.id.card_title_text;
                                                                    FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, i);
                                                                    if (fontTextView != null) {
                                                                        i = R.id.card_subtitle_text;
                                                                        FontTextView fontTextView2 = (FontTextView) ViewBindings.findChildViewById(view, i);
                                                                        if (fontTextView2 != null) {
                                                                            i = R.id.card_divider_top;
                                                                            // The divider lookups keep their results as View
                                                                            // with no cast, matching the field types.
                                                                            View dividerTopView = ViewBindings.findChildViewById(view, i);
                                                                            if (dividerTopView != null) {
                                                                                i = R.id.card_divider_middle;
                                                                                View dividerMiddleView = ViewBindings.findChildViewById(view, i);
                                                                                if (dividerMiddleView != null) {
                                                                                    i = R.id.card_divider_bottom;
                                                                                    View dividerBottomView = ViewBindings.findChildViewById(view, i);
                                                                                    if (dividerBottomView != null) {
                                                                                        // Reached only when all twenty lookups were
                                                                                        // non-null. frameLayout4, the cast root, is the
                                                                                        // first argument and so becomes rootView.
                                                                                        return new CardLayoutBinding(frameLayout4, frameLayout, frameLayout2, frameLayout3,
                                                                                            frameLayout4, frescoImageView, frescoImageView2, frescoImageView3,
                                                                                            imageView, imageView2, imageView3, imageView4, imageView5, imageView6,
                                                                                            imageView7, linearLayout, linearLayout2, fontTextView, fontTextView2,
                                                                                            dividerTopView, dividerMiddleView, dividerBottomView);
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
                            }
                        }
                    }
                }
            }
        }
        // Every null branch above falls through to here. The message carries the full resource
        // name of the ID in i, which is the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Narrows the return type from the interface's View to FrameLayout, so callers get the
     * concrete root without a cast.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
