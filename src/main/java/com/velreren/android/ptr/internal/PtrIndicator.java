package com.velreren.android.ptr.internal;

/**
 * The pull position of a pull-to-refresh layout and the touch that drives it. Positions above 0
 * are a pull down (refresh side), below 0 a pull up (load-more side). The refresh side triggers
 * and holds at the header's threshold, the load-more side at the footer's height.
 */
public class PtrIndicator {
    /** Finger moves count for less than their length, so a pull feels heavy. */
    private static final float RESISTANCE = 1.7f;

    private int currentPos = 0;
    private int lastPos = 0;
    private int lastDelta = 0;
    private boolean underTouch = false;
    private int lastMoveY = 0;
    private float offsetY = 0f;
    private int refreshOffset = 0;
    private int loadMoreOffset = 0;

    public void onPressDown(int y) {
        underTouch = true;
        lastMoveY = y;
        offsetY = 0f;
    }

    /** The finger moved to {@code y}: the move since the last one, damped, is the offset. */
    public void onMove(int y) {
        offsetY = (y - lastMoveY) / RESISTANCE;
        lastMoveY = y;
    }

    public void onRelease() {
        underTouch = false;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    public void setLastDelta(int delta) {
        lastDelta = delta;
    }

    /** The header's height: a pull down past it refreshes, and the header stays while it runs. */
    public void setRefreshThreshold(int threshold) {
        refreshOffset = threshold;
    }

    /** The footer's height: a pull up past it loads more, and the footer stays while it runs. */
    public void setFooterHeight(int height) {
        loadMoreOffset = height;
    }

    public int getRefreshOffset() {
        return refreshOffset;
    }

    public int getLoadMoreOffset() {
        return loadMoreOffset;
    }

    public boolean isInStartPosition() {
        return currentPos == 0;
    }

    public boolean hasLeftStartPosition() {
        return currentPos != 0;
    }

    public boolean hasJustLeftStartPosition() {
        return lastPos == 0 && currentPos != 0;
    }

    public boolean isInRefreshPosition() {
        return currentPos > 0;
    }

    public boolean isInLoadMorePosition() {
        return currentPos < 0;
    }

    public boolean wasInLoadMorePosition() {
        return lastPos < 0;
    }

    public boolean isOverRefreshTriggerPosition() {
        return refreshOffset > 0 && currentPos >= refreshOffset;
    }

    public boolean isOverLoadMoreTriggerPosition() {
        return loadMoreOffset > 0 && -currentPos >= loadMoreOffset;
    }

    public boolean isOverRefreshKeepPosition() {
        return refreshOffset > 0 && currentPos >= refreshOffset;
    }

    public boolean isOverLoadMoreKeepPosition() {
        return loadMoreOffset > 0 && -currentPos >= loadMoreOffset;
    }
}
