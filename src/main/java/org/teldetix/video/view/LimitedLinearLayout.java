/*
 * A LinearLayout that caps the size offered to it during measuring at maximums read from its XML
 * attributes. onMeasure shrinks the incoming size and passes it on with the original mode.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velreren.video.child.R;

/**
 * 限制高度和宽度的LinearLayout，
 */
public class LimitedLinearLayout extends LinearLayout {

    private int maxHeight;
    private int maxWidth;

    public LimitedLinearLayout(Context context) {
        this(context, null);
    }

    public LimitedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //读取限制高度宽度属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitedLayout);
        // Without the attribute the limit is Integer.MAX_VALUE, so Math.min in onMeasure leaves
        // the size as it is.
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.LimitedLayout_limitedMaxHeight, Integer.MAX_VALUE);
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.LimitedLayout_limitedMaxWidth, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currWidth = MeasureSpec.getSize(widthMeasureSpec);
        int currHeight = MeasureSpec.getSize(heightMeasureSpec);

        currWidth = Math.min(currWidth, maxWidth);
        currHeight = Math.min(currHeight, maxHeight);

        // Only the size is capped and the mode is kept. For example, AT_MOST 1200 with maxHeight
        // 800 becomes AT_MOST 800. Under UNSPECIFIED the size is not used as a bound, so the cap
        // has no effect there.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(currWidth, MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(currHeight, MeasureSpec.getMode(heightMeasureSpec)));
    }
}
