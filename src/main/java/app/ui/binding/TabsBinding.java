/*
 * Binds a FrameLayout-rooted layout with three recyclers, a header, a content frame, a tab bar, an
 * NpadEmptyView, a RadioGroup, three RadioButtons, a top background image, a title and an icon.
 * inflate creates the tree, and bind resolves fourteen children by ID in a fixed order, throwing
 * at the first one missing. frameBottom is the root itself rather than a child, so it and getRoot
 * refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NpadEmptyView;

public final class TabsBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout rootView;
    public final BaseRecyclerView firstRecycler;
    public final RelativeLayout header;
    public final FrameLayout contentFrame;
    public final BaseRecyclerView secondRecycler;
    public final LinearLayout tabBar;
    public final NpadEmptyView emptyView;
    public final RadioButton tabOne;
    public final RadioButton tabTwo;
    public final RadioButton tabThree;
    /**
     * Each RadioButton is found on its own by ID. bind does not check that the buttons sit inside
     * this group, only that all four views exist.
     */
    public final RadioGroup tabGroup;
    /**
     * Holds the root view itself; bind assigns it by cast, not by a lookup by ID.
     */
    public final FrameLayout frameBottom;
    public final FrescoImageView topBackground;
    public final FontTextView titleText;
    public final ImageView iconImage;
    public final BaseRecyclerView thirdRecycler;

    /**
     * Parameter order must match the argument order in bind. With sixteen views, several of them
     * sharing a type, a swap would still compile but bind the wrong views.
     */
    private TabsBinding(
        FrameLayout rootView,
        BaseRecyclerView firstRecycler,
        RelativeLayout header,
        FrameLayout contentFrame,
        BaseRecyclerView secondRecycler,
        LinearLayout tabBar,
        NpadEmptyView emptyView,
        RadioButton tabOne,
        RadioButton tabTwo,
        RadioButton tabThree,
        RadioGroup tabGroup,
        FrameLayout frameBottom,
        FrescoImageView topBackground,
        FontTextView titleText,
        ImageView iconImage,
        BaseRecyclerView thirdRecycler
    ) {
        this.rootView = rootView;
        this.firstRecycler = firstRecycler;
        this.header = header;
        this.contentFrame = contentFrame;
        this.secondRecycler = secondRecycler;
        this.tabBar = tabBar;
        this.emptyView = emptyView;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabGroup = tabGroup;
        this.frameBottom = frameBottom;
        this.topBackground = topBackground;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.thirdRecycler = thirdRecycler;
    }

    public static TabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is fixed to false so that the inflater returns the layout root, not the parent;
        // bind depends on that, and addView runs afterwards only on request.
        View view = inflater.inflate(2131559736, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Resolves children with findChildViewById, which searches only below view. The first null
     * stops the method with a NullPointerException naming that ID; for example, if the tab group
     * is missing, the three RadioButtons have already been found but no binding is returned. A
     * found view of another class throws ClassCastException at its cast.
     */
    public static TabsBinding bind(View view) {
        int id = 2131362175;
        BaseRecyclerView firstRecycler = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (firstRecycler == null) {
            throw missing(view, id);
        }

        id = 2131363731;
        RelativeLayout header = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (header == null) {
            throw missing(view, id);
        }

        id = 2131363824;
        FrameLayout contentFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (contentFrame == null) {
            throw missing(view, id);
        }

        id = 2131365032;
        BaseRecyclerView secondRecycler = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (secondRecycler == null) {
            throw missing(view, id);
        }

        id = 2131365399;
        LinearLayout tabBar = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabBar == null) {
            throw missing(view, id);
        }

        id = 2131365943;
        NpadEmptyView emptyView = (NpadEmptyView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (emptyView == null) {
            throw missing(view, id);
        }

        id = 2131367568;
        RadioButton tabOne = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabOne == null) {
            throw missing(view, id);
        }

        id = 2131367569;
        RadioButton tabTwo = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabTwo == null) {
            throw missing(view, id);
        }

        id = 2131367570;
        RadioButton tabThree = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabThree == null) {
            throw missing(view, id);
        }

        id = 2131367686;
        RadioGroup tabGroup = (RadioGroup) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tabGroup == null) {
            throw missing(view, id);
        }

        // Cast directly because the root is not among the views findChildViewById can return. A
        // root that is not a FrameLayout fails here, after ten lookups have already succeeded.
        FrameLayout frameBottom = (FrameLayout) view;

        // top_bg comes from a generated R class in another package, unlike the other IDs in this
        // method.
        id = R.id.top_bg;
        FrescoImageView topBackground = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (topBackground == null) {
            throw missing(view, id);
        }

        id = 2131369106;
        FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }

        id = 2131369107;
        ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (iconImage == null) {
            throw missing(view, id);
        }

        id = 2131369987;
        BaseRecyclerView thirdRecycler = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (thirdRecycler == null) {
            throw missing(view, id);
        }

        return new TabsBinding(
            (FrameLayout) view,
            firstRecycler,
            header,
            contentFrame,
            secondRecycler,
            tabBar,
            emptyView,
            tabOne,
            tabTwo,
            tabThree,
            tabGroup,
            frameBottom,
            topBackground,
            titleText,
            iconImage,
            thirdRecycler
        );
    }

    // Builds the exception for a required child view that was not found.
    private static NullPointerException missing(View view, int id) {
        // Converts the ID to its resource name for the message; an ID unknown to these Resources
        // makes this call throw instead.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
