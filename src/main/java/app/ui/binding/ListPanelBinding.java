/*
 * Binds a RelativeLayout-rooted panel with back and more buttons, an inner body layout, a recycler
 * and two text views. inflate creates the tree and defers to bind, which resolves the children by
 * ID in order and throws on the first one missing. headerLayout is not a separate child: bind
 * stores the root view in it, so headerLayout and getRoot refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

public final class ListPanelBinding implements androidx.viewbinding.ViewBinding {
    private final RelativeLayout rootView;
    public final ImageView backButton;
    /**
     * Same object as rootView; bind assigns it from the root, not through a lookup by ID.
     */
    public final RelativeLayout headerLayout;
    public final ImageView moreButton;
    public final RelativeLayout bodyLayout;
    public final BaseRecyclerView recycler;
    public final FontTextView titleText;
    public final FontTextView subtitleText;

    private ListPanelBinding(
            RelativeLayout rootView,
            ImageView backButton,
            RelativeLayout headerLayout,
            ImageView moreButton,
            RelativeLayout bodyLayout,
            BaseRecyclerView recycler,
            FontTextView titleText,
            FontTextView subtitleText
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.headerLayout = headerLayout;
        this.moreButton = moreButton;
        this.bodyLayout = bodyLayout;
        this.recycler = recycler;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static ListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the layout's own root, which
        // bind must receive; the view is attached afterwards only when asked.
        View view = inflater.inflate(2131559168, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup searches below view for the given ID. For example, if the recycler is absent,
     * backButton, moreButton and bodyLayout resolve, the fourth check throws, and nothing is
     * returned. The back button's ID comes from a generated R class in another package.
     */
    public static ListPanelBinding bind(View view) {
        int id = R.id.btn_back;
        ImageView backButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (backButton == null) {
            throw missing(view, id);
        }

        // The root is cast here rather than looked up, because findChildViewById only searches the
        // root's descendants; a root that is not a RelativeLayout fails at this cast.
        RelativeLayout headerLayout = (RelativeLayout) view;

        id = 2131367592;
        ImageView moreButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (moreButton == null) {
            throw missing(view, id);
        }

        id = 2131367855;
        RelativeLayout bodyLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (bodyLayout == null) {
            throw missing(view, id);
        }

        id = 2131367968;
        BaseRecyclerView recycler = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recycler == null) {
            throw missing(view, id);
        }

        id = 2131369453;
        FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }

        id = 2131369454;
        FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            throw missing(view, id);
        }

        return new ListPanelBinding(
                (RelativeLayout) view,
                backButton,
                headerLayout,
                moreButton,
                bodyLayout,
                recycler,
                titleText,
                subtitleText
        );
    }

    // Builds the exception for a required child view that was not found.
    private static NullPointerException missing(View view, int id) {
        // Resolves the ID to its resource name for the message; an ID unknown to these Resources
        // makes this call throw instead.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
