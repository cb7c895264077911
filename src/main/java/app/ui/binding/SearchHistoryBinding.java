/*
 * Binds a search-history layout, with a RelativeLayout root, to a recycler list and a combined
 * history or hot-word view. inflate creates the tree and calls bind. bind requires both children,
 * checks them in order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.widget.SearchPadHistoryOrHotWordView;

public final class SearchHistoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BaseRecyclerView historyList;

    @NonNull
    public final SearchPadHistoryOrHotWordView hotWordView;

    private SearchHistoryBinding(@NonNull RelativeLayout rootView,
            @NonNull BaseRecyclerView historyList,
            @NonNull SearchPadHistoryOrHotWordView hotWordView) {
        this.rootView = rootView;
        this.historyList = historyList;
        this.hotWordView = hotWordView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * attachToRoot is false at the inflater, so a parent only provides layout parameters, and
     * addView attaches when asked. This requires a non-null parent in that case.
     */
    @NonNull
    public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131559431, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHistoryBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup: if historyList is absent, hotWordView is never searched
        // and historyList's id is reported.
        missingId: {
            id = 2131363121;
            BaseRecyclerView historyList = ViewBindings.findChildViewById(rootView, 2131363121);
            if (historyList == null) {
                break missingId;
            }

            id = 2131364150;
            // A view with this id but another class fails the implicit generic cast with
            // ClassCastException rather than counting as missing.
            SearchPadHistoryOrHotWordView hotWordView = ViewBindings.findChildViewById(rootView, 2131364150);
            if (hotWordView == null) {
                break missingId;
            }

            // The root cast to RelativeLayout runs only once both children exist.
            return new SearchHistoryBinding((RelativeLayout) rootView, historyList, hotWordView);
        }
        // The resource name makes the message readable; an unknown id makes getResourceName throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
