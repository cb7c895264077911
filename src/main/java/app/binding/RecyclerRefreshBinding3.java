/*
 * Binds a NotchRelativeLayout-rooted page that holds a RecyclerView, a SwipeRefreshLayout and a
 * title text. bind casts the bound view first, then looks up the three children and throws with
 * the first missing ID. The root is exposed both through getRoot and as relativeLayout. inflate
 * creates the page detached and optionally adds it to a parent before binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

public final class RecyclerRefreshBinding3 implements ViewBinding {
    @NonNull
    private final NotchRelativeLayout rootView;
    
    /**
     * Same object as rootView; bind passes the cast root for both parameters.
     */
    @NonNull
    public final NotchRelativeLayout relativeLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final FontTextView titleText;

    private RecyclerRefreshBinding3(
        @NonNull NotchRelativeLayout rootView,
        @NonNull NotchRelativeLayout relativeLayout,
        @NonNull RecyclerView recyclerView,
        @NonNull SwipeRefreshLayout refreshLayout,
        @NonNull FontTextView titleText
    ) {
        this.rootView = rootView;
        this.relativeLayout = relativeLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public NotchRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerRefreshBinding3 bind(@NonNull View view) {
        // The cast comes before any lookup, so a root of another type fails with
        // ClassCastException before any missing child is reported.
        NotchRelativeLayout relativeLayout = (NotchRelativeLayout) view;
        // id is advanced before each search; if notchRefreshLayout is missing, for example, the
        // throw names R.id.notchRefreshLayout.
        int id = R.id.notchRecyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = R.id.notchRefreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
            if (refreshLayout != null) {
                id = R.id.notchTitleText;
                FontTextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    return new RecyclerRefreshBinding3(
                        relativeLayout, relativeLayout, recyclerView,
                        refreshLayout, titleText
                    );
                }
            }
        }
        // Resolves the failing numeric id to its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerRefreshBinding3 inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating detached and then calling addView keeps bind pointed at the page root;
        // attachToRoot true needs a non-null root.
        View view = inflater.inflate(R.layout.recyclerRefreshPage, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
