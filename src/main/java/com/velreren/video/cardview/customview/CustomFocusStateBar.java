/*
 * Draws a horizontal bar split into count equal segments: a gray fill covers the whole view and
 * the segment at position is overlaid in green. updateRects turns count, position and the view
 * size into the two rectangles. onLayout and setPosition call it, and onDraw only paints the
 * result. A count given to setCount is applied at the next layout or setPosition call.
 */
package com.velreren.video.cardview.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import logging.DebugLog;

public class CustomFocusStateBar extends View {

	public int count = 0;
	public int position = 0;
	public Rect selectedRect = null;
	public Rect backgroundRect = null;
	
	public CustomFocusStateBar(Context context) {
		super(context);
	}

	public CustomFocusStateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomFocusStateBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DebugLog.log("CustomFocusStateBar","onDraw");
		canvas.clipRect(backgroundRect);
		canvas.drawColor(Color.parseColor("#b9b9b9"));
		if (count == 0 || selectedRect == null) return;
		canvas.clipRect(selectedRect);
		canvas.drawColor(Color.parseColor("#85c210"));
	}

	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		DebugLog.log("CustomFocusStateBar","onLayout");

        super.onLayout(changed, l, t, r, b);			

        updateRects();
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DebugLog.log("CustomFocusStateBar","onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setCount( int len) {
		count = len;
	}

	public void setPosition( int pos) {
		DebugLog.log("CustomFocusStateBar","setPosition pos "+pos);
		// With no segments there is nothing to select, so the position is left unchanged;
		// otherwise it wraps, e.g. pos 7 with count 5 becomes 2.
		if (count == 0) return;
		position = pos % count;
		updateRects();
		invalidate();
	}

	private void updateRects() {
		backgroundRect = new Rect(0,0,getWidth(),getHeight());
		if (count == 0) return;
		int w = getWidth() / count;
		// Integer division leaves getWidth() % count pixels unused, and the last segment absorbs
		// them so the bar reaches the right edge: width 100 with count 3 gives w 33, and the last
		// segment spans 66 to 100.
		if (position == (count - 1))
			selectedRect = new Rect(position * w,0,(position+1)*w + getWidth() % count,getHeight());
		else
			selectedRect = new Rect(position * w,0,(position+1)*w,getHeight());
	}
}
