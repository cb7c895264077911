package com.velreren.video.child.shortvideo;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

/**
 * The mine tab's liked and works tabs: the selected tab's title is bold (the pager follows the
 * tab through setupWithViewPager).
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final ShortVideoFragment3 fragment;

    TabSelectedListener(ShortVideoFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setBold(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setBold(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void setBold(TabLayout.Tab tab, boolean bold) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        FontTextView title = (FontTextView) view.findViewById(R.id.tab_item_txt);
        title.getPaint().setFakeBoldText(bold);
        title.invalidate();
    }
}
