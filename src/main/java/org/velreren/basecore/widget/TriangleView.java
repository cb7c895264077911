/*
 * Fills a triangle spanning the whole view, pointing down when the pointDown attribute is true and
 * up otherwise, in a color read from XML.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import basecore.R;

public class TriangleView extends View {

	/**
	 * Stays 0, a fully transparent ARGB color, when tri_color is absent or the one-argument
	 * constructor is used.
	 */
	private int color;
	private Paint fillPaint;
	private Path path;
	private boolean pointDown;

	public TriangleView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The paint is built once on first draw, so the color is fixed at that point.
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setColor(color);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setAntiAlias(true);
		}
		if (path == null) {
			path = new Path();
		}
		path.reset();
		int height = getHeight();
		int width = getWidth();
		if (pointDown) {
			// Path is reused across draws and reset first, so only the current outline is drawn.
			path.moveTo(0, 0);
			// The apex sits at bottom centre; width / 2 is integer division, so a 25 px wide view
			// puts it at x = 12.
			path.lineTo(width / 2, height);
			path.lineTo(width, 0);
			path.lineTo(0, 0);
		} else {
			path.moveTo(0, height);
			path.lineTo(width / 2, 0);
			path.lineTo(width, height);
			path.lineTo(0, height);
		}
		path.close();
		canvas.drawPath(path, fillPaint);
	}

	public TriangleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
		if (ta.hasValue(R.styleable.TriangleView_tri_color)) {
			color = ta.getColor(ta.getIndex(R.styleable.TriangleView_tri_color), 0);
		}
		if (ta.hasValue(R.styleable.TriangleView_tri_pointDown)) {
			pointDown = ta.getBoolean(R.styleable.TriangleView_tri_pointDown, false);
		}
		ta.recycle();
	}

}
