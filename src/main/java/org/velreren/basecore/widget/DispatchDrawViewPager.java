/*
 * View pager that keeps drawing when a child draw throws a RuntimeException. A recycled-bitmap
 * error is always swallowed, and other runtime errors are rethrown only when Logger2 reports debug
 * mode. It also records whether it or its window is visible. On construction it registers a
 * page-change listener that routes scroll and selection events to onPageChanged.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import logging.Logger2;

public class DispatchDrawViewPager extends QiyiViewPager {
    private boolean dispatchEnabled = false;
    private boolean visible = true;

    private final androidx.viewpager.widget.ViewPager.OnPageChangeListener pageChangeListener = new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            onPageChanged();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            onPageChanged();
        }
    };

    public DispatchDrawViewPager(Context context) {
        this(context, null);
    }

    public DispatchDrawViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(pageChangeListener);
    }

    private void onPageChanged() {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException exp) {
            // Matched by message text, so this check depends on the exact wording of the
            // platform's exception.
            if (exp.getMessage() != null && exp.getMessage().contains("Canvas: trying to use a recycled bitmap")) {
                // drawing a recycled bitmap is ignored
            } else {
                // Outside debug mode the exception is dropped, and any children not yet drawn in
                // this frame stay undrawn.
                if (Logger2.isDebug()) {
                    throw exp;
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // This callback and the window callback overwrite the same flag, so whichever event came
        // last decides it.
        visible = visibility == View.VISIBLE;
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        visible = visibility == View.VISIBLE;
        super.onWindowVisibilityChanged(visibility);
    }

}
