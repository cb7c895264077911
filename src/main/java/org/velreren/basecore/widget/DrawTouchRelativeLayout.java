/*
 * Adds finger-path drawing and an optional long-press gesture with a Lottie animation to a
 * RelativeLayout. The two features share one OnTouchListener slot: setTouchEnabled,
 * setLongTouchEnabled(false) and setOnLongClickListener(null) install the LongPressTouchHelper,
 * and setOnLongClickListener with a listener replaces it with its own listener. On ACTION_DOWN
 * that listener posts showAnimationRunnable at the system long-press timeout and longPressRunnable
 * 1500 ms after that. UP or CANCEL removes both, and UP then chooses between a click, a consumed
 * press or nothing, based on how long the finger stayed down.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import app.screen.DensityUtil;

public class DrawTouchRelativeLayout extends RelativeLayout {
    /**
     * Draws the finger path in dispatchDraw and acts as the OnTouchListener whenever the
     * long-press listener is not installed.
     */
    LongPressTouchHelper touchHelper;
    private boolean animating = false;
    /**
     * Runs once the press has lasted the long-press timeout; it shows the Lottie view centred on
     * the press point and plays it.
     */
    private Runnable showAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (lottieView == null) {
                return;
            }
            // A 140 dp square; at density 3 that is 420 px, so a touch at (500, 800) gives left
            // 290 and top 590.
            int width = DensityUtil.dpToPx(getContext(), 140.0F);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, width);
            lp.leftMargin = (int) (touchX - width / 2);
            lp.topMargin = (int) (touchY - width / 2);
            lottieView.setLayoutParams(lp);
            // The view is added only once, and layout is called right away so it has bounds before
            // the next layout pass.
            if (lottieView.getParent() != DrawTouchRelativeLayout.this) {
                DrawTouchRelativeLayout.this.addView(lottieView);
                lottieView.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + width, lp.topMargin + width);
            }

            // Listeners from earlier shows are dropped first, so only one stays on the view.
            lottieView.removeAllAnimatorListeners();
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Rewinding and hiding here lets the next show start from the first frame.
                    lottieView.setProgress(0);
                    lottieView.setVisibility(GONE);
                    animating = false;
                }


                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel comes from UP or CANCEL on a long press; the view is rewound but not
                    // hidden here, because the touch code removes it from the layout.
                    lottieView.setProgress(0);
                    if (animationCallback != null) {
                        animationCallback.onCancelAni();
                    }
                }
            });
            lottieView.setVisibility(VISIBLE);
            lottieView.playAnimation();
            animating = true;
            if (animationCallback != null) {
                animationCallback.onStartAni();
            }
        }
    };
    private LottieAnimationView lottieView;
    private Runnable longPressRunnable;
    /**
     * Set on each ACTION_DOWN and cleared to 0 by setOnLongClickListener(null); UP measures the
     * press length from it.
     */
    private long pressTime;
    private View.OnLongClickListener longClickListener;
    /**
     * Press point in this view's coordinates, used to centre the animation.
     */
    private float touchX;
    private float touchY;
    private TouchAnimationCallback animationCallback;
    /**
     * When true, an UP that comes after the animation started but before the long click fired is
     * swallowed instead of becoming a click.
     */
    private boolean longPressConsumed;

    public DrawTouchRelativeLayout(Context context) {
        super(context);
        // Each constructor creates the helper, because dispatchDraw uses it without a null check.
        touchHelper = new LongPressTouchHelper(this);
    }

    public DrawTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHelper = new LongPressTouchHelper(this);
    }

    public DrawTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchHelper = new LongPressTouchHelper(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the path lies on top of them.
        touchHelper.drawPath(canvas);
    }

    /**
     * 设置是否可触摸
     *
     * @param enable
     */
    public void setTouchEnabled(boolean enable) {
        // Passing false also removes every touch listener, including the long-press listener.
        touchHelper.setEnabled(enable);
        setOnTouchListener(enable ? touchHelper : null);
    }

    /**
     * 设置长按事件是否被消耗
     *
     * @param consume
     */
    public void setLongPressConsumed(boolean consume) {
        this.longPressConsumed = consume;
    }

    /**
     * Turns the long-press handling off (false): pending long-press animation and callback are
     * dropped and the long-click listener is forgotten until setOnLongClickListener sets one again.
     */
    public void setLongTouchEnabled(boolean enable) {
        if (!enable) {
            removeCallbacks(showAnimationRunnable);
            if (longPressRunnable != null) {
                removeCallbacks(longPressRunnable);
            }
            longClickListener = null;
            animating = false;
            // This swaps out the long-press listener, so presses go to the path helper again.
            setOnTouchListener(touchHelper);
        }
    }

    /** The listener told about the finger's track while touch drawing is on (null: none). */
    public void setTouchTrackListener(LongPressTouchHelper.MoveListener listener) {
        touchHelper.setMoveListener(listener);
    }

    public void setAnimationCallback(TouchAnimationCallback callback) {
        this.animationCallback = callback;
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        if (l == null) {
            // A null listener restores the path helper and does not build the long-press
            // machinery.
            pressTime = 0;
            setOnTouchListener(touchHelper);
            return;
        }

        this.longClickListener = l;

        // Loads asynchronously. Until the result arrives, lottieView stays null and the runnables
        // skip the animation.
        LottieCompositionFactory.fromAsset(getContext(), "ad_long_press.json").addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                // Each call to this method makes a new view, which replaces the one held before.
                lottieView = new LottieAnimationView(getContext());
                lottieView.setComposition(result);
            }
        });

        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // The composition may not have loaded yet, in which case lottieView is still null.
                if (lottieView != null) {
                    lottieView.setVisibility(GONE);
                    removeView(lottieView);
                }

                // Asks the path helper to reset after 100 ms, once the long click has fired.
                touchHelper.resetDelayed(100L);

                if (longClickListener != null) {
                    longClickListener.onLongClick(DrawTouchRelativeLayout.this);
                }
            }
        };

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    postDelayed(showAnimationRunnable, ViewConfiguration.getLongPressTimeout());
                    // If the timeout were 500 ms, the animation would start at 500 ms and the long
                    // click would fire at 2000 ms.
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() + 1500);
                    pressTime = System.currentTimeMillis();
                    touchX = event.getX();
                    touchY = event.getY();
                    // Returning true claims the gesture, so the UP and CANCEL events for it reach
                    // this listener.
                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL undoes everything that DOWN scheduled and removes the animation,
                    // without a click.
                    animating = false;
                    removeCallbacks(showAnimationRunnable);
                    removeCallbacks(longPressRunnable);
                    if (lottieView != null) {
                        lottieView.cancelAnimation();
                        removeView(lottieView);
                    }
                    return false;

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    animating = false;

                    removeCallbacks(showAnimationRunnable);
                    removeCallbacks(longPressRunnable);

                    long duration = System.currentTimeMillis() - pressTime;
                    // Shorter than the long-click delay means the long click has not fired,
                    // because its runnable was just removed.
                    if (duration < ViewConfiguration.getLongPressTimeout() + 1500) {
                        // click
                        if (duration > ViewConfiguration.getLongPressTimeout() && lottieView != null) {
                            lottieView.cancelAnimation();
                            removeView(lottieView);
                            // Past the timeout the animation was showing, so the press may be
                            // swallowed instead of clicking.
                            if (longPressConsumed) {
                                return true;
                            }
                        }
                        return performClick();

                    } else if (pressTime != 0) {
                        // The long click already fired, so the UP is only consumed.
                        return true;
                    }
                    // Reached only when no DOWN has set pressTime.
                    return performClick();
                }
                // Only DOWN, UP and CANCEL are handled. MOVE returns false and leaves the posted
                // runnables pending.
                return false;
            }
        });
    }

    /**
     * onStartAni fires when the press animation starts, and onCancelAni fires when a press ends it
     * early.
     */
    public interface TouchAnimationCallback {
        void onStartAni();

        void onCancelAni();
    }
}
