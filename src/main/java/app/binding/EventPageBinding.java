/*
 * Maps the event_page layout to typed fields under a RelativeLayout root: a header, a title, top
 * and bottom rows, a prize view, a refreshable list, an included section and footer text. inflate
 * creates the tree and passes the root to bind. bind checks each child ID in order and leaves for
 * the shared throw at the first absent one; otherwise it builds the object through the private
 * constructor. The included section gets its own NotchBinding, bound from the include's root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.v2.view.EventHeaderViewPad;
import com.velreren.video.child.elrenia.v2.view.EventPrizeViewPad;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

public final class EventPageBinding implements ViewBinding {

    /**
     * Same object as eventLayout, which bind takes by casting the root.
     */
    private final RelativeLayout rootLayout;
    /**
     * Filled from the header_layout ID, not a content ID, so a missing-view error for this field
     * names header_layout.
     */
    public final RelativeLayout contentLayout;
    public final RelativeLayout eventLayout;
    public final EventHeaderViewPad headerView;
    public final FontTextView titleText;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;
    public final EventPrizeViewPad prizeView;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final NotchBinding includedBinding;
    public final FontTextView footerText;

    /**
     * The argument order in bind must match this signature; the two LinearLayout and the two
     * FontTextView parameters sit where a swap would still compile.
     */
    private EventPageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout,
                             @NonNull RelativeLayout eventLayout, @NonNull EventHeaderViewPad headerView,
                             @NonNull FontTextView titleText, @NonNull LinearLayout topLayout,
                             @NonNull LinearLayout bottomLayout, @NonNull EventPrizeViewPad prizeView,
                             @NonNull BaseRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
                             @NonNull NotchBinding includedBinding, @NonNull FontTextView footerText) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.eventLayout = eventLayout;
        this.headerView = headerView;
        this.titleText = titleText;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.prizeView = prizeView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.includedBinding = includedBinding;
        this.footerText = footerText;
    }

    @NonNull
    public static EventPageBinding bind(@NonNull View rootView) {
        // The first lookup uses header_layout; id is then reassigned ahead of each later lookup so
        // the throw can name the failing one.
        int id = app.R.id.header_layout;
        missingId:
        {
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Cast rather than searched, since findChildViewById looks only below the root; a
            // non-RelativeLayout root throws ClassCastException here, after header_layout has been
            // checked.
            RelativeLayout eventLayout = (RelativeLayout) rootView;

            id = app.R.id.event_header;
            EventHeaderViewPad headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = app.R.id.event_title_text;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = app.R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = app.R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = app.R.id.event_prize;
            EventPrizeViewPad prizeView = ViewBindings.findChildViewById(rootView, id);
            if (prizeView == null) {
                break missingId;
            }

            id = app.R.id.recycler_view;
            BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = app.R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = app.R.id.included_layout;
            // Fetched as a plain View because only its presence is checked before NotchBinding
            // takes over.
            View _includedView = ViewBindings.findChildViewById(rootView, id);
            if (_includedView == null) {
                break missingId;
            }
            // NotchBinding.bind validates the views inside the include and may throw its
            // own exception, naming an inner ID rather than included_layout.
            NotchBinding includedBinding = NotchBinding.bind(_includedView);

            id = app.R.id.footer_text;
            FontTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            return new EventPageBinding((RelativeLayout) rootView, contentLayout, eventLayout,
                    headerView, titleText, topLayout, bottomLayout, prizeView, recyclerView,
                    refreshLayout, includedBinding, footerText);
        }
        // With event_prize absent, for example, id holds event_prize and the message gives its
        // full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static EventPageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static EventPageBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent, which supplies its layout params, but is added
        // afterwards, so bind gets the event_page root; attachToParent true requires a non-null
        // parent.
        View root = layoutInflater.inflate(app.R.layout.event_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the bound root, which eventLayout also references.
        return rootLayout;
    }
}
