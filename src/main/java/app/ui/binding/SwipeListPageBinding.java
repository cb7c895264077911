/*
 * Binds a FrameLayout-rooted page with a back button, a swipe-refresh layout and a content list, a
 * title bar with its title text, and a further RelativeLayout. inflate creates the tree and passes
 * its root to bind. bind checks six ids in order and builds the holder only when all are found;
 * otherwise it throws, naming the first one missing. Most ids are shared with
 * EmptyListTitleBinding, some with different field names or view classes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

public final class SwipeListPageBinding implements ViewBinding {
    /**
     * Private; exposed through getRoot as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnBack;

    /**
     * Typed BaseRecyclerView, while EmptyListBinding binds the same id as a plain RecyclerView.
     */
    @NonNull
    public final BaseRecyclerView contentList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final RelativeLayout contentContainer;

    @NonNull
    public final FontTextView pageTitle;

    private SwipeListPageBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
            @NonNull BaseRecyclerView contentList, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull RelativeLayout titleBar, @NonNull RelativeLayout contentContainer,
            @NonNull FontTextView pageTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.contentList = contentList;
        this.swipeRefresh = swipeRefresh;
        this.titleBar = titleBar;
        this.contentContainer = contentContainer;
        this.pageTitle = pageTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwipeListPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwipeListPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching returns this layout's root, which is what bind must get; a non-null parent
        // only supplies LayoutParams.
        View root = inflater.inflate(2131558516, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true with a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwipeListPageBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup exits here with id still naming the failing view. For example, if
        // contentList is missing, swipeRefresh and the later views are never searched.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = 2131367603;
            BaseRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = 2131368696;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = com.norvabex.cupid.R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The id EmptyListTitleBinding binds as titleBarEnd.
            id = 2131368975;
            RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = 2131369604;
            FontTextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException for any other root type.
            return new SwipeListPageBinding((FrameLayout) rootView, btnBack, contentList,
                    swipeRefresh, titleBar, contentContainer, pageTitle);
        }
        // The exception message uses the resource name of the first id not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
