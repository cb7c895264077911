/*
 * Holds direct references to the views of one inflated club home tab page, so callers reach them
 * without repeated ID lookups. The static inflate methods create the layout without attaching it,
 * optionally add it to a parent, and then hand it to bind. bind is the only place an instance is
 * built. It looks each required child up in a fixed order and throws a NullPointerException naming
 * the first ID it cannot find, so a returned binding has every field set. The page's root
 * RelativeLayout also serves as contentLayout, so both fields refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.view.ClubHomeTabLayout;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.CustomViewPager;
import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

/**
 * Implements ViewBinding so generic code can reach the page through getRoot; instances come only
 * from bind, because the constructor is private.
 */
public final class ClubHomeTabBinding implements ViewBinding {
    /**
     * The view handed to bind; returned by getRoot and never reassigned after construction.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final FontTextView titleText;

    /**
     * Same object as rootView: bind casts the bound view itself and passes it for both constructor
     * parameters rather than looking up a child.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final CustomViewPager viewPager;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final NotchRelativeLayout notchLayout;

    @NonNull
    public final View divider;

    /**
     * The four ClubHomeTabLayout tabs come from clubFirstTab through clubFourthTab, and bind fails
     * if any one of them is absent.
     */
    @NonNull
    public final ClubHomeTabLayout firstTabLayout;

    @NonNull
    public final ClubHomeTabLayout secondTabLayout;

    @NonNull
    public final ClubHomeTabLayout thirdTabLayout;

    @NonNull
    public final ClubHomeTabLayout fourthTabLayout;

    @NonNull
    public final FontTextView emptyText;

    @NonNull
    public final LinearLayout emptyPanel;

    @NonNull
    public final FontTextView firstHintText;

    @NonNull
    public final FontTextView secondHintText;

    @NonNull
    public final FontTextView topTabRecommend;

    @NonNull
    public final FontTextView topTabFollow;

    @NonNull
    public final FontTextView topTabShortVideo;

    /**
     * Stores views that bind has already found; it checks nothing itself and relies on bind to
     * pass only non-null views.
     */
    private ClubHomeTabBinding(
        @NonNull RelativeLayout rootView,
        @NonNull ImageView backIcon,
        @NonNull FontTextView titleText,
        @NonNull RelativeLayout contentLayout,
        @NonNull CustomViewPager viewPager,
        @NonNull ImageView shareIcon,
        @NonNull LinearLayout bottomBar,
        @NonNull NotchRelativeLayout notchLayout,
        @NonNull View divider,
        @NonNull ClubHomeTabLayout firstTabLayout,
        @NonNull ClubHomeTabLayout secondTabLayout,
        @NonNull ClubHomeTabLayout thirdTabLayout,
        @NonNull ClubHomeTabLayout fourthTabLayout,
        @NonNull FontTextView emptyText,
        @NonNull LinearLayout emptyPanel,
        @NonNull FontTextView firstHintText,
        @NonNull FontTextView secondHintText,
        @NonNull FontTextView topTabRecommend,
        @NonNull FontTextView topTabFollow,
        @NonNull FontTextView topTabShortVideo
    ) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
        this.shareIcon = shareIcon;
        this.bottomBar = bottomBar;
        this.notchLayout = notchLayout;
        this.divider = divider;
        this.firstTabLayout = firstTabLayout;
        this.secondTabLayout = secondTabLayout;
        this.thirdTabLayout = thirdTabLayout;
        this.fourthTabLayout = fourthTabLayout;
        this.emptyText = emptyText;
        this.emptyPanel = emptyPanel;
        this.firstHintText = firstHintText;
        this.secondHintText = secondHintText;
        this.topTabRecommend = topTabRecommend;
        this.topTabFollow = topTabFollow;
        this.topTabShortVideo = topTabShortVideo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClubHomeTabBinding bind(@NonNull View view) {
        int id = R.id.backIcon;
        ImageView backIcon = ViewBindings.findChildViewById(view, id);
        if (backIcon != null) {
            id = R.id.clubTitleText;
            FontTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                // A cast of the bound view, not a lookup; a root that is not a RelativeLayout
                // fails here with ClassCastException before any of the remaining IDs is checked.
                RelativeLayout contentLayout = (RelativeLayout) view;
                id = R.id.clubViewPager;
                CustomViewPager viewPager = ViewBindings.findChildViewById(view, id);
                if (viewPager != null) {
                    id = R.id.clubShareIcon;
                    ImageView shareIcon = ViewBindings.findChildViewById(view, id);
                    if (shareIcon != null) {
                        id = R.id.clubBottomBar;
                        LinearLayout bottomBar = ViewBindings.findChildViewById(view, id);
                        if (bottomBar != null) {
                            id = R.id.clubNotchLayout;
                            NotchRelativeLayout notchLayout = ViewBindings.findChildViewById(view, id);
                            if (notchLayout != null) {
                                id = R.id.clubDivider;
                                View divider = ViewBindings.findChildViewById(view, id);
                                if (divider != null) {
                                    id = R.id.clubFirstTab;
                                    ClubHomeTabLayout firstTabLayout = ViewBindings.findChildViewById(view, id);
                                    if (firstTabLayout != null) {
                                        id = R.id.clubSecondTab;
                                        ClubHomeTabLayout secondTabLayout = ViewBindings.findChildViewById(view, id);
                                        if (secondTabLayout != null) {
                                            id = R.id.clubThirdTab;
                                            ClubHomeTabLayout thirdTabLayout = ViewBindings.findChildViewById(view, id);
                                            if (thirdTabLayout != null) {
                                                id = R.id.clubFourthTab;
                                                ClubHomeTabLayout fourthTabLayout = ViewBindings.findChildViewById(view, id);
                                                if (fourthTabLayout != null) {
                                                    id = R.id.clubEmptyText;
                                                    FontTextView emptyText = ViewBindings.findChildViewById(view, id);
                                                    if (emptyText != null) {
                                                        id = R.id.clubEmptyPanel;
                                                        LinearLayout emptyPanel = ViewBindings.findChildViewById(view, id);
                                                        if (emptyPanel != null) {
                                                            id = R.id.clubFirstHintText;
                                                            FontTextView firstHintText = ViewBindings.findChildViewById(view, id);
                                                            if (firstHintText != null) {
                                                                id = R.id.clubSecondHintText;
                                                                FontTextView secondHintText = ViewBindings.findChildViewById(view, id);
                                                                if (secondHintText != null) {
                                                                // The three top tabs (recommend, follow, short video) sit
                                                                // above the pages and are required like the rest.
                                                                id = R.id.top_tab_recommend;
                                                                FontTextView topTabRecommend = ViewBindings.findChildViewById(view, id);
                                                                if (topTabRecommend != null) {
                                                                    id = R.id.top_tab_follow;
                                                                }
                                                                // The follow and short-video lookups chain through
                                                                // ternaries rather than nested ifs. id advances only
                                                                // when the previous tab was found, and a null
                                                                // predecessor forces a null result without
                                                                // searching, so the first missing tab still decides
                                                                // id. For example, with top_tab_recommend missing,
                                                                // id stays at that ID, both later tabs become null,
                                                                // and the thrown message names top_tab_recommend.
                                                                FontTextView topTabFollow = topTabRecommend == null ? null
                                                                        : ViewBindings.findChildViewById(view, id);
                                                                if (topTabFollow != null) {
                                                                    id = R.id.top_tab_short_video;
                                                                }
                                                                // Same pattern as the follow tab: this search runs
                                                                // only when topTabFollow was found, and by then id
                                                                // already holds top_tab_short_video.
                                                                FontTextView topTabShortVideo = topTabFollow == null ? null
                                                                        : ViewBindings.findChildViewById(view, id);
                                                                if (topTabShortVideo != null) {
                                                                    // contentLayout is passed twice, once as the root
                                                                    // and once as the contentLayout field.
                                                                    return new ClubHomeTabBinding(
                                                                        contentLayout,
                                                                        backIcon,
                                                                        titleText,
                                                                        contentLayout,
                                                                        viewPager,
                                                                        shareIcon,
                                                                        bottomBar,
                                                                        notchLayout,
                                                                        divider,
                                                                        firstTabLayout,
                                                                        secondTabLayout,
                                                                        thirdTabLayout,
                                                                        fourthTabLayout,
                                                                        emptyText,
                                                                        emptyPanel,
                                                                        firstHintText,
                                                                        secondHintText,
                                                                        topTabRecommend,
                                                                        topTabFollow,
                                                                        topTabShortVideo
                                                                    );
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
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its package:type/name form for the message.
        String missingId = view.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ClubHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClubHomeTabBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is not forwarded: the layout is inflated detached, though passing root
        // still lets the inflater build layout params for it. Attaching happens afterwards through
        // addView, so that bind runs on the inflated page rather than on the parent that an
        // attaching inflate would return.
        View view = inflater.inflate(R.layout.clubHomeTabPage, root, false);
        // root must be non-null whenever attachToRoot is true, or addView throws.
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
