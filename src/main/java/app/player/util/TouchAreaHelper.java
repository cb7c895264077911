/*
 * Enlarges a view's touch target by putting a TouchDelegate on its parent. expandTouchArea posts
 * the install to the parent's queue. On every touch the delegate then recomputes the view's
 * on-screen box, widens it by the margins and forwards events with rescaled coordinates. Nothing
 * happens for a null view or a parent that is not a View, and each call replaces the parent's
 * current delegate.
 */
package app.player.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchAreaHelper {

    /**
     * Uses the same margin on all four sides.
     */
    public static void expandAll(
            final View view, final int expand
    ) {
        expandTouchArea(view, expand, expand, expand, expand);
    }

    public static void expandTouchArea(
            final View view,
            final int left,
            final int top,
            final int right,
            final int bottom
    ) {
        if (view == null) {
            return;
        }
        Object wrapper = view.getParent();
        if (!(wrapper instanceof View)) {
            return;
        }

        final View parent = (View) wrapper;
        // Runs later on the parent's queue, not during this call.
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (parent != null && view != null) {
                    ExpandedTouchDelegate expandedTouchDelegate = new ExpandedTouchDelegate(view, left, top, right, bottom);
                    parent.setTouchDelegate(expandedTouchDelegate);
                }
            }
        });
    }

    /**
     * Routes touches that land on the parent within an enlarged box around targetView; it compares
     * raw screen coordinates, shifted into window space, with the global visible rect.
     */
    public static class ExpandedTouchDelegate extends TouchDelegate {


        private View targetView;
        private Rect visibleRect;
        private Rect touchRect;

        private boolean isPressInside;
        private int touchSlop;

        private int extraTop;
        private int extraBottom;
        private int extraLeft;
        private int extraRight;

        public ExpandedTouchDelegate(View targetView, int left, int top, int right, int bottom) {
            //The hit rectangle doesn't matter, but the child does.
            super(new Rect(), targetView);
            this.targetView = targetView;
            this.visibleRect = new Rect();
            // touchSlop widens the rect used once a press has started, so a drag may stray
            // slightly outside.
            this.touchSlop = ViewConfiguration.get(this.targetView.getContext()).getScaledTouchSlop();
            this.extraLeft = left;
            this.extraTop = top;
            this.extraRight = right;
            this.extraBottom = bottom;

            updateTouchRect();
        }

        /**
         * E.g. a visible rect (100,200)-(200,260) with margins 20 and slop 8 gives visibleRect
         * (80,180)-(220,280) and touchRect (72,172)-(228,288).
         */
        private void updateTouchRect() {
            targetView.getGlobalVisibleRect(visibleRect);
            //拓展区域
            visibleRect.left -= extraLeft;
            visibleRect.right += extraRight;
            visibleRect.top -= extraTop;
            visibleRect.bottom += extraBottom;
            // 额外的区域拖动阈值
            touchRect = new Rect(visibleRect);
            touchRect.inset(-touchSlop, -touchSlop);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Recomputed on each event, so the box follows the view if it moves.
            updateTouchRect();
            int[] windowOrigin = new int[2];
            targetView.getRootView().getLocationOnScreen(windowOrigin);
            // Raw coordinates minus the root view's screen origin put the point in the same space
            // as getGlobalVisibleRect.
            int x = (int) event.getRawX() - windowOrigin[0];
            int y = (int) event.getRawY() - windowOrigin[1];
            boolean sendToDelegate;
            boolean hit;

            switch (event.getAction()) {
                // The down decides ownership: only a down inside visibleRect is forwarded, and
                // later events follow isPressInside.
                case MotionEvent.ACTION_DOWN:
                    sendToDelegate = false;
                    hit = true;
                    if (!visibleRect.contains(x, y)) {
                        hit = false;
                        isPressInside = false;
                        break;
                    }
                    sendToDelegate = true;
                    isPressInside = true;
                    break;

                // A cancel is forwarded only for a press that started inside, and it ends that
                // press.
                case MotionEvent.ACTION_CANCEL:
                    sendToDelegate = isPressInside;
                    hit = true;
                    isPressInside = false;
                    break;

                // Up and move after an inside down are forwarded; outside touchRect they are
                // marked as misses.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    hit = true;
                    sendToDelegate = isPressInside;
                    if (sendToDelegate) {
                        if (!touchRect.contains(x, y)) {
                            hit = false;
                        }
                    }
                    break;
                default:
                    hit = true;
                    sendToDelegate = false;
                    break;
            }

            if (sendToDelegate) {
                View view = targetView;

                // The enlarged box maps linearly onto the view. E.g. x 150 in 80 to 220 on a 100
                // px wide view gives 70 / 140 * 100 = 50.
                if (hit) {
                    // Offset event coordinates to be inside the target view
                    float xOffset = (x - visibleRect.left) * 1.0f / (visibleRect.right - visibleRect.left) * view.getWidth();
                    float yOffset = (y - visibleRect.top) * 1.0f / (visibleRect.bottom - visibleRect.top) * view.getHeight();
                    event.setLocation(xOffset, yOffset);
                } else {
                    // Offset event coordinates to be outside the target view
                    float offset = -(touchSlop * 2);
                    // Minus twice touchSlop is outside the view even allowing for slop, so the
                    // view treats the event as outside itself.
                    event.setLocation(offset, offset);
                }
                // Events not forwarded return false, so the parent handles them itself.
                return view.dispatchTouchEvent(event);
            }
            return false;

        }
    }
}
