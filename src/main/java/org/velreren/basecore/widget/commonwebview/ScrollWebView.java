/*
 * Lets a WebView be pulled past its top edge, with the extra pull damped into a downward
 * translation and a header TextView revealed above. onTouchEvent tracks the finger and decides on
 * each event whether to consume a move itself or pass it to WebView. overScrollBy and onTouchEvent
 * both feed updatePullOffset, which shares the pullOffset, headShown and touchReleased state with
 * them. On release the view animates back to zero translation.
 */
package org.velreren.basecore.widget.commonwebview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 使WebView可以在顶部继续向下拉动，并显示头部文字
 */
public class ScrollWebView extends WebView {
    /**
     * The pull distance is divided by this to get the translation; with pullOffset -70, -70 / 3.5
     * + 0.5 = -19.5, the int cast gives -19, and abs gives 19 px.
     */
    private final double dampingFactor = 3.5;
    private TextView headView;
    private int startY;
    private boolean scrollEnabled = true;
    /**
     * Grows more negative as the user pulls down; it only drives translation while it is zero or
     * below.
     */
    private int pullOffset = 0;//记录向下滚动的偏移量
    private boolean headShown = false;//是否显示下拉头部文字等内容
    private ValueAnimator scrollAnimator;
    private boolean touchReleased = false;
    /**
     * One-shot request, set when the header hides during a move, for the next overScrollBy to
     * scroll back by scrollY.
     */
    private boolean flipOverScroll = false;
    /**
     * Zero or below means not yet measured, so the height is computed again on its next use.
     */
    private int cachedHeadTextHeight = 0;
    private boolean moveHeadView = true;
    public boolean touchMoved = false;


    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滑动到顶部时候需要显示的文字等view
     */
    public void setHeadView(TextView headView) {
        this.headView = headView;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!scrollEnabled) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        // While the finger is down, each scroll delta also updates the pull state; with the header
        // showing, deltaY becomes -scrollY so the content stays pinned at the top.
        if (!touchReleased) {
            updatePullOffset(deltaY);
            if (headShown) {
                deltaY = -1 * scrollY;
            }
        }
        if (flipOverScroll) {
            deltaY = -1 * scrollY;
            // Cleared right after use so the scroll correction applies to a single call only.
            flipOverScroll = false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reset on every event; nothing in this class sets it to true.
        touchMoved = false;
        if (!scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // ACTION_DOWN starts a new gesture: header state, offset and release flag are reset.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            headShown = false;//按下时重置头部状态
            pullOffset = 0;
            touchReleased = false;
            startY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (headShown) {
                //手指松开头部复原
                animateTranslation(Math.abs((int) ((double) pullOffset / dampingFactor + 0.5)), 0);
                if (moveHeadView && headView != null) {
                    headView.setTranslationY(0);
                }
            }
            touchReleased = true;
        }
        // Only moves during an active pull with the header showing are handled here; every other
        // event updates startY and goes to WebView.
        if (touchReleased || ev.getAction() != MotionEvent.ACTION_MOVE || !headShown) {
            startY = (int) ev.getY();
            return super.onTouchEvent(ev);
        }
        //如果显示头部文字等内容,则处理偏移量
        int deltaY = startY - (int) ev.getY();
        startY = (int) ev.getY();
        updatePullOffset(deltaY);
        if (!headShown) {
            flipOverScroll = true;
        }
        // Consuming the move while the header is shown keeps WebView from scrolling its content
        // too.
        return headShown ? true : super.onTouchEvent(ev);
    }

    private void updatePullOffset(int delta) {
        // A delta that would take scrollY below zero means pulling past the top, which shows the
        // header.
        if ((getScrollY() + delta) < 0) {
            //如果滑动前webView内容的滚动Y值小于0
            if (!headShown) {
                //隐藏或首次使用时，显示
                showHeadView();
                DebugLog.log("ScrollWebView", "show head view");
            }
            headShown = true;
        } else if (pullOffset > 0) {
            if (headShown) {
                //隐藏
                hideHeadView();
                DebugLog.log("ScrollWebView", "hide head view");
            }
            headShown = false;
        }
        if (headShown) {
            pullOffset = pullOffset + delta;
            if (pullOffset <= 0) {
                int trans = Math.abs((int) ((double) pullOffset / dampingFactor + 0.5));
                setTranslationY(trans);
                // The header starts moving only once the view's translation exceeds the text
                // height, then moves at half the excess; for example with translation 80 and
                // height 58 it moves 11.
                if (moveHeadView && headView != null && trans >= getHeadTextHeight()) {
                    headView.setTranslationY((trans - getHeadTextHeight()) / 2.0f);
                }
            }
        } else {
            setTranslationY(0);
            if (moveHeadView && headView != null) {
                headView.setTranslationY(0);
            }
        }
    }

    private void showHeadView() {
        if (headView != null) {
            headView.setVisibility(VISIBLE);
        }
    }

    private void hideHeadView() {
        if (headView != null) {
            headView.setVisibility(GONE);
        }
    }

    /**
     * 获取文字所占的高度
     */
    private int getHeadTextHeight() {
        // Reached only when headView is non-null, because the caller checks it first.
        if (cachedHeadTextHeight <= 0) {
            Paint p = new Paint();
            p.setTextSize(headView.getTextSize());
            p.setTypeface(headView.getTypeface());
            Paint.FontMetricsInt f = p.getFontMetricsInt();
            // Ascent is negative, so descent - ascent is the full line height; with padding 10,
            // ascent -30 and descent 8 the result is 20 + 38 = 58.
            cachedHeadTextHeight = 2 * headView.getPaddingTop() + f.descent - f.ascent;
        }
        return cachedHeadTextHeight;
    }

    /**
     * 实现控件的平移动画
     */
    private void animateTranslation(int from, int to) {
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            // The listener is added once, when the animator is created, and reused afterwards.
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int t = (Integer) animation.getAnimatedValue();
                    setTranslationY(t);
                }
            });
        }

        // Each call retargets the shared animator, so it runs from the given value to the target
        // over 200 ms, slowing down at the end.
        scrollAnimator.setIntValues(from, to);
        scrollAnimator.setDuration(200L);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.start();
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        boolean pvtBrwsr = false;
        try {
            pvtBrwsr = super.isPrivateBrowsingEnabled();
        } catch (NullPointerException ex) {
            DebugLog.e("ScrollWebView", "isPrivateBrowsingEnabled null ptr");
        }
        return pvtBrwsr;
    }
}
