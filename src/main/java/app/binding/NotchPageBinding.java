/*
 * Builds a binding for the notch page layout that holds its frames, title texts, header and footer
 * layouts, recycler, swipe refresh and empty text under a NotchRelativeLayout root. bind checks
 * the ten required IDs in a fixed order, and if one is absent it reports the first missing ID and
 * builds nothing. inflate creates the layout detached, adds it to the parent when asked, and
 * passes the root to bind. getRoot returns that same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

public final class NotchPageBinding implements ViewBinding {

    private final NotchRelativeLayout root;

    public final FrameLayout topFrame;

    /**
     * Found under R.id.container, so when it is missing the error names container, not
     * bottomFrame.
     */
    public final FrameLayout bottomFrame;

    public final FontTextView titleText;

    public final FontTextView subtitleText;

    public final LinearLayout headerLayout;

    /**
     * BaseRecyclerView is an app view type; bind only checks its ID exists and casts to it.
     */
    public final BaseRecyclerView recyclerView;

    /**
     * SwipeRefreshLayout and recyclerView are looked up independently, so bind does not check how
     * they are nested.
     */
    public final SwipeRefreshLayout refreshLayout;

    public final FontTextView emptyText;

    public final LinearLayout footerLayout;

    public final FontTextView footerText;

    private NotchPageBinding(
            final NotchRelativeLayout root,
            final FrameLayout topFrame,
            final FrameLayout bottomFrame,
            final FontTextView titleText,
            final FontTextView subtitleText,
            final LinearLayout headerLayout,
            final BaseRecyclerView recyclerView,
            final SwipeRefreshLayout refreshLayout,
            final FontTextView emptyText,
            final LinearLayout footerLayout,
            final FontTextView footerText) {
        this.root = root;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    public static NotchPageBinding bind(final View rootView) {
        // Each step sets id before searching, so a null result leaves id pointing at the failed
        // ID; a missing header leaves id at R.id.headerLayout.
        int id = R.id.topFrame;
        FrameLayout topFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (topFrame != null) {
            id = R.id.container;
            FrameLayout bottomFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomFrame != null) {
                id = R.id.pageTitle;
                FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.pageSubtitle;
                    FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        id = R.id.headerLayout;
                        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (headerLayout != null) {
                            // The list and refresh lookups come after the header; a missing
                            // pageRecycler is reported only when every earlier ID was found.
                            id = R.id.pageRecycler;
                            BaseRecyclerView recyclerView = (BaseRecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = R.id.pageRefresh;
                                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                if (refreshLayout != null) {
                                    id = R.id.pageEmptyText;
                                    FontTextView emptyText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (emptyText != null) {
                                        id = R.id.footerLayout;
                                        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (footerLayout != null) {
                                            id = R.id.footerText;
                                            FontTextView footerText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (footerText != null) {
                                                // All ten lookups succeeded; the NotchRelativeLayout
                                                // cast here throws ClassCastException if the root is
                                                // of a different type.
                                                return new NotchPageBinding((NotchRelativeLayout) rootView, topFrame, bottomFrame, titleText, subtitleText, headerLayout, recyclerView, refreshLayout, emptyText, footerLayout, footerText);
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
        // getResourceName converts the failing int ID into its resource name for the message;
        // throwing means callers never see a binding with null fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Only this three-argument form exists; callers with no parent pass null and false, because
     * true with null fails in addView.
     */
    public static NotchPageBinding inflate(final LayoutInflater inflater,
                                           final ViewGroup parent,
                                           final boolean attachToParent) {
        // Inflated detached so that inflate returns the layout root for bind; when a parent is
        // given it still supplies layout params.
        View root = inflater.inflate(R.layout.notchPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return root;
    }
}
