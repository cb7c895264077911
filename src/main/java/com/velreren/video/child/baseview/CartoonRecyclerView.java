/*
 * Each measure replaces the parent's width with an AT_MOST spec of Integer.MAX_VALUE >> 2, which
 * fits MeasureSpec's 30-bit size field, so width is bounded only by that value and not by the
 * parent.
 */
package com.velreren.video.child.baseview;

import android.content.Context;
import android.util.AttributeSet;

public class CartoonRecyclerView extends BaseRecyclerView {

    public CartoonRecyclerView(Context context) {
        super(context);
    }

    public CartoonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        widthSpec = MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE >> 2), MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
        //不能获取焦点
        setFocusable(false);
    }

}
