/*
 * Wraps the views of the club_prize_page layout so callers reach each widget through a typed field
 * rather than searching the tree themselves. inflate builds the view tree and passes its root to
 * bind. bind looks up every required child by ID, stops at the first one absent and throws an
 * exception naming it. Otherwise it hands all found views to the private constructor. The object
 * holds only final references, and getRoot returns the same view that was bound.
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

import com.velreren.video.child.elrenia.view.ClubPrizeView;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.elrenia.view.RectangleButton;

public final class ClubPrizePageBinding implements ViewBinding {

    /**
     * Root passed to bind; contentLayout refers to this same object, because bind casts the one
     * root into both fields.
     */
    private final RelativeLayout rootLayout;
    public final RectangleButton actionButton;
    public final RelativeLayout headerLayout;
    public final RelativeLayout contentLayout;
    public final FontTextView titleText;
    public final LinearLayout topLayout;
    public final ClubPrizeView prizeView;
    public final LinearLayout bottomLayout;
    public final BaseRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final IncludedLayoutBinding includedBinding;
    public final FontTextView footerText;

    private ClubPrizePageBinding(@NonNull RelativeLayout rootView, @NonNull RectangleButton actionButton,
                                 @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout contentLayout,
                                 @NonNull FontTextView titleText, @NonNull LinearLayout topLayout,
                                 @NonNull ClubPrizeView prizeView, @NonNull LinearLayout bottomLayout,
                                 @NonNull BaseRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
                                 @NonNull IncludedLayoutBinding includedBinding, @NonNull FontTextView footerText) {
        this.rootLayout = rootView;
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.topLayout = topLayout;
        this.prizeView = prizeView;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.includedBinding = includedBinding;
        this.footerText = footerText;
    }

    @NonNull
    public static ClubPrizePageBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and read only by the final throw, so the message
        // names whichever lookup failed; if header_layout is absent, for example, id holds
        // header_layout when control reaches the throw.
        int id = app.R.id.action_button;
        // The labeled block lets every failed lookup leave through a single break to the shared
        // throw below, while full success returns from inside it.
        missingId:
        {
            RectangleButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = app.R.id.header_layout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // ViewBindings.findChildViewById searches the root's children, not the root itself, so
            // the root-level field is taken by cast; a root that is not a RelativeLayout fails
            // here with ClassCastException instead of the missing-view exception.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = app.R.id.title_text;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = app.R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = app.R.id.club_prize;
            ClubPrizeView prizeView = ViewBindings.findChildViewById(rootView, id);
            if (prizeView == null) {
                break missingId;
            }

            id = app.R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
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
            // Only the include's root is checked here; IncludedLayoutBinding.bind then binds its
            // inner views, and any exception it raises passes straight out because it is not
            // routed through missingId.
            View _includedView = ViewBindings.findChildViewById(rootView, id);
            if (_includedView == null) {
                break missingId;
            }
            IncludedLayoutBinding includedBinding = IncludedLayoutBinding.bind(_includedView);

            id = app.R.id.footer_text;
            FontTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            return new ClubPrizePageBinding((RelativeLayout) rootView, actionButton, headerLayout,
                    contentLayout, titleText, topLayout, prizeView, bottomLayout, recyclerView,
                    refreshLayout, includedBinding, footerText);
        }
        // Reached only after a break, and reports just the first missing ID in lookup order even
        // when later ones are absent too.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ClubPrizePageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes no parent, so the layout root is inflated without parent layout params and left
        // detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ClubPrizePageBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the view by hand afterwards, so bind receives the
        // club_prize_page root rather than the parent that an attaching inflate would return;
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        View root = layoutInflater.inflate(app.R.layout.club_prize_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Same object as contentLayout.
        return rootLayout;
    }
}
