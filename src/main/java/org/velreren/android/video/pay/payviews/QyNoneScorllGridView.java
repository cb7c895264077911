/*
 * A GridView that measures with an unbounded height limit, so it takes the height of all its rows
 * instead of scrolling inside itself.
 */
package org.velreren.android.video.pay.payviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class QyNoneScorllGridView extends GridView{
	
	public QyNoneScorllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size inside MeasureSpec's 30-bit size field, because the
		// top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
