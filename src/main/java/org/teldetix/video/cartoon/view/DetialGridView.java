/*
 * Lets a GridView grow to the full height of all its rows instead of scrolling within a fixed
 * height.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DetialGridView extends GridView
{
	public DetialGridView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}
	
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps its mode in the top two bits, so the largest size it can hold is
        // Integer.MAX_VALUE >> 2. AT_MOST with that size lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
	
	public DetialGridView(Context context) {

		super(context);
	}
	public DetialGridView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

}
