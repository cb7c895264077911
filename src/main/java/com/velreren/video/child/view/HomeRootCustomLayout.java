/*
 * A RelativeLayout subclass that offers the three standard view constructors, so it can be built
 * in code or inflated from XML. Its drawing is left entirely to RelativeLayout.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HomeRootCustomLayout extends RelativeLayout {

    public HomeRootCustomLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public HomeRootCustomLayout(Context context) {
        super(context);
    }

    public HomeRootCustomLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
