package com.velreren.video.child.shortvideo.view;

import android.view.View;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

/**
 * A filter of the filter panel chosen: it is marked and applied through the listener.
 */
class FilterItemClickListener implements BaseNewRecyclerAdapter.OnItemClickListener {
    final UGCToolsView view;

    FilterItemClickListener(UGCToolsView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (position < 0 || position >= view.filters.size()) {
            return;
        }
        view.filterIndex = position;
        view.filterAdapter.setDataWithHeaderCount(view.filters, position);
        if (view.listener != null) {
            view.listener.onFilterSelected(position, view.filters.get(position));
        }
    }
}
