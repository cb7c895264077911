package com.velreren.video.child.shortvideo.view;

import android.view.View;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

/**
 * Tab row clicks of the dance popup: the clicked tab becomes the selected one, the row redraws
 * its selection mark and the grid below is rebuilt with that tab's models.
 */
class NavigationItemClickListener implements BaseNewRecyclerAdapter.OnItemClickListener {

    private final UGCPopupWindow popup;

    NavigationItemClickListener(UGCPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(View view, int position) {
        popup.selectedIndex = position;
        popup.navigationAdapter.notifyDataSetChanged();
        popup.setupModelList();
    }
}
