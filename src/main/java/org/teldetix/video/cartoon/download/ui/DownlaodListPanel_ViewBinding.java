/*
 * Fills DownlaodListPanel's list and empty-view fields from the inflated view and routes
 * back-button taps to its onClick through a debouncing listener. unbind reverses this once and
 * throws if called again.
 */
package org.teldetix.video.cartoon.download.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class DownlaodListPanel_ViewBinding implements Unbinder {
    private DownlaodListPanel target;

    /**
     * Kept so unbind can detach the click listener from the back button.
     */
    private View view2;

    public DownlaodListPanel_ViewBinding(final DownlaodListPanel target, View source) {
        this.target = target;

        View view;
        target.mRecycleList = ViewFinder.findViewAsType(source, R.id.mRecycleList, "field 'mRecycleList'", RecyclerView.class);
        target.mEmpytView = ViewFinder.findViewAsType(source, R.id.empyt_view, "field 'mEmpytView'", ConstraintLayout.class);
        view = ViewFinder.findView(source, R.id.btn_back, "method 'onClick'");
        view2 = view;
        // ButterKnife's DebouncingOnClickListener ignores taps that arrive in quick succession, so
        // a burst of taps produces a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DownlaodListPanel target = this.target;
        // A second unbind fails at once because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleList = null;
        target.mEmpytView = null;

        view2.setOnClickListener(null);
        view2 = null;
    }
}
