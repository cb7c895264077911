/*
 * Inflates a list screen and binds two required children: a recycler list, and an empty-state
 * block wrapped in its own nested binding. inflate builds the view tree and hands it to bind. bind
 * finds each child by ID and throws an exception that names the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;

public final class EmptyListBinding2 implements androidx.viewbinding.ViewBinding {
    private final RelativeLayout rootView;

    public final BaseRecyclerView listView;

    public final LinearItemBinding emptyState;

    private EmptyListBinding2(RelativeLayout rootView, LinearItemBinding emptyState,
            BaseRecyclerView listView) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.listView = listView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static EmptyListBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, so parent only supplies layout parameters. It is added
        // to parent only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(2131559392, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmptyListBinding2 bind(View rootView) {
        int id;
        missingId: {
            // id is set inside the call, so if this lookup fails, the message below names the
            // empty-layout ID.
            View emptyState = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id = R.id.empty_layout);
            if (emptyState == null) {
                break missingId;
            }
            // The empty-state view is wrapped in its own binding before the list lookup runs.
            LinearItemBinding binding_emptyState = LinearItemBinding.bind(emptyState);

            id = 2131367666;
            BaseRecyclerView listView = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            return new EmptyListBinding2((RelativeLayout) rootView, binding_emptyState, listView);
        }
        // This is reached only through a break, and id still holds the last ID tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
