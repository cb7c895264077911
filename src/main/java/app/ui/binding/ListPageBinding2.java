/*
 * Binds the second list page layout to typed view references. inflate builds the view tree and
 * passes its root to bind, which looks up eleven children by id in a fixed order and stores them
 * with the root in an immutable ListPageBinding2. The first id that cannot be found aborts bind
 * with a NullPointerException naming it. The root must be a RelativeLayout; every other field is a
 * distinct looked-up child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.NotchRelativeLayout;

public final class ListPageBinding2 implements ViewBinding {
    /**
     * Root passed to bind, cast to RelativeLayout; unlike contentLayout it is not looked up by id.
     */
    private final RelativeLayout rootView;

    public final FontTextView titleView;
    public final ImageView coverImage;
    /**
     * Declared as BaseRecyclerView, so the view under R.id.recyclerView must be that class or a
     * subclass or the lookup's implicit cast throws ClassCastException.
     */
    public final BaseRecyclerView recyclerView;
    public final FontTextView subtitleView;
    public final AcgTagView tagView;
    public final EmptyView emptyView;
    /**
     * A separate child found under content_layout, not the root itself.
     */
    public final RelativeLayout contentLayout;
    public final FontTextView footerText;
    public final NotchRelativeLayout notchLayout;
    public final SwipeRefreshLayout refreshLayout;
    public final ConstraintLayout constraintLayout;

    /**
     * Private and called only from bind after every lookup is non-null, so each public field of an
     * instance holds a view.
     */
    private ListPageBinding2(RelativeLayout rootView, FontTextView titleView, ImageView coverImage, BaseRecyclerView recyclerView, FontTextView subtitleView, AcgTagView tagView, EmptyView emptyView, RelativeLayout contentLayout, FontTextView footerText, NotchRelativeLayout notchLayout, SwipeRefreshLayout refreshLayout, ConstraintLayout constraintLayout) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.coverImage = coverImage;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.tagView = tagView;
        this.emptyView = emptyView;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
        this.notchLayout = notchLayout;
        this.refreshLayout = refreshLayout;
        this.constraintLayout = constraintLayout;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout so callers need no cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Order is title_view, cover_image, recyclerView, subtitle_view, tag_view, empty_view,
     * content_layout, footer_text, notch_layout, refresh_layout, constraint_layout; id is set
     * before each lookup so the throw names the first gap. Example: if title_view and cover_image
     * exist but recyclerView does not, id holds R.id.recyclerView, the eight later ids are never
     * searched, and the message names recyclerView.
     */
    public static ListPageBinding2 bind(View rootView) {
        int id;
        id = R.id.title_view;
        FontTextView titleView = ViewBindings.findChildViewById(rootView, R.id.title_view);
        if (titleView != null) {
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, R.id.cover_image);
            if (coverImage != null) {
                id = R.id.recyclerView;
                BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                if (recyclerView != null) {
                    id = R.id.subtitle_view;
                    FontTextView subtitleView = ViewBindings.findChildViewById(rootView, R.id.subtitle_view);
                    if (subtitleView != null) {
                        id = R.id.tag_view;
                        AcgTagView tagView = ViewBindings.findChildViewById(rootView, R.id.tag_view);
                        if (tagView != null) {
                            id = R.id.empty_view;
                            EmptyView emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
                            if (emptyView != null) {
                                id = R.id.content_layout;
                                RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
                                if (contentLayout != null) {
                                    id = R.id.footer_text;
                                    FontTextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
                                    if (footerText != null) {
                                        id = R.id.notch_layout;
                                        NotchRelativeLayout notchLayout = ViewBindings.findChildViewById(rootView, R.id.notch_layout);
                                        if (notchLayout != null) {
                                            // The refresh_layout id is shared with
                                            // HomePageBinding; the search is limited to this root,
                                            // so the other layout's view cannot be returned here.
                                            id = R.id.refresh_layout;
                                            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
                                            if (refreshLayout != null) {
                                                id = R.id.constraint_layout;
                                                ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.constraint_layout);
                                                if (constraintLayout != null) {
                                                    // The root is cast only here, after all lookups
                                                    // pass, so a non-RelativeLayout root fails with
                                                    // ClassCastException rather than the missing-view
                                                    // message.
                                                    return new ListPageBinding2(
                                                            (RelativeLayout) rootView,
                                                            titleView, coverImage, recyclerView,
                                                            subtitleView, tagView, emptyView,
                                                            contentLayout, footerText, notchLayout,
                                                            refreshLayout, constraintLayout);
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
        }
        // Only reached after a null lookup; getResourceName expands the recorded id into its full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates detached so parent only supplies layout params, then adds the root only when
     * attachToParent is true, which needs a non-null parent; bind always runs on the new root.
     */
    public static ListPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_page_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
