/*
 * Binds a subject page view, rooted at a RelativeLayout, to its header, back button, list header,
 * empty view, merch and prize views, recycler, refresh layout, footer and title. Both inflate
 * overloads build the view from R.layout.subject_page and call bind. Every child is required and
 * missing ones raise a NullPointerException naming their id. The footer is not stored as a view:
 * bind hands it to NotchBinding.bind and keeps the nested binding, so footer children are reached
 * through footerBinding.
 */
package app.binding;

import com.velreren.video.child.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velreren.video.child.elrenia.pad.view.SubjectHeaderViewPad;
import com.velreren.video.child.elrenia.pad.view.SubjectMerchViewPad;
import com.velreren.video.child.elrenia.pad.view.TopicPrizeViewPad;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubjectPageBinding implements ViewBinding {
    private final RelativeLayout root;
    public final SubjectHeaderViewPad headerView;
    public final ImageView backButton;
    public final LinearLayout listHeader;
    public final LinearLayout emptyView;
    public final SubjectMerchViewPad merchView;
    public final TopicPrizeViewPad prizeView;
    /**
     * Must be a BaseRecyclerView; a plain RecyclerView with R.id.recycler_view fails the cast in
     * bind.
     */
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * A nested binding built from the view with R.id.subject_footer rather than a view field; the
     * footer view itself is reachable only through this object.
     */
    public final NotchBinding footerBinding;
    public final FontTextView titleText;

    private SubjectPageBinding(RelativeLayout root, SubjectHeaderViewPad headerView, ImageView backButton, LinearLayout listHeader, LinearLayout emptyView, SubjectMerchViewPad merchView, TopicPrizeViewPad prizeView, BaseRecyclerView recyclerView, SwipeRefreshLayout refreshLayout, NotchBinding footerBinding, FontTextView titleText) {
        this.root = root;
        this.headerView = headerView;
        this.backButton = backButton;
        this.listHeader = listHeader;
        this.emptyView = emptyView;
        this.merchView = merchView;
        this.prizeView = prizeView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.footerBinding = footerBinding;
        this.titleText = titleText;
    }

    /**
     * Checks run in field order, from header_view down to subject_title. The three custom view
     * classes must match exactly, or the assignment throws ClassCastException before any later
     * lookup runs.
     */
    public static SubjectPageBinding bind(View rootView) {
        final int id_header_view = R.id.header_view;
        SubjectHeaderViewPad headerView = ViewBindings.findChildViewById(rootView, id_header_view);
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_header_view));
        }
        final int id_back_button = R.id.back_button;
        ImageView backButton = ViewBindings.findChildViewById(rootView, id_back_button);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_back_button));
        }
        final int id_list_header = R.id.list_header;
        LinearLayout listHeader = ViewBindings.findChildViewById(rootView, id_list_header);
        if (listHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_list_header));
        }
        final int id_empty_view = R.id.empty_view;
        LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id_empty_view);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_empty_view));
        }
        final int id_merch_view = R.id.merch_view;
        SubjectMerchViewPad merchView = ViewBindings.findChildViewById(rootView, id_merch_view);
        if (merchView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_merch_view));
        }
        final int id_prize_view = R.id.prize_view;
        TopicPrizeViewPad prizeView = ViewBindings.findChildViewById(rootView, id_prize_view);
        if (prizeView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_prize_view));
        }
        final int id_recycler_view = R.id.recycler_view;
        BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id_recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_recycler_view));
        }
        final int id_refresh_layout = R.id.refresh_layout;
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id_refresh_layout);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_refresh_layout));
        }
        final int id_subject_footer = R.id.subject_footer;
        // The footer is first fetched as a plain View so its absence can be reported with the
        // subject_footer id before the nested bind is attempted.
        View footerView = ViewBindings.findChildViewById(rootView, id_subject_footer);
        if (footerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_subject_footer));
        }
        // Runs before the title lookup, so any exception thrown inside NotchBinding.bind
        // propagates out of this bind before a missing subject_title could be reported.
        NotchBinding footerBinding = NotchBinding.bind(footerView);
        final int id_subject_title = R.id.subject_title;
        FontTextView titleText = ViewBindings.findChildViewById(rootView, id_subject_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_subject_title));
        }
        // The root is cast last, after all nine children and the nested footer binding succeed.
        return new SubjectPageBinding((RelativeLayout) rootView, headerView, backButton, listHeader, emptyView, merchView, prizeView, recyclerView, refreshLayout, footerBinding, titleText);
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no parent layout params.
     */
    public static SubjectPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot stays false so the subject page root is returned; attaching is done by addView
     * and needs a non-null parent. bind runs after that, so a failed lookup leaves the view
     * already attached.
     */
    public static SubjectPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.subject_page, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

}
