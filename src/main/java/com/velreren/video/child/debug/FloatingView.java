/*
 * Builds a floating panel that is dragged by its title. The constructor inflates the panel layout,
 * finds the title and gets the system WindowManager through the application context. A touch
 * listener on the title then moves the panel's window by shifting its layout params and calling
 * updateViewLayout.
 */
package com.velreren.video.child.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

public class FloatingView extends FrameLayout {

    private Context appContext;
    private View rootView;
    private WindowManager windowManager;
    private TextView titleView;
    private WindowManager.LayoutParams layoutParams;


    /**
     * Last raw screen position of the finger, refreshed after every move so each ACTION_MOVE
     * applies only the step since the previous event.
     */
    private int lastRawX;
    private int lastRawY;
    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
           switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = (int)event.getRawX();
                    lastRawY = (int)event.getRawY();
                    break;
               case MotionEvent.ACTION_MOVE:
                    int offsetX = (int)event.getRawX() - lastRawX;
                    int offsetY = (int)event.getRawY() - lastRawY;
                    // Example: a down at (100, 200) followed by a move to (130, 190) shifts the
                    // window by +30 on x and -10 on y; this needs layoutParams to be set and
                    // rootView to be in windowManager.
                    layoutParams.x += offsetX;
                    layoutParams.y += offsetY;
                    windowManager.updateViewLayout(rootView, layoutParams);
                    lastRawX = (int)event.getRawX();
                    lastRawY = (int)event.getRawY();
                    break;
            }
            // Returning true consumes ACTION_DOWN, which keeps the following ACTION_MOVE events
            // coming to this listener.
            return true;
        }
    };

    public FloatingView(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.FLOATING_VIEW, null);
        titleView = (TextView) rootView.findViewById(R.id.FLOATING_TITLE);
        titleView.setOnTouchListener(touchListener);
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }
}
