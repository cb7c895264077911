/*
 * A ScrollView capped at a maximum height taken from its maxHeight XML attribute. Content taller
 * than the cap scrolls, and shorter content keeps its own height. The cap is read in the two
 * constructors that take attributes, and is skipped in the layout editor.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import org.teldetix.video.R;

public class MaxHeightScrollView extends ScrollView {
    /**
     * getDimensionPixelSize returns this fallback unconverted, so it means 200 pixels, not dp.
     */
    private final int defaultMaxHeight = 200;
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    private void applyStyleAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight,
                    defaultMaxHeight);
            // A TypedArray must be recycled after use so the platform can reuse it.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored; the view is measured with AT_MOST maxHeight, so it
        // never gets taller than the cap.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyStyleAttributes(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            applyStyleAttributes(context, attrs);
        }
    }
}
