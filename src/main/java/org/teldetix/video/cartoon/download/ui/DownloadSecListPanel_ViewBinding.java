/*
 * Binds DownloadSecListPanel's grid and title fields from the inflated view and sends back-button
 * taps to its onClick through a debouncing listener. unbind clears all of it and may run only
 * once.
 */
package org.teldetix.video.cartoon.download.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class DownloadSecListPanel_ViewBinding implements Unbinder {
    private DownloadSecListPanel target;

    /**
     * Held so unbind can remove the listener from the back button.
     */
    private View view2;

    public DownloadSecListPanel_ViewBinding(final DownloadSecListPanel target, View source) {
        this.target = target;

        View view;
        target.mRecycleList = ViewFinder.findViewAsType(source, R.id.mRecycleList, "field 'mRecycleList'", RecyclerView.class);
        target.mTitle = ViewFinder.findViewAsType(source, R.id.mTitle, "field 'mTitle'", FontTextView.class);

        view = ViewFinder.findView(source, R.id.btn_back, "method 'onClick'");
        view2 = view;
        // The final target is captured, so the listener keeps calling the panel this binding was
        // built for.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DownloadSecListPanel target = this.target;
        // A repeated unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleList = null;
        target.mTitle = null;

        view2.setOnClickListener(null);
        view2 = null;
    }
}
