/*
 * A horizontal layout manager that reports its own scroll offset in one case. When position 1 is
 * the first visible item, the target position set through setTargetPosition is a key in
 * ImageUrlUtil.zeroMap, and item 0 has no view or has zero width, the offset is taken from the
 * first visible view's x position. In every other case the base computation is used. After each
 * layout pass it also records the width of every attached child.
 */
package com.velreren.video.child.voice.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.view.LinearLayoutManagerWrap;

import java.util.HashMap;
import java.util.Map;

import app.util6.DeviceUtils2;
import app.util6.ImageUrlUtil;

public class OffsetLinearLayoutManager extends LinearLayoutManagerWrap {

    /**
     * Needs setTargetPosition to have been called first, since the zeroMap lookup uses
     * targetPosition. The result is false unless the first visible position is exactly 1.
     */
    public boolean isFirstItemOffscreen() {
        if (findFirstVisibleItemPosition() == 1 && ImageUrlUtil.zeroMap.containsKey(targetPosition)) {
            View firstItem = findViewByPosition(0);
            return firstItem == null || firstItem.getWidth() == 0;
        }
        return false;
    }

    private int offset = 0;
    private int targetPosition = 0;
    private final boolean useSpecialLayout = DeviceUtils2.isLargeScreen();

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTargetPosition(int position) {
        this.targetPosition = position;
    }

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public OffsetLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        // With no attached children there is nothing to measure, so the offset is 0.
        final int cc = getChildCount();
        if (cc == 0) {
            return 0;
        }
        try {
            if (!isFirstItemOffscreen()) {
                return super.computeHorizontalScrollOffset(state);
            }
            View view = findViewByPosition(findFirstVisibleItemPosition());
            // The first visible view sits partly left of the start. Its x is 0 or negative, so
            // negating it gives the pixels scrolled past. For example, x = -120 gives an offset of
            // 120.
            int firstVisibilePosition = (int) view.getX();
            firstVisibilePosition = -firstVisibilePosition;
            if (isFirstItemOffscreen()) {
                return firstVisibilePosition;
            }
            return super.computeHorizontalScrollOffset(state);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Keyed by child index within the current layout, not by adapter position, so each layout pass
     * overwrites the same low keys.
     */
    private Map<Integer, Integer> childWidthMap;

    {
        childWidthMap = new HashMap<>();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            childWidthMap.put(i, child.getWidth());
        }
    }


}
