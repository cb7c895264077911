/*
 * Forces its width to the smaller of the width and height it is offered, measured exactly at that
 * size, and passes the height spec through unchanged.
 */
package com.velreren.video.child.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 宽度取可用宽高中的<b>较小值</b>
 */
public class WHFrameLayout extends FrameLayout {

    public WHFrameLayout(Context context) {
        this(context, null);
    }

    public WHFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WHFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpace = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpace = MeasureSpec.getSize(widthMeasureSpec);
        // If either spec reports size 0, the width spec is left as it is. For example, 1080 wide
        // and 600 high gives an exact width of 600.
        boolean hasSpace = heightSpace > 0 && widthSpace > 0;
        widthMeasureSpec = hasSpace ?
                View.MeasureSpec.makeMeasureSpec(Math.min(widthSpace, heightSpace), View.MeasureSpec.EXACTLY)
                : widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
