/*
 * Shows one child at a time and, once attached with two or more children, slides the current child
 * up and out while the next slides up from below, cycling back to the first. A java.util.Timer
 * fires every interval on its own thread. Its task only posts a roll-out and a roll-in message to
 * a main-looper Handler, which does all view and animator work. The task and the handler both
 * reach the view through weak references and read its running flag and currentIndex. Attaching to
 * a window starts the loop, and detaching stops it and cancels the timer.
 */
package com.iqiyi.peltetro.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动轮询滚动容器，同时只有一个View显示出来，会自动隐藏其它View
 */
public class AutoLoopRollView extends FrameLayout {

    /**
     * 设置每一项滚动的间隔时间，毫秒
     */
    private long interval = isLargeScreen(getContext()) ? 8 * 1000 : 4 * 1000;

    /**
     * Index of the visible child. setCurrentIndex rejects negatives, and showNext wraps it back to
     * 0 at the child count.
     */
    private int currentIndex;

    /**
     * Created in each constructor before anything can start the loop, since stopLoop and the timer
     * task send messages to it or clear it.
     */
    private RollHandler handler;

    /**
     * Null whenever no loop is scheduled.
     */
    private Timer timer;

    private Animator slideOutAnimator;

    private Animator slideInAnimator;

    /**
     * 标识轮询是否开启，设计为一个标识符用于一次性开启和关闭
     */
    private boolean running;

    /**
     * 设置是否已经 attachedToWindow
     */
    private boolean attached;

    /**
     * 当onAttachedToWindow时还未开始，就设置标识符，在attachedToWindow时开始循环
     */
    private boolean pendingStart = true;


    public interface RollStartHook {
    }

    public interface RollEndHook {
    }

    public AutoLoopRollView(Context context) {
        super(context);

        handler = new RollHandler(this);

        initView();
    }

    public AutoLoopRollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new RollHandler(this);

        initView();
    }

    /**
     * Static, so the check is made once per process and its answer is shared by every instance.
     */
    private static boolean checked;
    private static boolean largeScreen;

    /**
     * The first call fixes largeScreen to false and marks it checked; later calls return the
     * cached flag without reading ctx.
     */
    public static boolean isLargeScreen(Context ctx) {
        if (!checked) {
            checked = true;
            largeScreen = false;
        }
        return largeScreen;
    }

    public void initView() {
        removeAllViews();
        setCurrentIndex(0);
        createAnimators();
    }

    /**
     * 创建动画
     */
    public void createAnimators() {
        // Only duration and property are fixed here. Target and from/to values are set on each
        // roll because the child and the view height can differ each time.
        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(500);
        ((ObjectAnimator) slideInAnimator).setPropertyName("translationY");

        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setDuration(500);
        ((ObjectAnimator) slideOutAnimator).setPropertyName("translationY");
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden children take no layout space. An index with no
     * child is ignored.
     */
    public void setChildVisible(int index, boolean visible) {
        View child = getChildAt(index);
        if (child != null) {
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Negative values are ignored, but nothing bounds the upper end; showNext resets any index at
     * or past the child count to 0.
     */
    public void setCurrentIndex(int idx) {
        if (idx >= 0) {
            currentIndex = idx;
        }
    }

    /**
     * Needs more than one child and no loop already running. Visibility is set even when detached,
     * but the timer is scheduled only once attached.
     */
    private void startLoop() {
        if (getChildCount() > 1 && !running) {
            // 遍历，非当前轮询view设置为隐藏，保证只显示一个
            for (int i = 0; i < getChildCount(); i++) {
                setChildVisible(i, i == currentIndex);
            }

            if (attached) {
                // Clears any leftover timer, task and queued messages first. It also sets running
                // to false, so running must be set true after this call.
                stopLoop();
                running = true;

                if (timer == null) {
                    timer = new Timer();
                }
                if (timerTask == null) {
                    timerTask = new RollTimerTask(this);
                }
                try {
                    // Fixed-delay schedule: at the 4000 ms setting the ticks fall at 4000, 8000
                    // and 12000 ms from now.
                    timer.schedule(timerTask, interval, interval);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * With fewer than two children and no timer this does nothing; a timer left from an earlier
     * loop is still cancelled.
     */
    public void stopLoop() {
        if (getChildCount() > 1 || timer != null) {
            if (handler != null) {
                // Dropping queued messages keeps a roll already posted by the timer thread from
                // animating after the stop.
                handler.removeMessages(RollHandler.MSG_ROLL_OUT);
                handler.removeMessages(RollHandler.MSG_ROLL_IN);
            }
            running = false;

            try {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Both are nulled so the next startLoop builds a fresh Timer and task, since a
                // cancelled one cannot be scheduled again.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before startLoop, because startLoop schedules the timer only when attached is true.
        attached = true;
        if (pendingStart) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Halts the timer thread and queued rolls while the view is off screen; re-attaching
        // restarts the loop through pendingStart.
        stopLoop();
    }

    /**
     * Bound to the main looper, so messages posted from the Timer thread are handled on the UI
     * thread where views and animators may be touched.
     */
    static class RollHandler extends Handler {

        static final int MSG_ROLL_OUT = 0;
        static final int MSG_ROLL_IN = 1;

        WeakReference<AutoLoopRollView> viewRef;

        /**
         * Enter runs translationY from the view's height to 0, and exit runs from 0 to minus the
         * height. With a height of 120 px, the new child rises from 120 to 0 while the old one
         * moves from 0 to -120.
         */
        private RollValueSetter valueSetter = new RollValueSetter() {
            @Override
            public void prepareEnter(Animator anim) {
                AutoLoopRollView view = viewRef.get();
                if (view != null && anim instanceof ObjectAnimator) {
                    ((ObjectAnimator) anim).setFloatValues(view.getHeight(), 0);
                }
            }

            @Override
            public void prepareExit(Animator anim) {
                AutoLoopRollView view = viewRef.get();
                if (view != null && anim instanceof ObjectAnimator) {
                    ((ObjectAnimator) anim).setFloatValues(0, -view.getHeight());
                }
            }
        };

        RollHandler(AutoLoopRollView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Advances currentIndex with wraparound: with three children, 0 becomes 1, and 2 becomes 3
         * and then 0. Any index at or above the count goes straight to 0. The next child is made
         * visible before its slide-in starts.
         */
        void showNext(AutoLoopRollView view) {
            if (view != null && view.running) {
                // set index for the next view
                if (view.currentIndex < view.getChildCount()) {
                    ++view.currentIndex;
                    if (view.currentIndex == view.getChildCount()) {
                        view.currentIndex = 0;
                    }
                } else {
                    view.currentIndex = 0;
                }

                // 下一个view
                View next = view.getChildAt(view.currentIndex);
                if (next != null) {
                    view.setChildVisible(view.currentIndex, true);
                    view.slideInAnimator.setTarget(next);

                    if (valueSetter != null) {
                        valueSetter.prepareEnter(view.slideInAnimator);
                    }

                    // 动画
                    view.slideInAnimator.start();
                }
            }
        }

        void rollOutCurrent(AutoLoopRollView view) {
            if (view != null && view.running && view.getChildCount() > view.currentIndex) {
                // 当前显示的view
                final View current = view.getChildAt(view.currentIndex);
                if (current == null) {
                    return;
                }

                // Captured now because showNext moves currentIndex right after this call, before
                // the slide-out ends; the listener must hide the child that was leaving.
                final int index = view.currentIndex;
                // The animator is shared across ticks, so old listeners are removed. Otherwise
                // each would hide its own stale index at every later end.
                view.slideOutAnimator.removeAllListeners();

                // 容器高度为0时（隐藏场景）直接隐藏当前项，不做动画
                int parentHeight = view.getHeight();
                // With zero height both slide values would be 0, so the child is simply hidden.
                if (parentHeight <= 0) {
                    view.setChildVisible(index, false);
                    return;
                }

                view.slideOutAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 动画完成，设置为隐藏
                        view.setChildVisible(index, false);
                        // Clears the exit offset of minus the height, so the hidden child does not
                        // keep it.
                        current.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                view.slideOutAnimator.setTarget(current);

                if (valueSetter != null) {
                    valueSetter.prepareExit(view.slideOutAnimator);
                }

                // 启动动画
                view.slideOutAnimator.start();
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // 只在已开启情况下继续
            final AutoLoopRollView view = viewRef.get();
            if (view != null && view.running) {
                switch (message.what) {
                    // Each timer tick sends out and in back to back, so both 500 ms slides run
                    // together. Out must come first so it takes the child at currentIndex before
                    // showNext advances it.
                    case MSG_ROLL_OUT:
                        // 开始滑出
                        rollOutCurrent(view);
                        break;
                    case MSG_ROLL_IN:
                        // 滑出后再开始滑入
                        showNext(view);
                        break;
                    default:
                        break;
                }
            } else {
                // A message arriving after the view is gone or stopped drops any other queued
                // rolls.
                removeMessages(MSG_ROLL_OUT);
                removeMessages(MSG_ROLL_IN);
            }
        }
    }

    private RollTimerTask timerTask;

    /**
     * Runs on the Timer's background thread, so it only posts messages and never touches views.
     */
    private static class RollTimerTask extends TimerTask {

        private WeakReference<AutoLoopRollView> viewRef;

        RollTimerTask(AutoLoopRollView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoLoopRollView view = viewRef != null ? viewRef.get() : null;
            if (view == null) {
                return;
            }

            // A tick that lands after stopLoop clears any queued messages instead of posting new
            // ones.
            if (!view.running) {
                view.handler.removeMessages(RollHandler.MSG_ROLL_OUT);
                view.handler.removeMessages(RollHandler.MSG_ROLL_IN);
                return;
            }

            view.handler.sendEmptyMessage(RollHandler.MSG_ROLL_OUT);
            view.handler.sendEmptyMessage(RollHandler.MSG_ROLL_IN);
        }
    }

    /**
     * RollHandler calls these just before each start to fill in from/to values that depend on the
     * view's current height.
     */
    public interface RollValueSetter {
        /**
         * 准备滑入动画相关changeValue
         *
         * @param anim ObjectAnimator
         */
        void prepareEnter(Animator anim);

        /**
         * 准备滑出动画相关changeValue
         *
         * @param anim ObjectAnimator
         */
        void prepareExit(Animator anim);
    }

}
