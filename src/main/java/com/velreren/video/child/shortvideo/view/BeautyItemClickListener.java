package com.velreren.video.child.shortvideo.view;

import android.view.View;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

/**
 * An item of the custom beauty list chosen: the seek bar now sets that item, and shows its level.
 */
class BeautyItemClickListener implements BaseNewRecyclerAdapter.OnItemClickListener {
    final UGCToolsView view;

    BeautyItemClickListener(UGCToolsView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        view.beautyLevel = position;
        if (view.listener != null) {
            view.ugc_beauty_custom_seekbar.setProgress(view.listener.getBeautyLevel(position));
        }
    }
}
