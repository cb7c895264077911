/*
 * A view that throws a NullPointerException from onDraw whenever bitmap is set, and from
 * onTouchEvent whenever touchActive is true. Otherwise it falls back to the default View
 * behaviour. performClick always reports the click as handled.
 */
package com.velreren.animation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VortextView extends View {

    Bitmap bitmap;

    private boolean touchActive;

    public VortextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas){
        if (bitmap != null) {
            // no filter is ever attached to render the bitmap
            throw null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchActive) {
            // The touch height becomes a fraction of the view height. For example, y 300 in a
            // 600-pixel view gives 0.5.
            float progress = event.getY() / getHeight();
            // no filter is ever attached to apply the progress to
            throw null;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick(){
        // The return value is true whether or not a click listener ran.
        super.performClick();
        return true;
    }

    public VortextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VortextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
