/*
 * Wraps ViewPager's intercept check to report horizontal swipes to a SwipeListener. On each move
 * event it compares the x position with the one recorded at the last down event. A leftward move
 * returns the listener's answer directly; a rightward move only notifies the listener and leaves
 * the decision to ViewPager.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerDetectBottom extends ViewPager {

        /**
         * onSwipeLeft's result becomes the intercept decision: true takes the gesture from the
         * children, false leaves it with them.
         */
        public interface SwipeListener{
            boolean onSwipeLeft();
            void onSwipeRight();
        }

        /**
         * With no listener, every event goes straight to ViewPager's own handling.
         */
        SwipeListener listener;
        private float touchDownY;
        private float touchDownX;

        public ViewPagerDetectBottom(@NonNull Context context) {
            this(context, null);
        }

        public ViewPagerDetectBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            float x = ev.getX(), y = ev.getY();
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    touchDownY = y;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Runs for every move event, so the listener can be called many times in one
                    // gesture; e.g. a down at x 300 then a move to 250 gives deltaX -50 and calls
                    // onSwipeLeft. A deltaX of 0 counts as rightward.
                    if (listener != null) {
                        float deltaX = x - touchDownX;
                        if (deltaX < 0) {
                            return listener.onSwipeLeft();
                        }else {
                            listener.onSwipeRight();
                        }
                    }

                    break;
            }

            return super.onInterceptTouchEvent(ev);
        }
}
