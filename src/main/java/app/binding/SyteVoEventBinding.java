/*
 * Binds layout_ai_vreation_event, a RelativeLayout whose root doubles as the contentLayout field,
 * and wraps an included sub-layout in its own IncludedLayoutBinding. inflate creates the view and
 * defers to bind. bind checks ten children in order and creates the nested binding as soon as
 * include_layout is found. It throws naming the first ID that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventCoverViewPad;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventIpGridViewPad;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import resource.R;

public final class SyteVoEventBinding implements ViewBinding {
    /**
     * Same object as contentLayout, because bind passes the cast root for both parameters.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout headerLayout;

    /**
     * Not found by a child lookup: it is the root RelativeLayout under a second name.
     */
    public final RelativeLayout contentLayout;

    public final SyteVoEventCoverViewPad coverView;

    public final AppCompatImageView iconImage;

    public final SyteVoEventIpGridViewPad ipGridView;

    public final LinearLayout leftLayout;

    /**
     * Read from ll_container, which FrescoCoverBinding stores as topLayout.
     */
    public final LinearLayout rightLayout;

    public final BaseRecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * Built from the include_layout view inside bind. DubbingCardBinding reads the same ID into a
     * nested binding of the same type.
     */
    public final IncludedLayoutBinding includedBinding;

    /**
     * Read from tv_label, which FrescoCoverBinding stores as subtitleText.
     */
    public final FontTextView titleText;

    private SyteVoEventBinding(RelativeLayout rootView,
            RelativeLayout headerLayout, RelativeLayout contentLayout,
            SyteVoEventCoverViewPad coverView, AppCompatImageView iconImage,
            SyteVoEventIpGridViewPad ipGridView, LinearLayout leftLayout,
            LinearLayout rightLayout, BaseRecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout, IncludedLayoutBinding includedBinding,
            FontTextView titleText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.coverView = coverView;
        this.iconImage = iconImage;
        this.ipGridView = ipGridView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.includedBinding = includedBinding;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SyteVoEventBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because addView is
     * then called on it.
     */
    public static SyteVoEventBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root, which bind casts
        // and searches, rather than parent.
        View root = inflater.inflate(R.layout.layout_ai_vreation_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SyteVoEventBinding bind(View rootView) {
        // Holds the ID of the lookup in progress, so the throw at the end names the view that was
        // not found.
        int id;
        id = R.id.event_header_layout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            // The root cast sits after the first lookup, so a missing event_header_layout is
            // reported before a wrong root type would raise ClassCastException.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            id = R.id.event_cover_view;
            SyteVoEventCoverViewPad coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView != null) {
                id = R.id.event_icon_image;
                AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                if (iconImage != null) {
                    id = R.id.event_ip_grid_view;
                    SyteVoEventIpGridViewPad ipGridView = ViewBindings.findChildViewById(rootView, id);
                    if (ipGridView != null) {
                        id = R.id.event_left_layout;
                        LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
                        if (leftLayout != null) {
                            id = R.id.ll_container;
                            LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
                            if (rightLayout != null) {
                                id = R.id.event_recycler_view;
                                BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                if (recyclerView != null) {
                                    id = R.id.event_refresh_layout;
                                    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (refreshLayout != null) {
                                        id = R.id.include_layout;
                                        View includedView = ViewBindings.findChildViewById(rootView, id);
                                        if (includedView != null) {
                                            // Created before the tv_label check, so this nested
                                            // bind runs even for a layout that then fails for a
                                            // missing tv_label.
                                            IncludedLayoutBinding includedBinding = IncludedLayoutBinding.bind(includedView);
                                            id = R.id.tv_label;
                                            FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                            if (titleText != null) {
                                                // contentLayout is passed as both rootView and
                                                // contentLayout.
                                                return new SyteVoEventBinding(contentLayout, headerLayout, contentLayout, coverView, iconImage, ipGridView, leftLayout, rightLayout, recyclerView, refreshLayout, includedBinding, titleText);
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
        // Example: if event_refresh_layout is absent, id still holds R.id.event_refresh_layout.
        // The included view and tv_label are then never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
