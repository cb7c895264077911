/*
 * Extends the system WebView with a pull-down gesture. When the user drags past the top of the
 * content, the whole view is translated down by the finger distance divided by dragRatio, and a
 * head text view and an optional Lottie refresh indicator follow it. On release the view springs
 * back and a refresh callback may fire. overScrollBy detects the first pull through
 * handleOverscroll; after that, onTouchEvent feeds move deltas to it directly and consumes them.
 * Both share overscrollOffset, headViewShown, touchEnded and skipNextOverscroll, which ACTION_DOWN
 * resets. In the Immersive style the indicator stays on screen until endRefreshLoading is called.
 */
package com.iqiyi.webview.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import logging.Logger2;

import com.iqiyi.webview.webcore.SystemWebView;
import com.iqiyi.webview.widget.ILottieAnimationView;

import app.cupid.DisplayScaler;

import passport.util.ExceptionLogger;

/**
 * 支持下拉回弹平移、下拉刷新的 WebView
 */
public class ScrollWebView extends SystemWebView {

    public static enum RefreshStyle {
        Default, Immersive,
    }

    public interface PushCallback {
        void callback();
    }

    public interface OnOverscrollTranslateListener {
        void onOverscrollTranslate(int translation);
    }

    /**
     * Y of the previous touch event; onTouchEvent updates it on every event, so each move delta
     * covers only one event.
     */
    private int lastTouchY;

    /**
     * 下拉过程中累计的偏移量（向下拉时为负数）
     */
    private int overscrollOffset = 0;

    /**
     * 头部文字的高度
     */
    private int headTextHeight = 0;
    /**
     * 刷新指示器的高度，用于沉浸式刷新时的位置偏移和刷新逻辑控制
     */
    private int refreshHeadHeight = 0;
    /**
     * 达到该距离即可触发刷新（松手刷新）
     */
    private int dragRefreshDistance = 0;
    /**
     * 刷新指示器顶部与 WebView 内容顶部的目标假距离
     */
    private int refreshIndicatorTopOffset = 0;

    /**
     * 因为实际手指移动的像素和滑动的像素，存在比例，为了使得感觉更滑顺
     * 滚动条的移动需要手指的距离比真实滚动的距离大
     */
    private final double dragRatio = 3.5;

    private TextView headView;
    private ILottieAnimationView refreshHeadLoading;
    private ValueAnimator overscrollAnimator;
    private ValueAnimator refreshAnimator;
    private OnOverscrollTranslateListener overscrollListener;

    /**
     * When false the pull gesture is bypassed entirely; updateRefreshStyle overwrites any value
     * given through setScrollEnable.
     */
    private boolean scrollEnabled = true;
    private boolean headViewShown = false;
    /**
     * Set on ACTION_UP or ACTION_CANCEL and cleared on ACTION_DOWN; while set, neither
     * onTouchEvent nor overScrollBy feeds handleOverscroll, so scrolling after release cannot
     * restart the pull.
     */
    private boolean touchEnded = false;
    /**
     * Set when a move in onTouchEvent ends the pull; the next overScrollBy then forces deltaY to
     * -scrollY so the content lands exactly at its top instead of jumping by that move's delta.
     */
    private boolean skipNextOverscroll = false;
    private boolean translateHeadView = true;
    /**
     * True from triggerRefreshAnimation until endRefreshLoading; while true, hideRefreshLoading
     * does nothing, so the indicator stays visible.
     */
    private boolean refreshLoading;
    private boolean mayBeRedirect = false;
    private boolean fitSideScrollEnabled = false;
    private boolean emptyLayout = false;
    private boolean touched = false;
    public boolean mShowOrigin = true;
    public boolean mSupportRefresh = false;
    private boolean disablePullBehavior = false;
    private boolean fixScrollParent = false;
    /**
     * While true, setBackgroundColor and setBackground calls are ignored.
     */
    private boolean backgroundLocked = false;

    private RefreshStyle refreshStyle = RefreshStyle.Default;

    private PushCallback pushCallback;

    public ScrollWebView(Context context) {
        super(context);
        init2(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init2(context);
    }

    private void init2(Context context) {
        // Goes through the overridable setOverScrollMode, so a subclass returning false from
        // enableOverScrollMode keeps the default mode; the refresh threshold defaults to 64dp of
        // finger travel.
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        dragRefreshDistance = DisplayScaler.dpToPx(context, 64f);
    }

    private void notifyOverscrollTranslate(int translation) {
        if (overscrollListener != null) {
            overscrollListener.onOverscrollTranslate(translation);
        }
    }

    /**
     * 主要是showHead、hideHead、refreshIndicator的显隐逻辑
     */
    private void handleOverscroll(int deltaY) {
        // The head view counts as shown once this move would take the scroll position above the
        // content's top; it is hidden again only after the accumulated offset turns positive, i.e.
        // the pull has been pushed back past its start.
        if (getScrollY() + deltaY < 0) {
            if (!headViewShown) {
                showHeadView();
                Logger2.verbose("ScrollWebView", "show head view");
            }
            headViewShown = true;
        } else if (overscrollOffset > 0) {
            if (headViewShown) {
                hideHeadView();
                hideRefreshLoading();
                Logger2.verbose("ScrollWebView", "hide head view");
            }
            headViewShown = false;
        }

        if (headViewShown) {
            // deltaY is positive when the finger moves up, so a downward pull drives
            // overscrollOffset negative; for example, a 70px pull gives -70.
            overscrollOffset = overscrollOffset + deltaY;
            if (overscrollOffset <= 0) {
                // Rounds by adding 0.5 and then truncating toward zero: -70 / 3.5 + 0.5 = -19.5
                // becomes -19, so the view moves down 19px.
                int translate = Math.abs((int) (overscrollOffset / dragRatio + 0.5));
                setTranslationY(translate);
                notifyOverscrollTranslate(translate);
                // Once the translation exceeds the text height, the head text moves down by half
                // the extra gap so it stays centered in the exposed strip; with text height 40 and
                // translate 60 it moves 10.
                if (translateHeadView && headView != null && translate >= getHeadTextHeight()) {
                    //统一高度，居中文字
                    headView.setTranslationY((translate - getHeadTextHeight()) / 2f);
                }
                updateRefreshIndicator(translate);
            }
            return;
        }

        // Reached when no pull is active, including when the pull has been pushed back past its
        // start; the view, the listener and the indicator return to the unpulled state.
        setTranslationY(0);
        notifyOverscrollTranslate(0);
        if (translateHeadView && headView != null) {
            headView.setTranslationY(0);
        }
        hideRefreshLoading();
    }

    /**
     * 设置滚动enable状态
     *
     * @param enable 是否可滚动
     */
    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    public void setOnOverscrollTranslateListener(OnOverscrollTranslateListener listener) {
        overscrollListener = listener;
    }

    public void setFitSideScrollEnable(boolean enable) {
        fitSideScrollEnabled = enable;
    }

    public void setMayBeRedirect(boolean mayBeRedirect) {
        this.mayBeRedirect = mayBeRedirect;
    }

    public boolean isMayBeRedirect() {
        return mayBeRedirect;
    }

    public boolean isScrollToTop() {
        return (getScrollY() == 0);
    }

    /**
     * 水平方向滚动到边界时，允许父容器拦截触摸事件
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (clampedX) {
            // Releases the request made in the ACTION_MOVE branch of onTouchEvent, so an ancestor
            // can take the swipe once the content hits a horizontal edge.
            ViewParent parent = resolveScrollParent(this);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch marks the view as touched and clears mayBeRedirect, even when scrolling is
        // disabled.
        touched = true;
        setMayBeRedirect(false);
        if (!scrollEnabled) {
            return super.onTouchEvent(ev);
        }

        // A new gesture resets all pull state, so leftovers from an earlier gesture do not carry
        // over.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            headViewShown = false;
            overscrollOffset = 0;
            touchEnded = false;
            lastTouchY = (int) ev.getY();
        }

        if (!touchEnded && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A pull is already in progress: the move is handled here instead of by WebView
            // scrolling, and it is consumed while the head is still shown.
            if (headViewShown) {
                int deltaY = lastTouchY - (int) ev.getY();
                lastTouchY = (int) ev.getY();
                handleOverscroll(deltaY);
                if (headViewShown) {
                    return true;
                }

                // The pull just ended; falling through lets the WebView scroll, and overScrollBy
                // snaps scrollY to 0 first.
                skipNextOverscroll = true;
            } else {
                // With side-scroll fitting on and no pull in progress, ancestors are asked not to
                // intercept so the WebView receives horizontal moves. Only an empty layout with
                // fixScrollParent set skips this request.
                if (fitSideScrollEnabled && overscrollOffset == 0) {
                    if (!emptyLayout || !(fixScrollParent)) {
                        ViewParent parent = resolveScrollParent(this);
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return super.onTouchEvent(ev);
                }
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (headViewShown) {
                // Springs the translation back from the last value applied in handleOverscroll to
                // 0 over 200ms.
                animateOverscrollTo(Math.abs((int) (overscrollOffset / dragRatio + 0.5)), 0);
                if (translateHeadView && headView != null) {
                    headView.setTranslationY(0f);
                }

                // The threshold compares raw finger distance, not the view's translation: with the
                // 64dp default, the finger travels 64dp while the view moves only about 18dp.
                boolean triggerRefresh = pushCallback != null && Math.abs(overscrollOffset) >= dragRefreshDistance;
                // When an immersive refresh is already running, this release neither starts a new
                // animation nor fires the callback.
                boolean shouldHeadRefresh = refreshStyle == RefreshStyle.Immersive && refreshLoading; //沉浸式刷新 的刷新状态判断
                Logger2.verbose("ScrollWebView", "triggerRefresh = " + triggerRefresh + "; callback = " + (pushCallback != null) + " immersive = " + shouldHeadRefresh);
                if (!shouldHeadRefresh) {
                    if (refreshStyle == RefreshStyle.Immersive && triggerRefresh) {
                        triggerRefreshAnimation();
                    } else {
                        hideRefreshLoading();
                    }
                }
                // shouldHeadRefresh was computed before triggerRefreshAnimation set
                // refreshLoading, so the gesture that starts an immersive refresh still fires the
                // callback.
                if (triggerRefresh && !shouldHeadRefresh) {
                    pushCallback.callback();
                }
            }
            touchEnded = true;
        }

        lastTouchY = (int) ev.getY();
        return super.onTouchEvent(ev);
    }

    /**
     * Each scroll step passes through here before it is applied; a pull that begins from ordinary
     * content scrolling is first detected here.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (disablePullBehavior) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        // With side-scroll fitting on and the content scrolled horizontally, vertical pulls are
        // not tracked.
        if (!scrollEnabled || (fitSideScrollEnabled && scrollX > 0)) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        // While the finger is down, each delta goes through handleOverscroll; during a pull,
        // deltaY becomes -scrollY, so scrollY ends at 0 and the content stays pinned at its top
        // while the view itself is translated.
        if (!touchEnded) {
            handleOverscroll(deltaY);
            if (headViewShown) {
                deltaY = -scrollY;
            }
        }

        if (skipNextOverscroll) {
            deltaY = -scrollY;
            skipNextOverscroll = false;
        }

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false lets ancestors that ask this question take horizontal swipes over an
        // empty page in the Immersive style or with fixScrollParent set.
        if (emptyLayout) {
            if (refreshStyle == RefreshStyle.Immersive) {
                return false;
            }
            if (fixScrollParent) {
                //空页面，禁用 webView 的水平滚动
                return false;
            }
        }
        return super.canScrollHorizontally(direction);
    }

    /**
     * 以动画方式改变 WebView 的平移
     */
    private void animateOverscrollTo(int from, int to) {
        // One animator is created lazily and reused for every release.
        if (overscrollAnimator == null) {
            overscrollAnimator = new ValueAnimator();
        }
        // Any previous update listener is removed before the new one is added to the reused
        // animator.
        overscrollAnimator.removeAllUpdateListeners();
        overscrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setTranslationY(value);
                notifyOverscrollTranslate(value);
            }
        });
        // Integer values match the Integer cast in the listener, which also reports each frame to
        // the OnOverscrollTranslateListener.
        overscrollAnimator.setIntValues(from, to);
        overscrollAnimator.setDuration(200L);
        overscrollAnimator.setInterpolator(new DecelerateInterpolator());
        overscrollAnimator.start();
    }

    private int getHeadTextHeight() {
        // Computed once as the font's descent minus ascent plus twice the top padding, then
        // cached. For example, ascent -30, descent 8 and padding 6 give 50. Callers only reach
        // this with headView non-null.
        if (headTextHeight <= 0) {
            Paint paint = new Paint();
            paint.setTextSize(headView.getTextSize());
            paint.setTypeface(headView.getTypeface());
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            headTextHeight = metrics.descent - metrics.ascent + headView
                    .getPaddingTop() * 2;
        }
        return headTextHeight;
    }

    private int getRefreshHeight() {
        // Caches the indicator's laid-out height. Before layout, getHeight is 0, so a 60dp
        // fallback is returned without caching and measuring is retried on the next call. The
        // indicator and top-offset setters reset the cache.
        if (refreshHeadHeight <= 0) {
            if (refreshHeadLoading != null) {
                int measuredHeight = refreshHeadLoading.getHeight();
                if (measuredHeight > 0) {
                    refreshHeadHeight = measuredHeight;
                }
            }
        }
        return refreshHeadHeight > 0 ? refreshHeadHeight : DisplayScaler.dpToPx(getContext(), 60f);
    }

    private void showHeadView() {
        // Head text appears only when mShowOrigin is set; hideHeadView hides it either way.
        if (headView != null && mShowOrigin) {
            headView.setVisibility(View.VISIBLE);
        }
    }

    private void hideHeadView() {
        if (headView != null) {
            headView.setVisibility(View.GONE);
        }
    }

    private void hideRefreshLoading() {
        // Returning early during a refresh stops moves and releases from hiding the indicator;
        // endRefreshLoading calls cancelRefreshAnimation directly instead.
        if (refreshLoading) return;
        cancelRefreshAnimation();
    }

    private void cancelRefreshAnimation() {
        // Acts only on a visible indicator, stopping its Lottie animation and removing it from
        // layout.
        if (refreshHeadLoading != null && refreshHeadLoading.getVisibility() == View.VISIBLE) {
            refreshHeadLoading.cancelAnimation();
            refreshHeadLoading.setVisibility(View.GONE);
        }
    }

    public void setHeadView(TextView headView) {
        this.headView = headView;
    }

    public void setIsEmptyLayout(boolean isEmptyLayout) {
        emptyLayout = isEmptyLayout;
        // Only the Immersive style needs a recomputation, because an empty immersive page disables
        // the pull.
        if (refreshStyle == RefreshStyle.Immersive) {
            updateRefreshStyle();
        }
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setShowOrigin(boolean isShowOrigin) {
        this.mShowOrigin = isShowOrigin;
        updateRefreshStyle();
    }

    public void setSupportRefresh(boolean supportRefresh) {
        this.mSupportRefresh = supportRefresh;
        updateRefreshStyle();
    }

    /**
     * 设置刷新指示器，并重置缓存的高度
     */
    public void setRefreshHeadLoading(ILottieAnimationView headLoading) {
        this.refreshHeadLoading = headLoading;
        refreshHeadHeight = 0;
    }

    /**
     * 刷新指示器顶部距离 WebView 内容顶部的目标偏移
     */
    public void setRefreshIndicatorTopOffset(int offset) {
        // Negative offsets clamp to 0, which selects the slide-in-from-above placement in
        // updateRefreshIndicator.
        this.refreshIndicatorTopOffset = Math.max(0, offset);
        refreshHeadHeight = 0;
    }

    public void setPushCallback(PushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    public void setDragRefreshDistance(int distance) {
        // Values that are zero or negative are ignored, keeping the previous distance.
        if (distance > 0) {
            this.dragRefreshDistance = distance;
        }
    }

    public void endRefreshLoading() {
        // Clears the refreshing flag before hiding, then stops any slide in progress and the
        // looping indicator.
        refreshLoading = false;
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
        cancelRefreshAnimation();
    }

    /**
     * 是正常的逻辑，还是沉浸式刷新控件显示、刷新逻辑
     */
    public void setRefreshStyle(RefreshStyle style) {
        // Null is ignored and leaves the current style.
        if (style != null) {
            refreshStyle = style;
            updateRefreshStyle();
        }
    }

    public void setDisablePullBehavior(boolean disable) {
        disablePullBehavior = disable;
    }

    public void setFixScrollParentEnabled(boolean fixScrollParentEnabled) {
        fixScrollParent = fixScrollParentEnabled;
        Logger2.debug("ScrollWebView", "setFixScrollParentEnabled = " + fixScrollParentEnabled);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Also reached from init2 during construction; enableOverScrollMode can veto the change,
        // and any Throwable from the platform call is reported instead of propagating.
        try {
            if (!enableOverScrollMode()) {
                return;
            }
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            ExceptionLogger.report(e);
        }
    }
    protected boolean enableOverScrollMode() {
        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (backgroundLocked) {
            return;
        }
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackground(Drawable background) {
        if (backgroundLocked) {
            return;
        }
        super.setBackground(background);
    }

    public void clearAndLockBackground() {
        backgroundLocked = true;
        // Calls super directly, which bypasses the lock set just above.
        super.setBackgroundColor(Color.TRANSPARENT);
    }

    public void unlockBackground() {
        backgroundLocked = false;
    }

    private ViewParent resolveScrollParent(View view) {
        // Picks the ancestor that receives requestDisallowInterceptTouchEvent; the walk depends on
        // the style and on fixScrollParent.
        if (fixScrollParent || refreshStyle == RefreshStyle.Immersive) {
            return getImmersiveScrollParent(view);
        }
        return getDefaultScrollParent(view);
    }

    private ViewParent getImmersiveScrollParent(View view) {
        // Walks up through View parents until it finds a ViewPager, list or scroll view. If none
        // is found, it returns the first ancestor that is not a View; each step goes back through
        // resolveScrollParent.
        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ViewPager
                || parent instanceof AbsListView
                || parent instanceof ScrollView
                || parent instanceof HorizontalScrollView) {
            return parent;
        }
        if (parent instanceof View) {
            return resolveScrollParent((View) parent);
        }
        return parent;
    }

    private ViewParent getDefaultScrollParent(View view) {
        // Returns the immediate parent whether or not it is one of the scrolling containers, and
        // null only when the view has no parent.
        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ViewPager
                || parent instanceof AbsListView
                || parent instanceof ScrollView
                || parent instanceof HorizontalScrollView) {
            return parent;
        }
        if (parent instanceof View) {
            resolveScrollParent((View) parent);
        }
        return parent;
    }

    /**
     * 根据展示头部、支持刷新、刷新样式和空页面状态，更新是否处理下拉
     */
    private void updateRefreshStyle() {
        // Pull handling is on when either the head text or refresh is enabled, so both false turn
        // it off; Immersive with an empty layout turns it off regardless.
        boolean basicShow = mShowOrigin || mSupportRefresh;
        scrollEnabled = basicShow;
        if (refreshStyle == RefreshStyle.Immersive && emptyLayout) {
            scrollEnabled = false;
        }
    }

    /**
     * 触发沉浸式刷新动画
     */
    private void triggerRefreshAnimation() {

        // Without refresh support or an indicator nothing happens, and refreshLoading stays false.
        if (!mSupportRefresh || refreshHeadLoading == null) {
            return;
        }
        // The indicator slides from wherever the last pull left it to refreshIndicatorTopOffset,
        // or to 0 when no offset is set.
        int targetY = refreshIndicatorTopOffset > 0 ? refreshIndicatorTopOffset : 0;
        // 设置刷新状态
        refreshLoading = true;
        // 展示刷新动画
        showRefreshIndicator();

        // A previous slide is cancelled so two animators never write the indicator's translation
        // at once.
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
        refreshAnimator = ValueAnimator.ofFloat(refreshHeadLoading.getTranslationY(), targetY);
        refreshAnimator.setDuration(200L);
        refreshAnimator.setInterpolator(new DecelerateInterpolator());
        refreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (refreshHeadLoading != null) {
                    refreshHeadLoading.setTranslationY((Float) animation.getAnimatedValue());
                }
            }
        });
        refreshAnimator.start();
    }

    /**
     * 更新刷新指示器显隐
     */
    private void updateRefreshIndicator(int translate) {
        if (!mSupportRefresh || refreshHeadLoading == null) {
            return;
        }
        // 没有偏移时隐藏刷新指示器
        if (translate <= 0) {
            hideRefreshLoading();
            return;
        }
        // 更新位置
        int headHeight = getRefreshHeight();
        if (refreshIndicatorTopOffset > 0) {
            refreshHeadLoading.setTranslationY(refreshIndicatorTopOffset + translate);
        } else {
            refreshHeadLoading.setTranslationY(translate - headHeight);
        }
        // 显示刷新指示器
        showRefreshIndicator();
    }

    /**
     * 显示刷新指示器
     */
    private void showRefreshIndicator() {
        // Returns early when the indicator is already visible, so repeated moves do not restart
        // its looping animation.
        if (refreshHeadLoading == null || refreshHeadLoading.getVisibility() == View.VISIBLE || !mSupportRefresh) {
            return;
        }
        refreshHeadLoading.setVisibility(View.VISIBLE);
        refreshHeadLoading.setRepeatCount(ValueAnimator.INFINITE);
        refreshHeadLoading.playAnimation();
    }
}
