/*
 * Binds a layout whose root is itself a RecyclerView, so there are no child lookups; the single
 * view serves as both the root and rcvScrollRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.R;

public final class RecyclerViewBinding implements ViewBinding {
    public final RecyclerView rcvScrollRoot;

    private final RecyclerView rootView;

    private RecyclerViewBinding(
        RecyclerView rootView,
        RecyclerView rcvScrollRoot
    ) {
        this.rootView = rootView;
        this.rcvScrollRoot = rcvScrollRoot;
    }

    public static RecyclerViewBinding bind(View rootView1) {
        // Checks for null explicitly because no lookup would otherwise touch the view. A non-null
        // view that is not a RecyclerView fails the cast with ClassCastException.
        if (rootView1 == null)
        {
            throw new NullPointerException("rootView");
        } else
        {
            RecyclerView recyclerView = (RecyclerView) rootView1;
            return new RecyclerViewBinding(recyclerView, recyclerView);
        }
    }

    public static RecyclerViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; addView does the attaching when it is requested.
        View view = inflater.inflate(R.layout.recycler_view, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

}
