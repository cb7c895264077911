/*
 * SimpleDraweeView that always sizes itself to a 16:9 frame based on its width.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class MySimpleDraweeView extends SimpleDraweeView{
    public MySimpleDraweeView(Context context) {
        super(context);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 16：9
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the spec whatever its mode, and ignores the height spec; a width of
        // 1080 gives 1080 × 9 / 16 = 607.5, truncated to 607.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int)(width * (9.f / 16));

        setMeasuredDimension(width,height);
    }

}
