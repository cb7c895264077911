/*
 * Binds a flow layout, a title text and two clickable icons of a SearchPadHistoryOrHotWordView.
 * Clicks on the delete and refresh icons both go through debouncing listeners to
 * target.onControlClick. The two icons are kept in fields here so unbind can detach those
 * listeners after clearing the four view fields.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FlowLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SearchPadHistoryOrHotWordView_ViewBinding implements Unbinder {
    private SearchPadHistoryOrHotWordView target;
    /**
     * These are held only for unbind, which must reach these views to remove their listeners.
     */
    private View view2131362919;
    private View view2131366106;

    public SearchPadHistoryOrHotWordView_ViewBinding(final SearchPadHistoryOrHotWordView target, View source) {
        this.target = target;
        target.flowLayout = Utils.findRequiredViewAsType(source, 2131363394, "field 'mFlowLayout'", FlowLayout.class);
        View view = Utils.findRequiredView(source, 2131362919, "field 'mDelete' and method 'onClick'");
        target.deleteIcon = Utils.castView(view, 2131362919, "field 'mDelete'", ImageView.class);
        this.view2131362919 = view;
        // The anonymous listener captures target, and the debouncing base class ignores a click
        // that arrives before the previous one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onControlClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131366106, "field 'mRefresh' and method 'onClick'");
        target.refreshIcon = Utils.castView(view2, 2131366106, "field 'mRefresh'", ImageView.class);
        this.view2131366106 = view2;
        // This uses the same handler as the delete icon, so onControlClick must branch on the View
        // it gets.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onControlClick(v);
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, 2131366524, "field 'mTypeText'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchPadHistoryOrHotWordView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.flowLayout = null;
        target.deleteIcon = null;
        target.refreshIcon = null;
        target.titleView = null;
        // Clearing the listeners stops the icons from keeping target reachable after unbind.
        this.view2131362919.setOnClickListener(null);
        this.view2131362919 = null;
        this.view2131366106.setOnClickListener(null);
        this.view2131366106 = null;
    }
}
