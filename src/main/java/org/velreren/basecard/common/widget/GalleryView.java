/*
 * ViewPager used as a gallery: it finds the page that lines up with the current scroll position
 * and draws it on top of its neighbours. GalleryTransformer shrinks pages as they move away from
 * the centre and reports each new scale to a listener stored in the page's tag. Through
 * addOnPageChangeListener, at most one listener stays registered at a time.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

public class GalleryView extends ViewPager {
    protected OnPageChangeListener pageChangeListener;

    /**
     * Constructor
     *
     * @param context Context
     */
    public GalleryView(Context context) {
        super(context);
    }


    /**
     * Constructor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Picks the child whose left edge, relative to scrollX, lies within 10% of the content width
     * of zero, then builds an order that draws it last. Example with 5 children and the centred
     * child at 2: i=0→0, i=1→1, i=2→4, i=3→3, i=4→2. Children to its left draw first, those to its
     * right draw in reverse, and the centred child comes last, on top. When no child is centred,
     * the default order is used.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        this.setChildrenDrawingOrderEnabled(true);
        int selectIdx = -1;
        int offset = getScrollX();
        BigDecimal left;
        BigDecimal factor;
        for (int t = 0; t < childCount; ++t) {
            left = BigDecimal.valueOf(getChildAt(t).getLeft());
            left = left.add(BigDecimal.valueOf(-offset));
            factor = left.divide(BigDecimal.valueOf(getContentWidth()), 10, BigDecimal.ROUND_HALF_UP);
            if (Math.abs(factor.floatValue()) < 0.1f) {
                selectIdx = t;
            }
        }
        //根据selectIdx生成实际的绘制顺序
        if (selectIdx < 0) {
            selectIdx = super.getChildDrawingOrder(childCount, i);
        } else if (i != (childCount - 1)) {
            if (i >= selectIdx) {
                selectIdx = childCount - 1 - (i - selectIdx);
            } else {
                selectIdx = i;
            }
        }
        return selectIdx;
    }

    int getContentWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Drops the listener added by the previous call before adding the new one, so this method
        // never stacks listeners.
        removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = listener;
        super.addOnPageChangeListener(listener);
    }

    /**
     * Scale is 1 minus the distance from centre, after that distance is clamped to maxOffset. For
     * example, with maxOffset 0.2 and position 0.5 the position is clamped to 0.2, giving a scale
     * of 0.8 on both axes.
     */
    public static class GalleryTransformer implements ViewPager.PageTransformer {
        private float maxOffset;
        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page width from centre keep whatever scale they already have.
            if(Math.abs(position) > 1){
                return;
            }

            if (Math.abs(position) > maxOffset) {
                if (position > 0) {
                    position = maxOffset;
                } else {
                    position = -maxOffset;
                }
            }
            BigDecimal scaleSize = BigDecimal.valueOf(1.0);
            if (position < 0) {
                scaleSize = scaleSize.add(BigDecimal.valueOf(position));
            } else {
                scaleSize = scaleSize.add(BigDecimal.valueOf(-1 * position));
            }
            float scaleValue = scaleSize.floatValue();
            page.setScaleY(scaleValue);
            page.setScaleX(scaleValue);
            // A page opts into scale callbacks by setting a PageTransformListener as its view tag.
            Object transform = page.getTag();
            if(transform instanceof PageTransformListener){
                PageTransformListener listener = (PageTransformListener)transform;
                listener.onScaleChanged(scaleValue, maxOffset);
            }
        }
    }

    public interface PageTransformListener{
        void onScaleChanged(float scale, float maxOffset);
    }
}
