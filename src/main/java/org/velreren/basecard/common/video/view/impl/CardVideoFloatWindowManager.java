/*
 * Hosts the video container as a portrait overlay that tracks a target rectangle. addVideoView and
 * refreshFloatWindow both go through updateLayout, which sizes the container to the rectangle,
 * translates it to the rectangle's top-left corner and stores it in the inherited windowBounds.
 * windowBounds then decides two things: whether children are drawn at all, and which touch-down
 * events this view takes.
 */
package org.velreren.basecard.common.video.view.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecard.common.utils.CardLogUtils;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;

/**
 * 竖屏下跟随目标视图位置移动和缩放的浮层窗口
 */
public class CardVideoFloatWindowManager extends CardVideoWindowManager {

    private static final String TAG = "CardVideoPlayer-CardVideoFloatWindowManager";
    /**
     * When true, onWindowRectChanged drops position updates; refreshFloatWindow can still be
     * called directly and is not affected.
     */
    private boolean floatLocked;

    private Rect cachedRect = new Rect();

    private Rect lastRect = new Rect();

    public CardVideoFloatWindowManager(@NonNull Context context) {
        super(context);
    }

    public CardVideoFloatWindowManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoFloatWindowManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写该方法进行位置刷新
     *
     * @param videoView 视频播放view
     * @param location  位置信息
     */
    @Override
    public void addVideoView(View videoView, Rect location) {
        // The base call moves videoView into the container first, so the layout and translation
        // set below apply to the container that now holds it.
        super.addVideoView(videoView, location);
        lastRect.setEmpty();
        updateLayout(location);
        CardLogUtils.d(TAG, "addVideoView refresh", floatLocked, " location ", location);
    }

    private void setWindowRect(Rect location) {
        // A null location clears windowBounds and calls invalidate only if it was not already
        // empty, so the next dispatchDraw skips the children and hides the window.
        if (null != location) {
            windowBounds.set(location);
        } else {
            if (!windowBounds.isEmpty()) {
                windowBounds.setEmpty();
                invalidate();
            }
        }
    }

    private void updateLayout(Rect location) {
        if (null != location) {
            View videoView = getVideoContainer();
            // The container's size comes from its layout params and its position from translation.
            // Only width and height are written here, and setLayoutParams is called only when one
            // of them changed, to avoid a needless relayout.
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            if (mp == null) {
                mp = (ViewGroup.MarginLayoutParams) generateDefaultLayoutParams();
            }
            boolean layoutNeedChanged = false;
            // Example: location (0, 200, 1080, 807) gives width 1080 and height 607; translation
            // then moves the container to x 0, y 200.
            if (mp.width != location.width()) {
                mp.width = location.width();
                layoutNeedChanged = true;
            }
            if (mp.height != location.height()) {
                mp.height = location.height();
                layoutNeedChanged = true;
            }
            CardLogUtils.d(TAG, "setTop ", layoutNeedChanged, " location "
                    , location, " managerParent.getTop() ", parentLayout.getTop(), " ",
                    parentLayout.getBottom(), " ", parentLayout.getScrollY(), " ", parentLayout.getMeasuredHeight());
            if (layoutNeedChanged) {
                videoView.setLayoutParams(mp);
            }
        }
        // This runs for a null location too: translation resets to 0,0 and windowBounds is
        // cleared, while the layout params keep their last size.
        applyTranslation(location);
        setWindowRect(location);
    }

    private void applyTranslation(Rect location) {
        View videoView = getVideoContainer();
        if (null != location) {
            videoView.setTranslationY(location.top);
            videoView.setTranslationX(location.left);
        } else {
            videoView.setTranslationY(0);
            videoView.setTranslationX(0);
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        // The caller's params object is overwritten, so the manager always fills its parent and
        // the video is placed inside it only by translation.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        super.setLayoutParams(lp);
    }

    /**
     * Unlike the base class, which removes the view from its parent, this keeps the video view
     * inside the float window.
     */
    @Override
    public void detachView(View videoView) {
        //don't do anything
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch-down outside windowBounds returns false, so this view does not take the gesture
        // and views beneath it can receive it. Gestures that start inside go to the children as
        // usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (!windowBounds.contains(x, y)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 浮层窗口根据视图进行缩放和移动
     *
     * @param location 影响浮层窗口的视图位置
     */
    @Override
    public void onWindowRectChanged(Rect location) {
        // Ignored while floatLocked is set.
        if (!floatLocked) {
            refreshFloatWindow(location);
        }
    }

    /**
     * 根据目标视图的位置刷新浮层显示
     *
     * @param location 目标视图位置
     */
    public void refreshFloatWindow(Rect location) {
        // Only portrait mode follows the target; in tiny or landscape mode the video view has been
        // moved elsewhere.
        if (windowMode == CardVideoWindowMode.PORTRAIT) {
            // Skips the update when location already equals windowBounds. A null location passes
            // both checks, because Rect.equals returns false for null, and updateLayout then hides
            // the window.
            if (!lastRect.equals(location) && !windowBounds.equals(location)) {
                updateLayout(location);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn only while windowBounds is non-empty.
        if (!windowBounds.isEmpty()) {
            super.dispatchDraw(canvas);
        }
    }
}
