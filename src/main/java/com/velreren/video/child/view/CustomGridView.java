/*
 * A GridView that measures its height against a very large AT_MOST limit, so it grows to fit all
 * its rows instead of scrolling inside an enclosing scroll container.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 解决GridView 和scrollview冲突问题
 */
public class CustomGridView extends GridView {
	public CustomGridView(Context context) {
		super(context);
	}



    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Shifting right by two keeps the size inside the 30 bits MeasureSpec reserves for size,
		// since the top two bits hold the mode.
		int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
