/*
 * Binds an existing view tree whose child with ID empty_view must be an EmptyView, exposing that
 * child and the RelativeLayout root. No inflate method is offered, so callers pass a tree created
 * elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.teldetix.video.view.EmptyView;

public final class EmptyViewBinding implements ViewBinding {

    private final RelativeLayout rootLayout;
    public final EmptyView emptyView;

    private EmptyViewBinding(@NonNull RelativeLayout rootView, @NonNull EmptyView emptyView) {
        this.rootLayout = rootView;
        this.emptyView = emptyView;
    }

    @NonNull
    public static EmptyViewBinding bind(@NonNull View rootView) {
        // A single lookup needs no labeled block; absence throws at once, and a root that is not a
        // RelativeLayout fails at the cast below.
        int id = app.R.id.empty_view;
        EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new EmptyViewBinding((RelativeLayout) rootView, emptyView);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
