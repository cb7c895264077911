/*
 * A GridView whose height is capped at 800 pixels and which drops drag gestures, so it stays a
 * fixed-height grid that does not scroll by dragging but still takes taps.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {
    
    
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: AT_MOST 800 lets the grid be shorter than 800 px
        // but never taller, while the width still follows the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(800,MeasureSpec.AT_MOST));
    }

    
    

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Returning true without calling super drops every move event, so neither the grid nor its
        // children see it; down and up still pass through and clicks keep working.
        if(action == MotionEvent.ACTION_MOVE){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    
}
