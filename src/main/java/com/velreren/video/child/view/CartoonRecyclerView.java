/*
 * Wraps a RecyclerView whose width is measured with an almost unbounded limit, so the list can
 * grow as wide as its content, and which clears its own focusability on each measure pass.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CartoonRecyclerView extends RecyclerView{
    public CartoonRecyclerView(Context context) {
        super(context);
    }

    public CartoonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
         // The width bound Integer.MAX_VALUE >> 2 (0x1FFFFFFF) fits inside MeasureSpec's 30-bit
         // size field, so packing it with AT_MOST does not spill into the mode bits. The parent's
         // width limit is replaced, while the height spec is passed through unchanged.
         super.onMeasure(MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST), heightSpec);
        // This runs after every measure, so focusability set elsewhere is turned off again at the
        // next layout pass.
        setFocusable(false);
    }
}
