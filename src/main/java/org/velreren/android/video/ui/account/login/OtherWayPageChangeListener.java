/*
 * Highlights the page-indicator dot of the selected ViewPager page by setting its alpha to 1.0 and
 * dimming every other dot to 0.3; scroll callbacks are ignored.
 */
package org.velreren.android.video.ui.account.login;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.List;

public class OtherWayPageChangeListener implements ViewPager.OnPageChangeListener {
    private List<View> mPoints;

    public OtherWayPageChangeListener(List<View> points) {
        mPoints = points;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Dots are matched to pages by index. With three dots and page 1 selected, the alphas become
     * 0.3, 1.0, 0.3; a position past the last dot leaves all dots dimmed.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mPoints.size(); i++) {
            if (position == i) {
                mPoints.get(i).setAlpha(1.0f);
            } else {
                mPoints.get(i).setAlpha(0.3f);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
