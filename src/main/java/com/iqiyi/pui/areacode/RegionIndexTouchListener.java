package com.iqiyi.pui.areacode;

import android.view.View;

/**
 * The area-code index bar's own listener: shows the touched letter in the hint view and scrolls
 * the region list to the first region under that letter; hides the hint when the finger lifts.
 */
final class RegionIndexTouchListener implements OnIndexTouchListener {
    private final IndexBar indexBar;

    RegionIndexTouchListener(IndexBar indexBar) {
        this.indexBar = indexBar;
    }

    @Override
    public void onIndexTouched(int index, String letter) {
        if (indexBar.hintView != null) {
            indexBar.hintView.setVisibility(View.VISIBLE);
            indexBar.hintView.setText(letter);
        }
        if (indexBar.layoutManager != null) {
            int position = indexBar.findRegionIndex(letter);
            if (position > -1) {
                indexBar.layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void onTouchReleased() {
        if (indexBar.hintView != null) {
            indexBar.hintView.setVisibility(View.GONE);
        }
    }
}
