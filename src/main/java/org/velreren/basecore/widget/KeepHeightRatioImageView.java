/*
 * Sizes the image view's width from its height through a ratio attribute; when the ratio is zero
 * or unset, the parent view measures normally.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.velreren.video.child.R;

public class KeepHeightRatioImageView extends QiyiDraweeView {
	private float ratio;

	public KeepHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

	protected void init(Context context, AttributeSet attrs){
    	TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeepHeightRatioImageView, 0, 0);
    	try{
        	ratio = a.getFloat(R.styleable.KeepHeightRatioImageView_ratio, 0.0f);
    	}finally{
        	a.recycle();
    	}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	// The height spec size is used as is, whatever its mode, and the product is truncated:
    	// height 200 with ratio 1.5 gives width 300.
    	if(ratio > 0.0f){
        	int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        	int measureWidth = (int)(measureHeight*ratio);
        	setMeasuredDimension(measureWidth,measureHeight);
    	}else{
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}
	}

	/**
	 * This constructor skips init, so ratio stays 0 and the view measures normally.
	 */
	public KeepHeightRatioImageView(Context context) {
		super(context);
	}

	public KeepHeightRatioImageView(Context context, AttributeSet attrs,
			int defStyle){
    	super(context, attrs, defStyle);
    	init(context,attrs);
	}

}
