/*
 * Adapts android.widget.Scroller to the scroller contract of its parent class. One Scroller is
 * built from the given Context, and every override forwards straight to it, so scroll position and
 * finished state live only in that Scroller.
 */
package com.velreren.video.child.cocos_puzzle.scrollerproxy;

import android.content.Context;
import android.widget.Scroller;

import scroll.BizWhitelist;

public class PreGingerScroller extends BizWhitelist {
    private final Scroller scroller;

    public PreGingerScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // The plain Scroller fling takes no overscroll range, so overX and overY are not passed on
        // and the fling stops at the min and max bounds.
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        this.scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return this.scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return this.scroller.isFinished();
    }
}
