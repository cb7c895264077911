/*
 * Tracks one pull gesture: the press point, a per-move offset damped by a resistance, the current
 * and previous content position, and the refresh and load thresholds. Positive positions lie on
 * the refresh side and negative ones on the load side. setPressPos has to run before onMove, which
 * diffs against the stored press point, and setCurPos keeps one step of history for the transition
 * checks. reset zeroes the gesture fields but keeps the thresholds, the header height and
 * keep-header.
 */
package org.velreren.basecore.widget.ptr.internal;

public class PtrIndicator {
    private static float sRatioOverride = -1f;

    private int mOriginOffset = -3000;
    private int mMoveOffset; // move offset
    private float mHeaderHeight = 0;
    private float mOffsetRatio = mHeaderHeight / 5;
    private int mOffsetToRefresh = 0;
    private int mOffsetToLoad = 0;
    private int mCurPos = 0;
    private int mLastPos = 0;
    private int mPressPos = 0;
    private boolean mIsTouching = false;
    private boolean mKeepHeader = false;

    public void press() {
        mIsTouching = true;
    }

    public void setHeaderHeight(float headerHeight) {
        mHeaderHeight = headerHeight;
        mOffsetRatio = headerHeight / 5;
    }

    /**
     * 设置触发加载的偏移量
     *
     * @param offsetToLoad the offset to go beyond to load
     */
    public void setOffsetToLoad(int offsetToLoad) {
        this.mOffsetToLoad = offsetToLoad;
    }


    /**
     * 设置触发刷新的偏移量
     *
     * @param offsetToRefresh the offset to go beyond to refresh
     */
    public void setOffsetToRefresh(int offsetToRefresh) {
        this.mOffsetToRefresh = offsetToRefresh;
    }

    protected void setMoveOffset(int moveOffset) {
        this.mMoveOffset = moveOffset;
    }

    /**
     * Turns the pointer delta since the last call into a move offset and advances the reference
     * point, so each call yields an increment; e.g. press at 100, move to 130 with resistance 1.0
     * gives 30.
     */
    public final void onMove(int y2) {
        float offset = (1.0f * (y2 - mPressPos));
        mPressPos = y2;
        setMoveOffset((int) (offset / getResistance()));
    }

    public int getCurPos() {
        return mCurPos;
    }

    public float getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getOriginOffset() {
        return mOriginOffset;
    }

    public int getOffsetToLoad() {
        return mOffsetToLoad;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public int getMoveOffset() {
        return mMoveOffset;
    }

    /**
     * Returns the divisor for move deltas: 1.0 near the start, rising toward 2.0 as the pull
     * grows. With header height 200, a is 20; at position 10 it is 2 - 20/sqrt(400) = 1.0, at 250
     * it is 2 - 20/sqrt(10000) = 1.8. Header heights below 10 give a = 0 and no resistance.
     */
    public final float getResistance() {
        if (sRatioOverride > 0) {
            return sRatioOverride;
        }

        int currentPos = Math.abs(mCurPos);
        int a = (int) mHeaderHeight / 10;
        if (a <= 0 || currentPos < (a / 2)) {
            return 1.0f;
        }
        double factor = 2;
        double degree = a / Math.sqrt(2 * a * currentPos);
        // our algorithm
        return (float) Math.min(factor, Math.max(1f, factor - degree));
    }

    public boolean isAt(int position) {
        return mCurPos == position;
    }

    public boolean isAtStart() {
        return mCurPos == 0;
    }

    /**
     * Also counts the step that has just returned to 0 from the refresh side, and any position
     * while the header is kept open.
     */
    public boolean isAboveStart() {
        return mCurPos > 0 ||
                mCurPos == 0 && mLastPos > 0 ||
                mKeepHeader;
    }

    public boolean isBelowStart() {
        return mCurPos < 0 ||
                mCurPos == 0 && mLastPos < 0;
    }

    /**
     * Whether the footer should move with the content on a downward pull too: while the header is
     * kept open, the content sits below the header and the footer follows it.
     */
    public boolean shouldMoveFooter() {
        return mKeepHeader;
    }

    public boolean isTouching() {
        return mIsTouching;
    }

    public boolean isAtStartFromBelow() {
        return isAtStart() && mLastPos < 0;
    }

    public boolean hasJustLeftStart() {
        return mLastPos == 0 && isAwayFromStart();
    }

    public boolean shouldTriggerLoad() {
        return mLastPos != -mOffsetToLoad && isOverLoadOffset();
    }

    /**
     * True while at or past the refresh threshold unless the previous position sat exactly on it;
     * with threshold 100, last 90 and current 110 give true, last 100 and current 120 give false.
     */
    public boolean shouldTriggerRefresh() {
        return mLastPos != mOffsetToRefresh && isOverRefreshOffset();
    }

    public boolean isAwayFromStart() {
        return mCurPos != 0;
    }

    public void release() {
        mIsTouching = false;
    }

    public boolean isOverLoadOffset() {
        return mCurPos <= -mOffsetToLoad;
    }

    public boolean isOverRefreshOffset() {
        return mCurPos >= mOffsetToRefresh;
    }

    /**
     * 0 doubles as unset: only the first call after reset or resetPressPos is kept, and a recorded
     * 0 is replaced by the next call.
     */
    public void setPressPos(int mPressPos) {
        if (this.mPressPos == 0) {
            this.mPressPos = mPressPos;
        }
    }

    public void reset() {
        this.mMoveOffset = 0;
        mCurPos = 0;
        mLastPos = 0;
        mPressPos = 0;
        mIsTouching = false;
    }

    public void resetPressPos() {
        mPressPos = 0;
    }

    public void setKeepHeader(boolean hasHeader) {
        this.mKeepHeader = hasHeader;
    }

    public final void setCurPos(int curPosY) {
        mLastPos = mCurPos;
        mCurPos = curPosY;
    }

}
