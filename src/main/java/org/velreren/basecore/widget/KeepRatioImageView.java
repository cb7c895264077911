/*
 * Sizes the image view's height from its width and a ratio attribute; with no positive ratio the
 * parent view measures normally.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.velreren.video.child.R;

public class KeepRatioImageView extends QiyiDraweeView{
	private float ratio;

	public KeepRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    	TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeepRatioImageView, 0, 0);
    	try{
        	ratio = a.getFloat(R.styleable.KeepRatioImageView_ratio, 0.0f);
    	}finally{
        	a.recycle();
    	}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	// Width comes from the spec size in any mode and the product is truncated: width 360 with
    	// ratio 0.5625 gives height 202.
    	if(ratio > 0.0f){
        	int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        	int measureHeight = (int)(measureWidth*ratio);
        	setMeasuredDimension(measureWidth,measureHeight);
    	}else{
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}
	}

	/**
	 * Without attributes ratio stays 0, so measuring is left to the parent view.
	 */
	public KeepRatioImageView(Context context) {
		super(context);
	}
}
