/*
 * Looks up three views inside the given root view and stores them in the activity's recyclerView,
 * rootLayout and cartoonRefreshLayout fields, then sets those fields back to null when unbind is
 * called. The only state the binding keeps is its target, the activity. Construct it first; unbind
 * must come after that, and only once.
 */
package com.velreren.video.child;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.view.cartoon_refresh_layout.CartoonRefreshLayout;

import binding.ViewFinder;

public final class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        mainActivity.recyclerView = ViewFinder.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        mainActivity.rootLayout = ViewFinder.findRequiredViewAsType(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        mainActivity.cartoonRefreshLayout = ViewFinder.findRequiredViewAsType(view, R.id.cartoon_main_refresh, "field 'cartoonRefreshLayout'", CartoonRefreshLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MainActivity mainActivity = this.target;
        // A null target means unbind already ran, so a second call throws instead of quietly doing
        // nothing.
        if (mainActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mainActivity.recyclerView = null;
        mainActivity.rootLayout = null;
        mainActivity.cartoonRefreshLayout = null;
    }
}
