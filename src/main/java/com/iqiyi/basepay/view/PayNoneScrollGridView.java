package com.iqiyi.basepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows at their full height and leaves scrolling to the page that holds
 * it (the product grid inside a scrolling cashier page).
 */
public class PayNoneScrollGridView extends GridView {

    public PayNoneScrollGridView(Context context) {
        super(context);
    }

    public PayNoneScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayNoneScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
