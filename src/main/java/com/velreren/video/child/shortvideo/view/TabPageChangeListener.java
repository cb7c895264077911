package com.velreren.video.child.shortvideo.view;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * The dance prop pages: the page shown is the current tab, and its tab is selected.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final UGCToolsView view;

    TabPageChangeListener(UGCToolsView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        view.currentTab = position;
        TabLayout.Tab tab = view.ugc_prop_tablayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }
}
