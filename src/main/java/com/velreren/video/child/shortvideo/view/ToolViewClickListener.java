package com.velreren.video.child.shortvideo.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that UGCToolsView_ViewBinding sets on ugc_tool_view (the area around the panels): passes the click on to the
 * UGCToolsView's onClick.
 */
class ToolViewClickListener extends DebouncingOnClickListener {
    final UGCToolsView_ViewBinding binding;
    final UGCToolsView target;

    ToolViewClickListener(UGCToolsView_ViewBinding binding, UGCToolsView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
