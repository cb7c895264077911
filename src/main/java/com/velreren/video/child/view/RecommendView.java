/*
 * Relative layout whose height is forced to a fixed pixel size read from a dimension resource,
 * whatever the parent allows.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

public class RecommendView extends RelativeLayout {

    /**
     * Replaced in every constructor by the resource value before any measure runs.
     */
    private int heightPx = 330;

    public RecommendView(Context context) {
        super(context);
        loadLayoutHeight(context);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLayoutHeight(context);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadLayoutHeight(context);
    }

    private void loadLayoutHeight(Context context){
        heightPx = context.getResources().getDimensionPixelSize(R.dimen.homepage_recommend_layout_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width spec passes through unchanged; height is always exactly heightPx.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
    }
}
