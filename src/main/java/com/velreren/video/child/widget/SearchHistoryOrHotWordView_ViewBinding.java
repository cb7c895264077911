/*
 * Binds SearchHistoryOrHotWordView's annotated fields to views found in the inflated layout, in
 * ButterKnife's generated-binder form. The constructor fails if a required view is missing, and it
 * routes both button clicks through debounced listeners to the target's onClick. unbind reverses
 * this once: it nulls the fields and detaches the listeners.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FlowLayout;

public class SearchHistoryOrHotWordView_ViewBinding implements Unbinder {
    private SearchHistoryOrHotWordView target;
    /**
     * The bound buttons are kept here so unbind can detach their listeners after the target's
     * fields are cleared.
     */
    private View deleteView;
    private View refreshView;

    public SearchHistoryOrHotWordView_ViewBinding(SearchHistoryOrHotWordView target, View source) {
        this.target = target;
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.search_history_words, "field 'mFlowLayout'", FlowLayout.class);
        View view = Utils.findRequiredView(source, R.id.search_history_delete, "field 'mDelete' and method 'onClick'");
        target.mDelete = Utils.castView(view, R.id.search_history_delete, "field 'mDelete'", ImageView.class);
        deleteView = view;
        // Debouncing drops rapid repeat taps before they reach onClick, which can otherwise clear
        // history or refresh twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trend_refresh, "field 'mRefresh' and method 'onClick'");
        target.mRefresh = Utils.castView(view, R.id.trend_refresh, "field 'mRefresh'", ImageView.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTypeText = Utils.findRequiredViewAsType(source, R.id.search_history_type, "field 'mTypeText'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchHistoryOrHotWordView target = this.target;
        // A null target means unbind already ran, so a second call fails instead of touching
        // cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFlowLayout = null;
        target.mDelete = null;
        target.mRefresh = null;
        target.mTypeText = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
