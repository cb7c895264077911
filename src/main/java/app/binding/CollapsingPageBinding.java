/*
 * Binds the collapsing page layout, whose root must be a CoordinatorLayout, to 31 public view
 * fields. Thirty of them come from id lookups; coordinatorLayout is the root itself. inflate and
 * inflateAttached build the view from the layout and delegate to bind, which also accepts an
 * existing view. Every lookup is null-checked in turn, and the first absent id aborts with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearGradientView;

import com.velreren.video.child.R;

public final class CollapsingPageBinding implements ViewBinding {

    /**
     * Holds the same object as coordinatorLayout; both are set from the view passed to bind.
     */
    private final CoordinatorLayout root;

    public final RelativeLayout headerLayout;
    public final AppBarLayout appBar;
    /**
     * Not a child lookup: it aliases the root, so in any successfully built binding it is non-null
     * and the same object getRoot returns.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final RelativeLayout listLayout;
    public final FrameLayout frameLayout;
    public final LinearGradientView gradientView;
    public final FrescoImageView headerImage;
    public final FrescoImageView backgroundImage;
    public final LinearLayout tabLayout;
    public final FrescoImageView coverImage;
    public final ImageView backIcon;
    public final ImageView shareIcon;
    public final ImageView searchIcon;
    public final ImageView menuIcon;
    public final LinearLayout sectionLayout;
    public final LinearLayout filterLayout;
    public final LinearLayout actionBarLayout;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final RelativeLayout emptyLayout;
    public final TextView hintText;
    public final Toolbar toolbar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final FontTextView titleText;
    public final FontTextView subtitleText;
    /**
     * The six ordinal text fields are bound from first_text through sixth_text in that order; a
     * layout with fewer of them fails to bind at the first absent one.
     */
    public final FontTextView firstText;
    public final FontTextView secondText;
    public final FontTextView thirdText;
    public final FontTextView fourthText;
    public final FontTextView fifthText;
    public final FontTextView sixthText;

    /**
     * Parameter order differs from field declaration order: coverImage and tabLayout come after
     * menuIcon here but before the icons among the fields. bind passes arguments in this parameter
     * order. With eight FontTextView and four ImageView parameters, a reordered argument still
     * compiles but binds the wrong view.
     */
    private CollapsingPageBinding(
            CoordinatorLayout root,
            RelativeLayout headerLayout,
            AppBarLayout appBar,
            CoordinatorLayout coordinatorLayout,
            RelativeLayout listLayout,
            FrameLayout frameLayout,
            LinearGradientView gradientView,
            FrescoImageView headerImage,
            FrescoImageView backgroundImage,
            ImageView backIcon,
            ImageView shareIcon,
            ImageView searchIcon,
            ImageView menuIcon,
            FrescoImageView coverImage,
            LinearLayout tabLayout,
            LinearLayout sectionLayout,
            LinearLayout filterLayout,
            LinearLayout actionBarLayout,
            BaseRecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout,
            RelativeLayout emptyLayout,
            TextView hintText,
            Toolbar toolbar,
            CollapsingToolbarLayout collapsingToolbar,
            FontTextView titleText,
            FontTextView subtitleText,
            FontTextView firstText,
            FontTextView secondText,
            FontTextView thirdText,
            FontTextView fourthText,
            FontTextView fifthText,
            FontTextView sixthText
    ) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.appBar = appBar;
        this.coordinatorLayout = coordinatorLayout;
        this.listLayout = listLayout;
        this.frameLayout = frameLayout;
        this.gradientView = gradientView;
        this.headerImage = headerImage;
        this.backgroundImage = backgroundImage;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.searchIcon = searchIcon;
        this.menuIcon = menuIcon;
        this.coverImage = coverImage;
        this.tabLayout = tabLayout;
        this.sectionLayout = sectionLayout;
        this.filterLayout = filterLayout;
        this.actionBarLayout = actionBarLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.hintText = hintText;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }

    /**
     * Lookups go through findChildViewById, which searches the descendants of view, not view
     * itself. The type of each local forces a cast, so a view of the wrong class at a correct id
     * fails with ClassCastException at that assignment.
     */
    public static CollapsingPageBinding bind(View view) {
        int id;

        id = R.id.page_header_layout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(view, id);
        if (headerLayout == null) {
            throw missingView(view, id);
        }

        // ClubDetailBinding uses the same id; the search is confined to the children of the view
        // passed here, so the two layouts do not pick up each other's app bar.
        id = R.id.app_bar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar == null) {
            throw missingView(view, id);
        }

        // The root cast happens here, between lookups, so a root that is not a CoordinatorLayout
        // passes the two checks above and then fails with ClassCastException before any later id
        // is looked up.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;

        id = R.id.list_layout;
        RelativeLayout listLayout = ViewBindings.findChildViewById(view, id);
        if (listLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.frame_layout;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
        if (frameLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.gradient_view;
        LinearGradientView gradientView = ViewBindings.findChildViewById(view, id);
        if (gradientView == null) {
            throw missingView(view, id);
        }

        id = R.id.header_image;
        FrescoImageView headerImage = ViewBindings.findChildViewById(view, id);
        if (headerImage == null) {
            throw missingView(view, id);
        }

        id = R.id.background_image;
        FrescoImageView backgroundImage = ViewBindings.findChildViewById(view, id);
        if (backgroundImage == null) {
            throw missingView(view, id);
        }

        id = R.id.back_icon;
        ImageView backIcon = ViewBindings.findChildViewById(view, id);
        if (backIcon == null) {
            throw missingView(view, id);
        }

        id = R.id.share_icon;
        ImageView shareIcon = ViewBindings.findChildViewById(view, id);
        if (shareIcon == null) {
            throw missingView(view, id);
        }

        id = R.id.search_icon;
        ImageView searchIcon = ViewBindings.findChildViewById(view, id);
        if (searchIcon == null) {
            throw missingView(view, id);
        }

        // This id is stored as menuIcon here, while ClubDetailBinding stores the same id as
        // badgeImage.
        id = R.id.corner_icon;
        ImageView menuIcon = ViewBindings.findChildViewById(view, id);
        if (menuIcon == null) {
            throw missingView(view, id);
        }

        id = R.id.page_cover_image;
        FrescoImageView coverImage = ViewBindings.findChildViewById(view, id);
        if (coverImage == null) {
            throw missingView(view, id);
        }

        id = R.id.tab_layout;
        LinearLayout tabLayout = ViewBindings.findChildViewById(view, id);
        if (tabLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.section_layout;
        LinearLayout sectionLayout = ViewBindings.findChildViewById(view, id);
        if (sectionLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.filter_layout;
        LinearLayout filterLayout = ViewBindings.findChildViewById(view, id);
        if (filterLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.action_bar_layout;
        LinearLayout actionBarLayout = ViewBindings.findChildViewById(view, id);
        if (actionBarLayout == null) {
            throw missingView(view, id);
        }

        // The cast at assignment requires the view at this id to be a BaseRecyclerView or a
        // subclass of it.
        id = R.id.recycler_view;
        BaseRecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw missingView(view, id);
        }

        id = R.id.refresh_layout;
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
        if (refreshLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.empty_layout;
        RelativeLayout emptyLayout = ViewBindings.findChildViewById(view, id);
        if (emptyLayout == null) {
            throw missingView(view, id);
        }

        // Typed as plain TextView, unlike the other text fields, so any TextView subclass at this
        // id satisfies the lookup.
        id = R.id.hint_text;
        TextView hintText = ViewBindings.findChildViewById(view, id);
        if (hintText == null) {
            throw missingView(view, id);
        }

        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw missingView(view, id);
        }

        id = R.id.collapsing_toolbar;
        CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(view, id);
        if (collapsingToolbar == null) {
            throw missingView(view, id);
        }

        id = R.id.page_title_text;
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missingView(view, id);
        }

        id = R.id.subtitle_text;
        FontTextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            throw missingView(view, id);
        }

        id = R.id.first_text;
        FontTextView firstText = ViewBindings.findChildViewById(view, id);
        if (firstText == null) {
            throw missingView(view, id);
        }

        id = R.id.second_text;
        FontTextView secondText = ViewBindings.findChildViewById(view, id);
        if (secondText == null) {
            throw missingView(view, id);
        }

        id = R.id.third_text;
        FontTextView thirdText = ViewBindings.findChildViewById(view, id);
        if (thirdText == null) {
            throw missingView(view, id);
        }

        id = R.id.fourth_text;
        FontTextView fourthText = ViewBindings.findChildViewById(view, id);
        if (fourthText == null) {
            throw missingView(view, id);
        }

        id = R.id.fifth_text;
        FontTextView fifthText = ViewBindings.findChildViewById(view, id);
        if (fifthText == null) {
            throw missingView(view, id);
        }

        id = R.id.sixth_text;
        FontTextView sixthText = ViewBindings.findChildViewById(view, id);
        if (sixthText == null) {
            throw missingView(view, id);
        }

        // The root is cast again here and passed next to the already cast coordinatorLayout, so
        // both fields reference one object; argument order follows the constructor's parameters,
        // not the field declarations.
        return new CollapsingPageBinding(
                (CoordinatorLayout) view,
                headerLayout,
                appBar,
                coordinatorLayout,
                listLayout,
                frameLayout,
                gradientView,
                headerImage,
                backgroundImage,
                backIcon,
                shareIcon,
                searchIcon,
                menuIcon,
                coverImage,
                tabLayout,
                sectionLayout,
                filterLayout,
                actionBarLayout,
                recyclerView,
                refreshLayout,
                emptyLayout,
                hintText,
                toolbar,
                collapsingToolbar,
                titleText,
                subtitleText,
                firstText,
                secondText,
                thirdText,
                fourthText,
                fifthText,
                sixthText
        );
    }

    /**
     * Inflates with no parent, so the root's layout attributes get no params from a parent and the
     * view is returned unattached.
     */
    public static CollapsingPageBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static CollapsingPageBinding inflateAttached(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent
    ) {
        // Passing false keeps inflate returning the layout's own root, which bind casts to
        // CoordinatorLayout; with true, inflate would return the parent, and bind would work on
        // the parent instead.
        View view = inflater.inflate(R.layout.collapsing_page, parent, false);
        // A true flag with a null parent makes addView throw NullPointerException after inflation.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * The method throws rather than returns, so the throw written before each call is never the
     * one raised.
     */
    private static NullPointerException missingView(View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
