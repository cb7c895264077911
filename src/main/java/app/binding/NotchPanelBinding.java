/*
 * Binds the dub_choice_notch_page layout, whose root is a NotchRelativeLayout, to nine typed child
 * fields. inflate creates the view tree and hands the root to bind. bind checks the ids in a fixed
 * order and returns a binding only when all nine are found; otherwise it throws, naming the first
 * missing id. Unlike DubbingBinding4 and RelativeEventPadBinding, this class has no inflate
 * overload without a parent, so callers always pass parent and attachToParent.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class NotchPanelBinding implements ViewBinding {
    /**
     * getRoot returns this typed as NotchRelativeLayout, which is also the type bind casts
     * rootView to.
     */
    private final NotchRelativeLayout root;
    public final FontTextView titleText;
    public final FontTextView subtitleText;
    public final LinearLayout listContainer;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final FontTextView emptyText;
    public final LinearLayout footerContainer;
    public final FontTextView leftText;
    public final FontTextView rightText;

    private NotchPanelBinding(NotchRelativeLayout root, FontTextView titleText, FontTextView subtitleText,
            LinearLayout listContainer, BaseRecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
            FontTextView emptyText, LinearLayout footerContainer, FontTextView leftText,
            FontTextView rightText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.footerContainer = footerContainer;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return root;
    }

    /**
     * parent is dereferenced only when attachToParent is true. With false, a null parent gives a
     * root without parent-derived layout params.
     */
    public static NotchPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so that the call returns the page root itself, which
        // bind needs.
        View root = inflater.inflate(R.layout.dub_choice_notch_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a NotchRelativeLayout containing all nine ids; its type is checked last, by
     * the cast.
     */
    public static NotchPanelBinding bind(View rootView) {
        int id;
        final FontTextView titleText;
        final FontTextView subtitleText;
        final LinearLayout listContainer;
        final BaseRecyclerView recyclerView;
        final SwipeRefreshLayout refreshLayout;
        final FontTextView emptyText;
        final LinearLayout footerContainer;
        final FontTextView leftText;
        final FontTextView rightText;

        // Left with id set to the first view that is missing.
        lookup: {
            // Check order decides the reported id: if both list_container and empty_text are
            // missing, list_container is named.
            id = R.id.panel_title_text;
            titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break lookup;
            }

            id = R.id.panel_subtitle_text;
            subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break lookup;
            }

            id = R.id.list_container;
            listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break lookup;
            }

            id = R.id.panel_recycler_view;
            recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break lookup;
            }

            id = R.id.panel_refresh_layout;
            refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break lookup;
            }

            id = R.id.empty_text;
            emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break lookup;
            }

            id = R.id.footer_container;
            footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break lookup;
            }

            id = R.id.left_text;
            leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break lookup;
            }

            id = R.id.right_text;
            rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break lookup;
            }

            // The cast is reached only after every lookup has passed; a different root type fails
            // with ClassCastException instead of the missing-view message.
            return new NotchPanelBinding((NotchRelativeLayout) rootView, titleText, subtitleText, listContainer,
                recyclerView, refreshLayout, emptyText, footerContainer, leftText, rightText);
        }
        // Only a break reaches here, with id naming the failed lookup; getResourceName turns it
        // into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

}
