/*
 * Binds the home page layout, whose root is a ConstraintLayout, and exposes thirty-one child views
 * as typed final fields. inflate and inflateWithParent inflate R.layout.home_page and pass the new
 * root to bind; bind can also be called directly on a tree that is already inflated. bind first
 * walks twenty-five IDs in a nested chain, then looks up six more one after another and checks
 * them together. It builds the binding only when all thirty-one lookups have found a view. Any
 * missing view ends in a NullPointerException that names its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.teldetix.video.view.NotchRelativeLayout;
import org.teldetix.video.view.RoundRelativeLayout;

import com.velreren.video.child.R;

public final class HomePageBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind sets it to view cast to ConstraintLayout; it is distinct from
     * mainLayout, which is a child found through home_main_layout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout mainLayout;

    /**
     * Typed as NotchRelativeLayout from the app's view package. bind casts the home_notch_layout
     * child to it, so the layout must declare that class or a subclass there.
     */
    @NonNull
    public final NotchRelativeLayout notchLayout;

    @NonNull
    public final RelativeLayout topLayout;

    /**
     * The five header icons, back, share, favorite, more and search, are looked up one after
     * another in this same order, right after topLayout.
     */
    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final ImageView favoriteIcon;

    @NonNull
    public final ImageView moreIcon;

    @NonNull
    public final ImageView searchIcon;

    /**
     * bottomLayout and sideLayout are ConstraintLayout children, separate from both the root and
     * mainLayout. With rootView there are four fields of this type, which the constructor tells
     * apart only by position.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ConstraintLayout sideLayout;

    @NonNull
    public final FrameLayout fullscreenContainer;

    /**
     * tabScroll and hsSelectedTags are both HorizontalScrollView from different IDs. Passing one
     * in the other's constructor slot would still compile.
     */
    @NonNull
    public final HorizontalScrollView tabScroll;

    @NonNull
    public final ImageView avatarIcon;

    @NonNull
    public final ImageView logoIcon;

    @NonNull
    public final ImageView bannerIcon;

    @NonNull
    public final LinearLayout tabLayout;

    @NonNull
    public final NestedScrollView contentScroll;

    /**
     * Cast to RoundRelativeLayout, from the same package as NotchRelativeLayout. A layout that
     * uses a plain RelativeLayout at this ID fails bind with ClassCastException.
     */
    @NonNull
    public final RoundRelativeLayout roundLayout;

    /**
     * One of two RecyclerView fields, along with rvLinesPreview. Each comes from its own ID:
     * home_feed_recycler and rv_lines_preview.
     */
    @NonNull
    public final RecyclerView feedRecycler;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final ImageView menuIcon;

    /**
     * titleText and subtitleText are plain TextView, so only TextView methods are available on
     * them without a further cast.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * dividerView and shadowView stay plain View, so bind applies no cast to them and any view
     * type is accepted.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final View shadowView;

    /**
     * This field and the five after it come from the flat lookup block at the end of bind. Their
     * IDs lack the home_ prefix that the other lookups use.
     */
    @NonNull
    public final RelativeLayout qyVideoHostView;

    @NonNull
    public final RecyclerView rvLinesPreview;

    @NonNull
    public final ImageView ivLinesPreviewScrollbar;

    /**
     * progressContainer and fullscreenContainer are both FrameLayout, bound from
     * progress_container and home_fullscreen_container respectively.
     */
    @NonNull
    public final FrameLayout progressContainer;

    @NonNull
    public final HorizontalScrollView hsSelectedTags;

    /**
     * Typed LinearLayout, unlike rvLinesPreview, which is a RecyclerView. bind casts
     * rv_selected_tags to LinearLayout.
     */
    @NonNull
    public final LinearLayout rvSelectedTags;

    /**
     * Takes thirty-two views: the root first, then the twenty-five chained lookups in bind's
     * order, then the six flat ones. Each is stored as given, with no check.
     */
    private HomePageBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
                           @NonNull NotchRelativeLayout notchRelativeLayout, @NonNull RelativeLayout relativeLayout,
                           @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
                           @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ConstraintLayout constraintLayout3,
                           @NonNull ConstraintLayout constraintLayout4, @NonNull FrameLayout frameLayout, @NonNull HorizontalScrollView horizontalScrollView,
                           @NonNull ImageView imageView6, @NonNull ImageView imageView7, @NonNull ImageView imageView8,
                           @NonNull LinearLayout linearLayout, @NonNull NestedScrollView nestedScrollView, @NonNull RoundRelativeLayout roundRelativeLayout,
                           @NonNull RecyclerView recyclerView, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView9,
                           @NonNull TextView textView, @NonNull TextView textView2, @NonNull View view, @NonNull View view2,
                           @NonNull RelativeLayout qyVideoHostView, @NonNull RecyclerView rvLinesPreview,
                           @NonNull ImageView ivLinesPreviewScrollbar, @NonNull FrameLayout progressContainer,
                           @NonNull HorizontalScrollView hsSelectedTags, @NonNull LinearLayout rvSelectedTags) {
        this.rootView = constraintLayout;
        this.mainLayout = constraintLayout2;
        this.notchLayout = notchRelativeLayout;
        this.topLayout = relativeLayout;
        this.backIcon = imageView;
        this.shareIcon = imageView2;
        this.favoriteIcon = imageView3;
        this.moreIcon = imageView4;
        this.searchIcon = imageView5;
        this.bottomLayout = constraintLayout3;
        this.sideLayout = constraintLayout4;
        this.fullscreenContainer = frameLayout;
        this.tabScroll = horizontalScrollView;
        this.avatarIcon = imageView6;
        this.logoIcon = imageView7;
        this.bannerIcon = imageView8;
        this.tabLayout = linearLayout;
        this.contentScroll = nestedScrollView;
        this.roundLayout = roundRelativeLayout;
        this.feedRecycler = recyclerView;
        this.footerLayout = linearLayout2;
        this.menuIcon = imageView9;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.dividerView = view;
        this.shadowView = view2;
        this.qyVideoHostView = qyVideoHostView;
        this.rvLinesPreview = rvLinesPreview;
        this.ivLinesPreviewScrollbar = ivLinesPreviewScrollbar;
        this.progressContainer = progressContainer;
        this.hsSelectedTags = hsSelectedTags;
        this.rvSelectedTags = rvSelectedTags;
    }

    @NonNull
    public static HomePageBinding bind(@NonNull View view) {
        // i tracks the ID of the lookup in progress so the final throw can name it. For example,
        // if home_bottom_layout is missing, the eight lookups before it succeeded and i is left at
        // R.id.home_bottom_layout.
        int i = R.id.home_main_layout;
        // findChildViewById searches only the descendants of view and returns null for an absent
        // ID. That null skips every nested if and reaches the throw.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (constraintLayout != null) {
            i = R.id.home_notch_layout;
            NotchRelativeLayout notchRelativeLayout = (NotchRelativeLayout) ViewBindings.findChildViewById(view, i);
            if (notchRelativeLayout != null) {
                i = R.id.home_top_layout;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                if (relativeLayout != null) {
                    i = R.id.home_back_icon;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = R.id.home_share_icon;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView2 != null) {
                            i = R.id.home_favorite_icon;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView3 != null) {
                                i = R.id.home_more_icon;
                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (imageView4 != null) {
                                    i = R.id.home_search_icon;
                                    ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (imageView5 != null) {
                                        i = R.id.home_bottom_layout;
                                        // constraintLayout2 here is the bottom layout and
                                        // constraintLayout3 the side layout. The local numbering
                                        // runs one lower than the constructor's parameter
                                        // numbering, where constraintLayout is the root and
                                        // constraintLayout2 is the main layout.
                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                        if (constraintLayout2 != null) {
                                            i = R.id.home_side_layout;
                                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                            if (constraintLayout3 != null) {
                                                i = R.id.home_fullscreen_container;
                                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                if (frameLayout != null) {
                                                    i = R.id.home_tab_scroll;
                                                    // Cast to HorizontalScrollView. This is the first of
                                                    // two lookups of that type; the second is
                                                    // hs_selected_tags in the flat block.
                                                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(view, i);
                                                    if (horizontalScrollView != null) {
                                                        i = R.id.home_avatar_icon;
                                                        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                        if (imageView6 != null) {
                                                            i = R.id.home_logo_icon;
                                                            ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                            if (imageView7 != null) {
                                                                i = R.id.home_banner_icon;
                                                                ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                if (imageView8 != null) {
                                                                    i = R.id.home_tab_layout;
                                                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (linearLayout != null) {
                                                                        i = R.id.home_content_scroll;
                                                                        // Cast to androidx NestedScrollView, so a plain
                                                                        // ScrollView declared at this ID fails bind with
                                                                        // ClassCastException.
                                                                        NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
                                                                        if (nestedScrollView != null) {
                                                                            i = R.id.home_round_layout;
                                                                            RoundRelativeLayout roundRelativeLayout = (RoundRelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                            if (roundRelativeLayout != null) {
                                                                                i = R.id.home_feed_recycler;
                                                                                // home_feed_recycler is cast to androidx
                                                                                // RecyclerView; the flat block later uses the same
                                                                                // cast for rv_lines_preview.
                                                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                if (recyclerView != null) {
                                                                                    i = R.id.home_footer_layout;
                                                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                    if (linearLayout2 != null) {
                                                                                        i = R.id.home_menu_icon;
                                                                                        ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                        if (imageView9 != null) {
                                                                                            i = R.id.home_title_text;
                                                                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                            if (textView != null) {
                                                                                                i = R.id.home_subtitle_text;
                                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                if (textView2 != null) {
                                                                                                    i = R.id.home_divider_view;
                                                                                                    // The divider and shadow lookups keep their results
                                                                                                    // as View and are the last two of the twenty-five
                                                                                                    // nested checks.
                                                                                                    View divider = ViewBindings.findChildViewById(view, i);
                                                                                                    if (divider != null) {
                                                                                                        i = R.id.home_shadow_view;
                                                                                                        View shadow = ViewBindings.findChildViewById(view, i);
                                                                                                        if (shadow != null) {
                                                                                                            // The argument order must match the constructor's
                                                                                                            // parameter order field for field. A swap between
                                                                                                            // two views of the same type, such as two ImageViews
                                                                                                            // or two ConstraintLayouts, still compiles but binds
                                                                                                            // the wrong view.
                                                                                                            // The creation screen's own views: the video host, the
                                                                                                            // lines preview with its scrollbar, the progress row and
                                                                                                            // the selected-tag strip.
                                                                                                            i = R.id.qy_video_host_view;
                                                                                                            // Unlike the chain above, these six lookups run one
                                                                                                            // after another regardless of earlier results, and
                                                                                                            // each overwrites i. After the block, i holds
                                                                                                            // R.id.rv_selected_tags whatever was found.
                                                                                                            RelativeLayout videoHost = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                            i = R.id.rv_lines_preview;
                                                                                                            RecyclerView linesPreview = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                            i = R.id.iv_lines_preview_scrollbar;
                                                                                                            ImageView linesScrollbar = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                            i = R.id.progress_container;
                                                                                                            FrameLayout progress = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                                            i = R.id.hs_selected_tags;
                                                                                                            HorizontalScrollView tagScroll = (HorizontalScrollView) ViewBindings.findChildViewById(view, i);
                                                                                                            i = R.id.rv_selected_tags;
                                                                                                            LinearLayout tagRow = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                            // Recomputes i as the first of the six IDs, in
                                                                                                            // lookup order, whose lookup returned null, so the
                                                                                                            // message matches what the nested style would
                                                                                                            // report. For example, with linesPreview and
                                                                                                            // progress both null, i becomes
                                                                                                            // R.id.rv_lines_preview. When only tagRow is null,
                                                                                                            // or none is, i falls to R.id.rv_selected_tags.
                                                                                                            i = videoHost == null ? R.id.qy_video_host_view : linesPreview == null ? R.id.rv_lines_preview
                                                                                                                    : linesScrollbar == null ? R.id.iv_lines_preview_scrollbar : progress == null ? R.id.progress_container
                                                                                                                    : tagScroll == null ? R.id.hs_selected_tags : R.id.rv_selected_tags;
                                                                                                            // All six must be non-null. If any is null, control
                                                                                                            // skips the return, leaves every enclosing if and
                                                                                                            // reaches the throw with the i chosen above.
                                                                                                            if (videoHost != null && linesPreview != null && linesScrollbar != null
                                                                                                                    && progress != null && tagScroll != null && tagRow != null) {
                                                                                                                // view is cast to ConstraintLayout only here, so a
                                                                                                                // wrong root type is detected only after all
                                                                                                                // thirty-one lookups have succeeded.
                                                                                                                return new HomePageBinding((ConstraintLayout) view,
                                                                                                                    constraintLayout, notchRelativeLayout, relativeLayout, imageView, imageView2, imageView3,
                                                                                                                    imageView4, imageView5, constraintLayout2, constraintLayout3, frameLayout,
                                                                                                                    horizontalScrollView, imageView6, imageView7, imageView8, linearLayout,
                                                                                                                    nestedScrollView, roundRelativeLayout, recyclerView, linearLayout2, imageView9,
                                                                                                                    textView, textView2, divider, shadow, videoHost, linesPreview, linesScrollbar,
                                                                                                                    progress, tagScroll, tagRow);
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
                            }
                        }
                    }
                }
            }
        }
        // The single failure exit for both lookup styles. getResourceName expands i into the full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Creates a detached home page by delegating with no parent and attachToParent false. The
     * caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static HomePageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false, because attaching calls
     * viewGroup.addView.
     */
    @NonNull
    public static HomePageBinding inflateWithParent(@NonNull LayoutInflater layoutInflater,
                                                   @Nullable ViewGroup viewGroup,
                                                   boolean attachToParent) {
        // With attachToRoot false, viewGroup only supplies layout parameters for the root and does
        // not receive it. The addView below is the only place this method attaches it, so it is
        // added at most once.
        View inflate = layoutInflater.inflate(R.layout.home_page, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any attach, so when attachToParent is true a missing ID throws with the
        // root already added to viewGroup.
        return bind(inflate);
    }

    /**
     * Returns the view passed to bind, typed as ConstraintLayout; when the binding comes from
     * inflate, that is the freshly inflated root.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
