/*
 * Rotates through a list of items by swapping two child views every SCROLL_INTERVAL milliseconds,
 * asking ItemUpdateListener to fill the incoming view for the next index. A background thread only
 * sleeps, flips showingFirst and posts MSG_HIDE, then MSG_SHOW. The handler hides the current view
 * with the out animation, advances currentIndex and shows the other view with the in animation.
 * Scrolling starts on attach and stops on detach, and the thread and handler both reach the view
 * through weak references, so neither holds it alive.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import org.velreren.basecard.common.utils.CardLogUtils;

import java.lang.ref.WeakReference;

public class AutoScrollTextView extends LinearLayout {
    private View firstView, secondView;
    private Animation inAnimation, outAnimation;
    private static long SCROLL_INTERVAL = 3500;
    /**
     * When true, the second view is the visible one; updateViews, hideCurrent and showNext all
     * read it this way. The scroll thread flips it just before posting a transition.
     */
    private boolean showingFirst;
    private int currentIndex;
    private int itemCount;
    /**
     * Loop condition of the scroll thread and gate of the handler. Clearing it ends the thread and
     * makes the handler drop queued transitions.
     */
    private boolean scrolling;
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed the
     * view.
     */
    private Handler handler = new ScrollHandler(this);
    private Thread scrollThread;
    private ItemUpdateListener listener;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The item-count check matches startScroll, which starts the thread only for more than one
     * item. scrolling is cleared before the interrupt, so the woken thread sees it false and
     * leaves its loop.
     */
    public void stopScroll() {
        if (this.itemCount > 1) {
            scrolling = false;
            if (scrollThread != null) {
                try {
                    scrollThread.interrupt();
                } catch (Exception e) {
                    CardLogUtils.e("AutoScrollTextView", e);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    /**
     * Shows the view that showingFirst marks as current, refilled for currentIndex without
     * animation. It then removes queued transitions so that an earlier MSG_HIDE or MSG_SHOW cannot
     * animate over this state.
     */
    public void updateViews() {
        if (showingFirst) {
            listener.onItemChanged(currentIndex, secondView);
            firstView.setVisibility(GONE);
            secondView.setVisibility(VISIBLE);
        } else {
            listener.onItemChanged(currentIndex, firstView);
            secondView.setVisibility(GONE);
            firstView.setVisibility(VISIBLE);
        }
        if (handler != null) {
            handler.removeMessages(ScrollHandler.MSG_HIDE);
            handler.removeMessages(ScrollHandler.MSG_SHOW);
        }
    }

    public void startScroll() {
        // Zero items do nothing, and one item is filled once into firstView with no thread. The
        // scrolling check stops a second call from restarting a rotation that is already running.
        if (itemCount > 0 && !scrolling) {
            if (itemCount == 1) {
                listener.onItemChanged(0, firstView);
            } else {
                if (handler != null) {
                    handler.removeMessages(ScrollHandler.MSG_HIDE);
                    handler.removeMessages(ScrollHandler.MSG_SHOW);
                }
                scrolling = true;
                updateViews();
                // A thread that has not ended is reused. If it was interrupted but sees scrolling
                // true again, it keeps looping, so starting another thread would double the
                // rotation rate.
                if (this.scrollThread == null
                        || this.scrollThread.getState() == Thread.State.TERMINATED) {
                    this.scrollThread = new Thread(new ScrollRunnable(this), "AutoScrollTextView");
                    this.scrollThread.start();
                }
            }
        }
    }

    private static class ScrollRunnable implements Runnable {
        private WeakReference<AutoScrollTextView> viewRef;

        public ScrollRunnable(AutoScrollTextView item) {
            viewRef = new WeakReference<>(item);
        }

        @Override
        public void run() {
            AutoScrollTextView item = null;
            if (viewRef != null) {
                item = viewRef.get();
            }
            if (item != null) {
                while (item.scrolling) {
                    try {
                        Thread.sleep(SCROLL_INTERVAL);
                        item.showingFirst = !item.showingFirst;
                        // MSG_HIDE is queued before MSG_SHOW, so the handler hides the old view
                        // before filling and showing the new one.
                        item.handler.sendEmptyMessage(ScrollHandler.MSG_HIDE);
                        item.handler.sendEmptyMessage(ScrollHandler.MSG_SHOW);
                    } catch (InterruptedException e) {
                        CardLogUtils.e("AutoScrollTextView", e);
                        // The interrupt flag is set again only when scrolling is false, and the
                        // loop then ends; if scrolling is true again, the thread keeps sleeping.
                        if (!item.scrolling) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
    }

    static class ScrollHandler extends Handler {
        static final int MSG_HIDE = 0;
        static final int MSG_SHOW = 1;
        WeakReference<AutoScrollTextView> viewRef;

        public ScrollHandler(AutoScrollTextView item) {
            viewRef = new WeakReference<>(item);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoScrollTextView item = viewRef.get();
            if (item != null) {
                if (item.scrolling) {
                    switch (msg.what) {
                        case MSG_HIDE:
                            hideCurrent(item);
                            break;
                        case MSG_SHOW:
                            showNext(item);
                            break;
                        default:
                            break;

                    }
                } else {
                    // Once scrolling is off, any transitions still queued are discarded.
                    this.removeMessages(MSG_HIDE);
                    this.removeMessages(MSG_SHOW);
                }
            }
        }

        void hideCurrent(AutoScrollTextView item) {
            if (item.showingFirst) {
                item.firstView.startAnimation(item.outAnimation);
                item.firstView.setVisibility(GONE);
            } else {
                item.secondView.startAnimation(item.outAnimation);
                item.secondView.setVisibility(GONE);
            }
        }

        void showNext(AutoScrollTextView item) {
            // Advances with wrap-around: with 3 items the index runs 0, 1, 2, 0. An index already
            // at or past itemCount restarts at 0.
            if (item.currentIndex < item.itemCount) {
                item.currentIndex++;
                if (item.currentIndex == item.itemCount) {
                    item.currentIndex = 0;
                }
            } else {
                item.currentIndex = 0;
            }
            // The incoming view is filled through the listener before it becomes visible and
            // animates in, so it never appears with its previous item.
            if (item.showingFirst) {
                item.listener.onItemChanged(item.currentIndex, item.secondView);
                item.secondView.setVisibility(VISIBLE);
                item.secondView.startAnimation(item.inAnimation);
            } else {
                item.listener.onItemChanged(item.currentIndex, item.firstView);
                item.firstView.setVisibility(VISIBLE);
                item.firstView.startAnimation(item.inAnimation);
            }
        }
    }

    /**
     * Called with the item index and the child view to fill, before that view is made visible.
     */
    public interface ItemUpdateListener {
        void onItemChanged(int index, View item);
    }
}
