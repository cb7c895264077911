/*
 * Extends the out-loading header with two pull thresholds and a short delay that decide when to
 * call the onPartialPull and onRefreshReady hooks, both empty here. A static Handler runs
 * DelayedRefreshTask 100 ms after the pull leaves its start. A pull past maxRefreshOffset calls
 * onPartialPull until that delay has passed, and onRefreshReady after it. onPrepare clears
 * delayElapsed for each pull.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import app.screen.DensityUtil;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class HeaderOutLoadingWithIView extends HeaderOutLoading{
    private boolean delayElapsed = false;
    private int minRefreshOffset;
    private int maxRefreshOffset;
    /**
     * True while the last position update was at or past maxRefreshOffset, so the delayed task can
     * call onRefreshReady when it runs.
     */
    private boolean reachedThreshold;
    private static final Handler handler = new Handler();
    private HeaderOutLoadingWithIView.DelayedRefreshTask delayedTask;

    private boolean animationShown = false;

    private boolean pendingStop = false;

    private long delayMillis = 100;

    /**
     * Weak reference so a pending post does not keep the view alive; the run does nothing if the
     * view is gone.
     */
    static class DelayedRefreshTask implements Runnable {
        private final WeakReference<HeaderOutLoadingWithIView> viewRef;

        DelayedRefreshTask(HeaderOutLoadingWithIView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            HeaderOutLoadingWithIView view = viewRef.get();
            if (view != null) {
                view.delayElapsed = true;
                if (view.reachedThreshold) {
                    view.onRefreshReady();
                }
            }
        }
    }

    private void initThresholds(Context context) {
        this.minRefreshOffset = DensityUtil.dpToPx(context, 57);
        // Capped at 300px: at density 3, 90dp is 270px and is used as is, while at density 4 it is
        // 360px and 300 is used.
        this.maxRefreshOffset = Math.min(DensityUtil.dpToPx(context, 90), 300);
    }


    public HeaderOutLoadingWithIView(Context context) {
        super(context);
        delayedTask = new HeaderOutLoadingWithIView.DelayedRefreshTask(this);
        initThresholds(context);
    }


    public HeaderOutLoadingWithIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delayedTask = new HeaderOutLoadingWithIView.DelayedRefreshTask(this);
        initThresholds(context);
    }


    public HeaderOutLoadingWithIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delayedTask = new HeaderOutLoadingWithIView.DelayedRefreshTask(this);
        initThresholds(context);
    }


    public void onPartialPull() {

    }

    public void onRefreshReady() {

    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChanged(isUnderTouch, status);

        // Starts the delay when the indicator reports that the pull has just left its start.
        if (this.indicator.hasJustLeftStart()) {
            handler.postDelayed(delayedTask, delayMillis);
        }

        int offset = indicator.getCurPos();
        // Below 57dp no hook runs; between the two thresholds onPartialPull runs on every update.
        if (offset < minRefreshOffset) {
            reachedThreshold = false;
        } else if (offset < maxRefreshOffset) {
            onPartialPull();
            reachedThreshold = false;
        } else {
            if (delayElapsed) {
                onRefreshReady();
            } else {
                onPartialPull();
            }
            reachedThreshold = true;
        }
    }


    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        delayElapsed = false;
        animationShown = false;
        pendingStop = false;
    }

}
