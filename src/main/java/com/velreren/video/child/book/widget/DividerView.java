/*
 * Draws one dashed line through the middle of the view, horizontal or vertical, with dash length,
 * gap, thickness, color and orientation read once from XML attributes into a shared Paint. Size
 * changes only move the line; style changes need a new view.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.book.R;

/**
 * 虚线视图
 */
public class DividerView extends View {

	/**
	 * Orientation values compared with the XML attribute; any value other than HORIZONTAL draws
	 * vertically.
	 */
	public static int HORIZONTAL = 0;
	public static int VERTICAL = 1;

	private Paint paint;
	private int orientation;

	public DividerView(Context context) {
		this(context, null);
	}

	public DividerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults when an attribute is absent: 5 px dash, 5 px gap, 3 px thickness, black,
		// horizontal.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);

		int lineWidth;
		int emptyWidth;
		int bgColor;
		int lineHeight;

		try {
			lineWidth = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
			emptyWidth = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
			lineHeight = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
			bgColor = typedArray.getColor(R.styleable.DividerView_dividerColor, Color.BLACK);
			orientation = typedArray.getInt(R.styleable.DividerView_orientation, HORIZONTAL);
		} finally {
			// Recycled in finally so the typed array is returned even if reading an attribute
			// throws.
			typedArray.recycle();
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.STROKE);

		// The stroke width is the dash thickness, centred on the line drawn in onDraw.
		paint.setStrokeWidth(lineHeight);
		PathEffect effects = new DashPathEffect(new float[]{lineWidth, emptyWidth}, 0); //实线长度、空白长度，起始偏移为0
		paint.setPathEffect(effects);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (orientation == HORIZONTAL) {
			// The line runs through the vertical centre, e.g. y = 10 for a 20 px tall view, across
			// the full width.
			float height = 0.5f * getHeight();
			float width = getWidth();
			canvas.drawLine(0, height, width, height, paint);
		} else {
			float height = getHeight();
			float width = 0.5f * getWidth();
			canvas.drawLine(width, 0, width, height, paint);
		}
	}
}
