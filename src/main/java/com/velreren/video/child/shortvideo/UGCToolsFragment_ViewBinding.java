/*
 * Binds the fragment's RecyclerView from the layout and clears it again on unbind. The constructor
 * looks up R.id.content_recyleview in source and stores it in target.mRecyclerView, failing if
 * that view is absent.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.R;

public class UGCToolsFragment_ViewBinding implements Unbinder {
    private UGCToolsFragment target;

    @UiThread
    public UGCToolsFragment_ViewBinding(UGCToolsFragment target, View source) {
        this.target = target;

        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_recyleview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UGCToolsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target here makes any second unbind call throw at the check above.
        this.target = null;

        target.mRecyclerView = null;
    }
}
