/*
 * Dims indicator views on page changes: on each selection the view whose list index equals the new
 * position gets full alpha and all others 0.3, so the list must follow page order. Scroll events
 * are ignored.
 */
package account.login.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class PageAlphaListener implements ViewPager.OnPageChangeListener {
    private List<View> views;

    public PageAlphaListener(List<View> views) {
        this.views = views;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < views.size(); i++) {
            if (position == i) {
                views.get(i).setAlpha(1f);
            } else {
                views.get(i).setAlpha(0.3f);
            }
        }
    }
}
