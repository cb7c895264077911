/*
 * Binds the v2_event_fragment_layout_pad layout, rooted in a RelativeLayout, to typed fields for
 * its header, columns, prize view, list, refresh layout, a nested binding and rule text. inflate
 * builds the tree and hands the root to bind. bind checks ten ids in order, wraps the view at
 * R.id.inner_layout with NotchBinding.bind, and returns a complete binding or throws naming the
 * first missing id. contentContainer is not looked up; it is the root view itself.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.v2.view.EventHeaderViewPad;
import com.velreren.video.child.elrenia.v2.view.EventPrizeViewPad;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

public final class RelativeEventPadBinding implements ViewBinding {
    private final RelativeLayout root;
    public final RelativeLayout headerContainer;
    /**
     * The same object as root, so contentContainer and getRoot() refer to one view.
     */
    public final RelativeLayout contentContainer;
    public final EventHeaderViewPad headerView;
    /**
     * Filled from R.id.label_text.
     */
    public final FontTextView dateText;
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    public final EventPrizeViewPad prizeView;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final NotchBinding innerBinding;
    public final FontTextView ruleText;

    private RelativeEventPadBinding(RelativeLayout root, RelativeLayout headerContainer,
            RelativeLayout contentContainer, EventHeaderViewPad headerView, FontTextView dateText,
            LinearLayout leftColumn, LinearLayout rightColumn, EventPrizeViewPad prizeView,
            BaseRecyclerView recyclerView, SwipeRefreshLayout refreshLayout, NotchBinding innerBinding,
            FontTextView ruleText) {
        this.root = root;
        this.headerContainer = headerContainer;
        this.contentContainer = contentContainer;
        this.headerView = headerView;
        this.dateText = dateText;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.prizeView = prizeView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.innerBinding = innerBinding;
        this.ruleText = ruleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment; the caller must place the returned root.
     */
    public static RelativeEventPadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RelativeEventPadBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that inflate returns this layout's root rather than parent.
        View root = inflater.inflate(R.layout.v2_event_fragment_layout_pad, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since this line runs only when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RelativeEventPadBinding bind(View rootView) {
        int id;
        final RelativeLayout headerContainer;
        final RelativeLayout contentContainer;
        final EventHeaderViewPad headerView;
        final FontTextView dateText;
        final LinearLayout leftColumn;
        final LinearLayout rightColumn;
        final EventPrizeViewPad prizeView;
        final BaseRecyclerView recyclerView;
        final SwipeRefreshLayout refreshLayout;
        final NotchBinding innerBinding;
        final FontTextView ruleText;

        // Left with id set to the first view that is missing.
        lookup: {
            id = R.id.header_container;
            headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break lookup;
            }

            // Taken from rootView with no lookup. The cast runs before the later lookups, so once
            // header_container is found, a root that is not a RelativeLayout throws
            // ClassCastException here, even if a later child is missing.
            contentContainer = (RelativeLayout) rootView;

            id = R.id.event_header_view;
            headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break lookup;
            }

            id = R.id.label_text;
            dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break lookup;
            }

            id = R.id.left_column;
            leftColumn = ViewBindings.findChildViewById(rootView, id);
            if (leftColumn == null) {
                break lookup;
            }

            id = R.id.right_column;
            rightColumn = ViewBindings.findChildViewById(rootView, id);
            if (rightColumn == null) {
                break lookup;
            }

            id = R.id.prize_view;
            prizeView = ViewBindings.findChildViewById(rootView, id);
            if (prizeView == null) {
                break lookup;
            }

            id = R.id.event_recycler_view;
            recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break lookup;
            }

            id = R.id.event_refresh_layout;
            refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break lookup;
            }

            // inner_layout is fetched as a plain View and converted by NotchBinding.bind;
            // rule_text is checked only after that call returns.
            id = R.id.inner_layout;
            View view_inner = ViewBindings.findChildViewById(rootView, id);
            if (view_inner == null) {
                break lookup;
            }
            innerBinding = NotchBinding.bind(view_inner);

            id = R.id.rule_text;
            ruleText = ViewBindings.findChildViewById(rootView, id);
            if (ruleText == null) {
                break lookup;
            }

            // rootView is cast again for root, and the earlier cast for contentContainer already
            // guarantees this one succeeds.
            return new RelativeEventPadBinding((RelativeLayout) rootView, headerContainer, contentContainer,
                headerView, dateText, leftColumn, rightColumn, prizeView, recyclerView, refreshLayout,
                innerBinding, ruleText);
        }
        // Reached only via break; getResourceName supplies the full resource name of the failed
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

}
