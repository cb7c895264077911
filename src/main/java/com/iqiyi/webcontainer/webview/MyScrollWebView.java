/*
 * A WebView that adds a pull-down effect at the top of the page. When a drag moves past the top,
 * the whole view is translated down by a damped share of the finger movement and an optional
 * header TextView is shown. On release the view animates back to zero and the push callback fires.
 * onTouchEvent and overScrollBy both feed deltas into scrollHead, which owns headShown and
 * scrollOffset, while gestureEnded and pendingScroll coordinate the two paths within one gesture.
 * With side-scroll fitting enabled, it asks the parent not to intercept touches and lets it
 * intercept again when horizontal scrolling clamps.
 */
package com.iqiyi.webcontainer.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import passport.util.ExceptionLogger;
import logging.Logger2;

public class MyScrollWebView extends WebView {

    /**
     * Y of the previous touch event, used to compute the per-event delta.
     */
    private int lastTouchY;

    private ValueAnimator bounceAnimator;

    /**
     * Sum of deltas since the header appeared; it is negative while pulled down.
     */
    private int scrollOffset = 0;
    /**
     * Cached header height; 0 means not yet measured.
     */
    private int headHeight = 0;
    /**
     * Damping divisor: a 350 px pull moves the view by about 100 px.
     */
    private final double scrollFactor = 3.5;
    private TextView headView;
    private PushCallback pushCallback;
    private boolean scrollEnabled = true;

    private boolean headShown = false;
    /**
     * Set on up or cancel so that later overScrollBy calls stop moving the header until the next
     * down event.
     */
    private boolean gestureEnded = false;
    /**
     * Set when the header hides mid-drag so that the next overScrollBy snaps the content scroll
     * back once.
     */
    private boolean pendingScroll = false;
    private boolean headFollows = true;

    /**
     * Cleared by every touch event.
     */
    private boolean mayBeRedirect = false;

    private boolean fitSideScroll = false;

    public MyScrollWebView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public MyScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public MyScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }


    /**
     * Reuses one animator; each call retargets it to the new from/to values and restarts a 200 ms
     * decelerating animation of translationY.
     */
    private void animateBack(int from, int to) {
        if (bounceAnimator == null) {
            bounceAnimator = new ValueAnimator();
            // The listener is added once, when the animator is created, and reused afterwards.
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = Integer.valueOf(animation.getAnimatedValue().toString());
                    setTranslationY(value);
                }
            });
        }
        bounceAnimator.setIntValues(from, to);
        bounceAnimator.setDuration(200);
        bounceAnimator.setInterpolator(new DecelerateInterpolator());
        bounceAnimator.start();
    }

    /**
     * Measured once from the header's text size, typeface and top padding. For example, ascent
     * -30, descent 8 and padding 10 give 58. headView must be non-null on the first call.
     */
    private int getHeadHeight() {
        if (headHeight <= 0) {
            Paint p = new Paint();
            p.setTextSize(headView.getTextSize());
            p.setTypeface(headView.getTypeface());
            Paint.FontMetricsInt fme = p.getFontMetricsInt();
            headHeight = fme.descent - fme.ascent + headView.getPaddingTop() * 2;
        }
        return headHeight;
    }

    private void hideHeadView() {
        if (headView != null) headView.setVisibility(View.GONE);
    }

    /**
     * A positive dy means the finger moved up. A move that would take scrollY below 0 shows the
     * header, and once scrollOffset is positive again the header hides.
     */
    private void scrollHead(int dy) {
        if (getScrollY() + dy < 0) { //顶下拉
            if (!headShown) {
                showHeadView();
                Logger2.logVerbose("ScrollWebView", "show head view");
            }
            headShown = true;
        } else {
            if (scrollOffset > 0) { //ROLL到顶以下，需要隐藏headview
                if (headShown) {
                    hideHeadView();
                    Logger2.logVerbose("ScrollWebView", "hide head view");
                }
                headShown = false;
            }
        }
        if (headShown) { //需要跟随手指做相应位移
            // Example: scrollOffset -70 gives -70/3.5 + 0.5 = -19.5, which is truncated to -19, so
            // the view is translated by 19 px.
            scrollOffset += dy;
            if (scrollOffset <= 0) { //边界情况
                int translateOffset = Math.abs((int) (scrollOffset / scrollFactor + 0.5));
                setTranslationY(translateOffset);
                if (headFollows && headView != null && translateOffset >= getHeadHeight()) {
                    // The header moves by half the pull beyond its own height; a translation of 78
                    // with a height of 58 moves it 10 px.
                    headView.setTranslationY((translateOffset - getHeadHeight()) / 2.0F);
                }
            }
        } else {
            setTranslationY(0);
            if (headFollows && headView != null) {
                headView.setTranslationY(0);
            }
        }
    }

    private void showHeadView() {
        if (headView != null) headView.setVisibility(View.VISIBLE);
    }

    public boolean isMayBeRedirect() {
        return mayBeRedirect;
    }

    public boolean isScrollToTop() {
        return getScrollY() == 0;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // A horizontal clamp means the page cannot scroll further sideways, so the parent is
        // allowed to intercept the swipe again.
        if(clampedX){
            ViewParent touchParent = findTouchParent(this);
            if(touchParent != null) {
                touchParent.requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        setMayBeRedirect(false);
        if (!scrollEnabled) return super.onTouchEvent(ev);
        // A down event resets all gesture state for the new drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            headShown = false;
            scrollOffset = 0;
            gestureEnded = false;
            lastTouchY = (int) ev.getY();
        }
        if (!gestureEnded && ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(headShown) {
                // Dragging down gives a negative dy, which pulls the view further down.
                int dy = lastTouchY - (int) ev.getY();
                lastTouchY = (int) ev.getY();
                scrollHead(dy);
                // The event is consumed while the header is shown so the page does not scroll
                // underneath. If the header just hid, the content is reset on the next
                // overScrollBy.
                if (headShown) return true;
                pendingScroll = true;
            }else if (fitSideScroll && scrollOffset == 0){
                ViewParent touchParent = findTouchParent(this);
                if (touchParent != null) {
                    touchParent.requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(ev);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) { //回滚
            if (headShown) {
                // Starts from the same damped offset scrollHead last applied, so the animation
                // begins where the view currently sits.
                int translateOffset = Math.abs((int) (scrollOffset / scrollFactor + 0.5));
                animateBack(translateOffset, 0);
                if(headFollows && null != headView){
                    headView.setTranslationY(0);
                }
                if (pushCallback != null) pushCallback.callback();
            }
            gestureEnded = true;
        }
        // Updated for every event so the next move measures only its own delta.
        lastTouchY = (int) ev.getY();
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean result = false;
        // Header handling is skipped when side-scroll fitting is on and the page is scrolled
        // horizontally.
        if (scrollEnabled && (!fitSideScroll || (scrollX <= 0))) {
            if (!gestureEnded) {
                scrollHead(deltaY);
                if (headShown) {
                    // Setting deltaY to -scrollY makes the superclass bring the content scroll
                    // back to 0 while the view is being pulled.
                    deltaY = -1 * scrollY;   //需要内容滚动
                }
            }
            if (pendingScroll) { //头部刚收起，需要重新滚动内容
                deltaY = -1 * scrollY;   //需要内容滚动
                pendingScroll = false;
            }
            result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }else {
            result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return result;
    }

    public void setFitSideScrollEnable(boolean enable){
        fitSideScroll = enable;
    }

    public void setHeadView(TextView v) {
        headView = v;
    }

    public void setMayBeRedirect(boolean mayBeRedirect) {
        this.mayBeRedirect = mayBeRedirect;
    }

    @Override
    public void setOverScrollMode(int mode) {
        // The constructors call this; a Throwable from the platform call is logged instead of
        // failing construction.
        try{
            super.setOverScrollMode(mode);
        }catch (Throwable e){
            ExceptionLogger.log(e);
        }
    }

    public void setPushCallback(PushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    public interface PushCallback {
        public void callback();
    }

    /**
     * Returns null when the view has no parent; in every other case the direct parent is returned.
     */
    private ViewParent findTouchParent(View view) {
        ViewParent touchParent = view.getParent();
        if (touchParent == null) {
            return null;
        } else if (touchParent instanceof ViewPager ||
                touchParent instanceof AbsListView ||
                touchParent instanceof ScrollView ||
                touchParent instanceof HorizontalScrollView) {
            return touchParent;
        } else {
            if (touchParent instanceof View) {
                findTouchParent((View) touchParent);
            }
            return touchParent;
        }
    }
}
