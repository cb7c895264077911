/*
 * Widens a view's touch area by giving its parent a TouchDelegate whose hit rectangle is the
 * view's visible rect grown by amounts set per side. expandTouchArea and expandTouchAreaBy post
 * the creation of an ExpandedTouchDelegate to the parent. From then on the parent routes touches
 * through onTouchEvent. That method recomputes the rectangles, tracks whether the gesture began
 * inside, and rescales the coordinates into the view before dispatching to it.
 */
package app.player11;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ViewHelper {


    public static class ExpandedTouchDelegate extends TouchDelegate {

        private View targetView;

        private Rect hitRect;
        private Rect touchRect; // 比hitRect四周多出touchSlop，用于判断手指是否移出区域
        /**
         * Set on an ACTION_DOWN inside hitRect. It is cleared on a DOWN outside and on CANCEL.
         * MOVE and UP are forwarded only while it is set.
         */
        private boolean pressedInside;
        private int touchSlop;

        private int extendLeft;
        private int extendTop;
        private int extendRight;
        private int extendBottom;

        public ExpandedTouchDelegate(View targetView, int extendLeft, int extendTop, int extendRight, int extendBottom) {
            // The base class gets an empty rect because onTouchEvent is fully overridden and never
            // consults it.
            super(new Rect(), targetView);
            this.targetView = targetView;
            this.hitRect = new Rect();
            this.touchSlop = ViewConfiguration.get(this.targetView.getContext()).getScaledTouchSlop();
            this.extendLeft = extendLeft;
            this.extendTop = extendTop;
            this.extendRight = extendRight;
            this.extendBottom = extendBottom;
            updateTouchRect();
        }

        private void updateTouchRect() {
            targetView.getGlobalVisibleRect(hitRect);
            int[] onScreen = new int[2];
            int[] inWindow = new int[2];
            targetView.getLocationOnScreen(onScreen);
            targetView.getLocationInWindow(inWindow);
            // getGlobalVisibleRect is relative to the window, so adding the screen-minus-window
            // offset moves the rect into screen coordinates. That matches getRawX and getRawY, and
            // hits stay correct for windows that are not at the screen origin.
            hitRect.offset(onScreen[0] - inWindow[0], onScreen[1] - inWindow[1]);
            hitRect.left -= extendLeft;
            hitRect.right += extendRight;
            hitRect.top -= extendTop;
            hitRect.bottom += extendBottom;
            touchRect = new Rect(hitRect);
            touchRect.inset(-touchSlop, -touchSlop);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = true;
            boolean hit = true;

            // Recomputed on every event so the rect follows scrolling or layout changes made since
            // construction.
            updateTouchRect();

            // Raw coordinates, because hitRect is shifted into screen coordinates.
            int touchX = (int) event.getRawX();
            int touchY = (int) event.getRawY();

            // getAction is not masked, so any action value other than the four listed, including
            // multi-pointer ones, is not handled.
            switch (event.getAction()) {
                //手指摁下，判断是否已经在区域内
                case MotionEvent.ACTION_DOWN:
                    if (hitRect.contains(touchX, touchY)) {
                        pressedInside = true; //仅仅记录状态
                    } else {
                        pressedInside = false;
                        handled = false; //不通知子类
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    handled = pressedInside;
                    if (handled) {
                        //超出touchSlop范围后，让子类的touch事件落在无效点上
                        hit = touchRect.contains(touchX, touchY);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    handled = pressedInside;
                    pressedInside = false;
                    break;

                default:
                    handled = false;
                    break;

            }

            if (handled) {

                View child = targetView;
                if (hit) {
                    //相对之前需要归一化rect，计算相对点再转换到子类的。
                    float ratioX = (touchX - hitRect.left) * 1.0f / (hitRect.right - hitRect.left);
                    float ratioY = (touchY - hitRect.top) * 1.0f / (hitRect.bottom - hitRect.top);
                    event.setLocation(child.getWidth() * ratioX, child.getHeight() * ratioY);
                } else {
                    //把点置为无效点
                    event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
                }

                return child.dispatchTouchEvent(event);
            }

            return false;
        }
    }

    /**
     * 放大TouchArea大小.
     *
     * @param view   目标view
     * @param extend 放大的量
     */
    public static void expandTouchArea(final View view, final int extend) {
        expandTouchAreaBy(view, extend, extend, extend, extend);
    }

    /**
     * 左右上下单独计算.
     *
     * @param view        view
     * @param left   向左扩大
     * @param top 向上扩大
     * @param right 向右扩大
     * @param bottom 向下扩大
     */
    public static void expandTouchAreaBy(final View view, final int left, final int top, final int right, final int bottom) {

        // The view needs a View parent. A parent holds only one TouchDelegate, so expanding
        // another child of the same parent replaces this one.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }

        final View parent = (View) view.getParent();
        // Runs later from the parent's queue instead of now. The delegate's constructor already
        // reads the view's on-screen geometry at that point.
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (parent != null && view != null) {
                    ViewHelper.ExpandedTouchDelegate delegate = new ViewHelper.ExpandedTouchDelegate(view, left, top, right, bottom);
                    parent.setTouchDelegate(delegate);
                }
            }
        });

    }

}
