package com.velreren.video.child.shortvideo.view;

import com.google.android.material.tabs.TabLayout;

import com.velreren.video.child.shortvideo.model.DanceInfo;

/**
 * The dance prop tabs: a chosen tab shows its page and tells the listener its topic.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final UGCToolsView view;

    TabSelectedListener(UGCToolsView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        view.currentTab = tab.getPosition();
        view.ugc_prop_viewpager.setCurrentItem(tab.getPosition());
        if (view.listener != null && tab.getTag() instanceof DanceInfo) {
            view.listener.onTopicSelected(((DanceInfo) tab.getTag()).getEffect_topic());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
