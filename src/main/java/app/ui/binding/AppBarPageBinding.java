/*
 * Wraps one inflated layout whose root is a FrameLayout and exposes nine of its descendant views
 * (an app bar, a title bar with back button and title, a swipe-refresh list, a horizontal
 * scroller, a top background image and a filter view) as final fields. Both inflate overloads
 * funnel into the three-argument form, which inflates the layout, optionally attaches it, and
 * hands the root to bind. bind looks each view up in a fixed order and builds the holder only when
 * all nine are found. The holder keeps only these references, so it is tied to the view tree it
 * was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.view.VideoFilterNPhoneView;
import com.velreren.video.child.view.FontTextView;

public final class AppBarPageBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose FrameLayout return type spares callers a
     * cast.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FrescoImageView btnBack;

    @NonNull
    public final BaseRecyclerView contentList;

    @NonNull
    public final HorizontalScrollView horizontalScroll;

    @NonNull
    public final FontTextView pageTitle;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final FrescoImageView topBackground;

    @NonNull
    public final VideoFilterNPhoneView filterView;

    private AppBarPageBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull FrescoImageView btnBack, @NonNull BaseRecyclerView contentList,
            @NonNull HorizontalScrollView horizontalScroll, @NonNull FontTextView pageTitle,
            @NonNull RelativeLayout titleBar, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull FrescoImageView topBackground, @NonNull VideoFilterNPhoneView filterView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnBack = btnBack;
        this.contentList = contentList;
        this.horizontalScroll = horizontalScroll;
        this.pageTitle = pageTitle;
        this.titleBar = titleBar;
        this.swipeRefresh = swipeRefresh;
        this.topBackground = topBackground;
        this.filterView = filterView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarPageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no parent-derived LayoutParams and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent, which is what bind needs. A non-null parent still supplies the root's
        // LayoutParams.
        View root = inflater.inflate(2131558498, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarPageBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path while id still
        // holds the id that failed. Views are checked in the written order and only the first
        // missing one is reported. For example, if appBar and btnBack are found but contentList is
        // absent, id ends as the content_list id and the message names that resource.
        missingId: {
            id = 2131362120;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself. It returns the match cast to the declared type.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_back;
            FrescoImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = com.norvabex.cupid.R.id.content_list;
            BaseRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = 2131364200;
            HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
            if (horizontalScroll == null) {
                break missingId;
            }

            id = R.id.page_title;
            FontTextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            id = 2131367855;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = 2131368696;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.top_bg;
            FrescoImageView topBackground = ViewBindings.findChildViewById(rootView, id);
            if (topBackground == null) {
                break missingId;
            }

            id = 2131369971;
            VideoFilterNPhoneView filterView = ViewBindings.findChildViewById(rootView, id);
            if (filterView == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException if the root is some other type, even
            // after every lookup has succeeded.
            return new AppBarPageBinding((FrameLayout) rootView, appBar, btnBack, contentList,
                    horizontalScroll, pageTitle, titleBar, swipeRefresh, topBackground,
                    filterView);
        }
        // getResourceName turns the failing numeric id into its package:type/name form for the
        // message. The failure is reported as an unchecked NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
