package org.velreren.basecore.widget.ultraviewpager.transformer;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer of the ultra view pager: given a page and its position relative to the
 * centered page (0 centered, -1 one page to the left, 1 one page to the right), it sets the page's
 * scale, translation or alpha.
 */
public interface IBaseTransformer extends ViewPager.PageTransformer {

    @Override
    void transformPage(android.view.View page, float position);
}
