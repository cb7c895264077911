/*
 * RelativeLayout that can take its height from its measured width: the keepWidthRatioValue
 * attribute is read once into ratio at inflation, and onMeasure replaces the height spec with an
 * exact one of width times ratio whenever ratio is positive.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

public class KeepWidthRatioRelativeLayout extends RelativeLayout {
    private float ratio;

    /**
     * Built in code without attributes, ratio stays 0 and the layout measures like a plain
     * RelativeLayout.
     */
    public KeepWidthRatioRelativeLayout(Context context) {
        super(context);
    }

    public KeepWidthRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public KeepWidthRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    protected void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeepWidthRatio, 0, 0);
        try {
            ratio = a.getFloat(R.styleable.KeepWidthRatio_keepWidthRatioValue, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width spec size of 400 with ratio 0.75 gives an EXACTLY height of 300; a
        // ratio of 0 or below, including an absent attribute, keeps the parent's height spec.
        super.onMeasure(widthMeasureSpec, ratio > 0 ? MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
