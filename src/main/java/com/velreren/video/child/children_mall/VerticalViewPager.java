package com.velreren.video.child.children_mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 纵向ViewPager（支持左右滑动）
 *
 */
public class VerticalViewPager extends ViewPager {
    /**
     * Starts false, so the pager slides horizontally until vertical mode is turned on.
     */
    private boolean verticalEnabled = false;

    private boolean touchEnabled = true;

    private long lastTouchTime;

    float downX, downY, moveX, moveY;

    /**
     * This constructor skips initPageTransformer, so the transformer and over-scroll setting apply
     * only to instances built with attrs.
     */
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageTransformer();
    }

    private void initPageTransformer() {
        //  true: 反向绘制顺序
        setPageTransformer(true, new VerticalPageTransformer());
        //  去除滑动到头的渐变阴影
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 实现竖直效果的核心内部类
     */
    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (verticalEnabled) {
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    // Alpha is 1 - |position|: 1 at the centre, 0.5 half a page away and 0 at ±1.
                    page.setAlpha(Math.abs(Math.abs(position) - 1));

                    // Counteract the default slide transition
                    page.setTranslationX(page.getWidth() * -position);

                    float yPosition = position * page.getHeight();
                    page.setTranslationY(yPosition);

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setAlpha(0);
                }
            } else {
                int pageWidth = page.getWidth();
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setAlpha(0);
                } else if (position <= 0) { // [-1,0] // Use the default slide transition when moving to the left page
                    page.setAlpha(1);
                    page.setTranslationX(0);
                } else if (position <= 1) { // (0,1]
                    // Fade the page out.
                    page.setAlpha(1 - position);
                    // Counteract the default slide transition
                    page.setTranslationX(pageWidth * -position);
                    // Clears any Y offset left over from vertical mode on pages to the right.
                    page.setTranslationY(0);
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setAlpha(0);
                }
            }
        }
    }

    /**
     * 交换 X 与 Y 坐标 （触摸时间的 坐标系兼容）
     */
    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Coordinates are mapped proportionally, so a vertical drag reads as horizontal to
        // ViewPager. On a 1080x1920 view, y = 960 becomes x = 540. The event is changed in place,
        // and a second call restores it.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }

    /**
     * 拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!touchEnabled){
            return false;
        }
        lastTouchTime = System.currentTimeMillis();

        // With no pages and no children, the touch is not handled here.
        if ((getAdapter() == null || getAdapter().getCount() == 0) && getChildCount() == 0) {
            return false;
        }

        boolean intercepted = false;

        //  竖向模式：交换 X 与 Y 坐标
        if (verticalEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                moveX = ev.getX();
                moveY = ev.getY();
                float distanceY = Math.abs((moveY - downY) / getHeight());
                float distanceX = Math.abs((moveX - downX) / getWidth());
                // A move that is larger vertically than horizontally, relative to the view size,
                // is intercepted at once. The event stays swapped, and children get no more of
                // this gesture.
                if (distanceY > distanceX) {
                    swapAxes(ev);
                    return true;
                }
            }
            // ViewPager decides on swapped coordinates. The event is swapped back so that dispatch
            // to children uses the real position.
            intercepted = super.onInterceptTouchEvent(swapAxes(ev));
            //  恢复原坐标
            swapAxes(ev);
            return intercepted;
        }

        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!touchEnabled){
            return false;
        }
        if ((getAdapter() == null || getAdapter().getCount() == 0) && getChildCount() == 0) {
            return false;
        }

        //  竖向模式：交换 X 与 Y 坐标
        if (verticalEnabled) {
            return super.onTouchEvent(swapAxes(ev));
        }

        return super.onTouchEvent(ev);
    }
}
