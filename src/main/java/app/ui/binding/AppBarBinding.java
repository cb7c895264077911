/*
 * Holds typed references to the views of one inflated layout whose root is a LinearLayout: an app
 * bar, a coordinator, an image, two linear layouts, a recycler, three tab text views and a title.
 * inflate creates the view tree and hands its root to bind. bind looks up each required child by
 * resource ID and either builds the binding or throws on the first one it cannot find. Callers
 * then read the public final fields and use getRoot to place the tree in a container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.AcgDrawableTextView;
import com.velreren.video.child.view.FontTextView;

/**
 * Implements the ViewBinding contract, so getRoot returns the outermost inflated view and every
 * other field points at a descendant of it.
 */
public final class AppBarBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object bind received, cast to
     * LinearLayout.
     */
    private final LinearLayout rootView;
    public final AppBarLayout appBar;
    public final CoordinatorLayout coordinator;
    public final ImageView imageView;
    public final LinearLayout llFirst;
    public final LinearLayout llSecond;
    public final BaseRecyclerView recycler;
    public final AcgDrawableTextView tabFirst;
    public final AcgDrawableTextView tabSecond;
    public final AcgDrawableTextView tabThird;
    public final FontTextView titleText;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded; none of the
     * fields it sets can then be null.
     */
    private AppBarBinding(
            LinearLayout rootView,
            AppBarLayout appBar,
            CoordinatorLayout coordinator,
            ImageView imageView,
            LinearLayout llFirst,
            LinearLayout llSecond,
            BaseRecyclerView recycler,
            AcgDrawableTextView tabFirst,
            AcgDrawableTextView tabSecond,
            AcgDrawableTextView tabThird,
            FontTextView titleText
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.imageView = imageView;
        this.llFirst = llFirst;
        this.llSecond = llSecond;
        this.recycler = recycler;
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
        this.tabThird = tabThird;
        this.titleText = titleText;
    }

    public static AppBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, which then returns the inflated root
        // rather than the parent; bind needs that root. The parent only supplies layout
        // parameters, and the addView below attaches the view only when the caller asks.
        View view = inflater.inflate(2131559433, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up the ten children in a fixed order, and each findChildViewById call searches below
     * view. The first null result stops the method with an exception naming the missing ID, so a
     * layout lacking any one of them never produces a binding. A found view of the wrong class
     * fails its cast with ClassCastException instead.
     */
    public static AppBarBinding bind(View view) {
        int id = 2131362114;
        AppBarLayout appBar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (appBar == null) {
            throw missing(view, id);
        }

        id = 2131363143;
        CoordinatorLayout coordinator = (CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (coordinator == null) {
            throw missing(view, id);
        }

        id = 2131364438;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imageView == null) {
            throw missing(view, id);
        }

        id = 2131365442;
        LinearLayout llFirst = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (llFirst == null) {
            throw missing(view, id);
        }

        id = 2131367842;
        LinearLayout llSecond = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (llSecond == null) {
            throw missing(view, id);
        }

        id = 2131367992;
        BaseRecyclerView recycler = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recycler == null) {
            throw missing(view, id);
        }

        id = 2131368105;
        AcgDrawableTextView tabFirst = (AcgDrawableTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabFirst == null) {
            throw missing(view, id);
        }

        id = 2131368106;
        AcgDrawableTextView tabSecond = (AcgDrawableTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabSecond == null) {
            throw missing(view, id);
        }

        id = 2131368107;
        AcgDrawableTextView tabThird = (AcgDrawableTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabThird == null) {
            throw missing(view, id);
        }

        id = 2131369532;
        FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }

        // The root is not looked up by ID; view is cast directly, so bind requires a LinearLayout
        // root.
        return new AppBarBinding(
                (LinearLayout) view,
                appBar,
                coordinator,
                imageView,
                llFirst,
                llSecond,
                recycler,
                tabFirst,
                tabSecond,
                tabThird,
                titleText
        );
    }

    // Builds the exception for a required child view that was not found.
    private static NullPointerException missing(View view, int id) {
        // Turns the numeric ID into its resource name for the message; if the ID is unknown to
        // view's Resources, this call throws its own Resources.NotFoundException instead.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
