/*
 * Draws a download progress tile: a filled rounded background, a dark circle over it, and a wedge
 * erased from that circle growing clockwise from the top as progress rises. onDraw recomputes
 * geometry from the current size each frame, and buildCornerPath supplies the background outline
 * with rounding chosen per corner.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.book.R;

public class DownloadLoadingView extends View {

	/**
	 * Drawn as progress out of maxProgress; maxProgress comes from XML, default 100.
	 */
	private int progress;
	private int maxProgress;
	private Paint paint;

	private int progressColor;
	private int overlayColor;

	/**
	 * Used for both horizontal and vertical corner radius of the background.
	 */
	private int cornerRadius;

	private float innerRadius;


	public DownloadLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadLoadingView);
		maxProgress = typedArray.getInteger(R.styleable.DownloadLoadingView_maxProgress, 100);
		progressColor = typedArray.getColor(R.styleable.DownloadLoadingView_backgroundColor,
				getResources().getColor(R.color.download_loading_bg));
		typedArray.recycle();
		// A software layer gives the view its own bitmap, so the CLEAR arc erases only pixels this
		// view drew.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		overlayColor = Color.parseColor("#99000000");
		cornerRadius = getResources().getDimensionPixelOffset(R.dimen.download_loading_corner_radius);


	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Circle radius is half the width minus a margin, so the circle is sized from width even
		// if height differs.
		innerRadius = ((getWidth() / 2) - getResources().getDimensionPixelOffset(R.dimen.download_loading_ring_margin));

		//绘制背景
		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.FILL);
		// Flag order is left-top, right-top, right-bottom, left-bottom, so only the two right
		// corners are rounded.
		Path path = buildCornerPath(0, 0, getWidth(), getHeight(), cornerRadius,
				cornerRadius, false, true, true, false);
		canvas.drawPath(path, paint);

		//绘制蒙版圆形
		paint.setColor(overlayColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, paint);

		//绘制进度 -90为进度起始点
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Integer arithmetic: progress 25 of 100 gives 90 degrees, 1 of 7 gives 51; maxProgress
		// must be nonzero.
		float angle = (360 * progress / maxProgress);
		// With useCenter true the arc is a pie wedge starting at -90 degrees (top), clearing part
		// of the overlay to reveal the background.
		canvas.drawArc(new RectF((getWidth() / 2) - innerRadius, (getHeight() / 2) - innerRadius
				, (getWidth() / 2) + innerRadius, (getHeight() / 2) + innerRadius), -90, angle, true, paint);
		// Reset so the next frame's fills draw normally instead of erasing.
		paint.setXfermode(null);

	}

	@Override
	public void setBackgroundColor(int color) {
		// Only stores the color for the next onDraw; the view's own background is left unchanged.
		progressColor = color;
	}

	/**
	 * 参数依次为左、上、右、下、圆角横向半径、圆角纵向半径；最后四个参数依次表示左上、右上、右下、左下角是否为圆角
	 */
	public static Path buildCornerPath(float left, float top, float right, float bottom, float rxLeftTop,
											  float ryLeftTop, boolean leftTopClockwise, boolean rightTopClockwise, boolean rightBottomClockwise,
											  boolean leftBottomClockwise) {

		Path path = new Path();
		// Radii are clamped to 0 through half the size, e.g. width 100, height 40, radius 30
		// leaves rx 30 and ry 20.
		if (rxLeftTop < 0) {
			rxLeftTop = 0;
		}
		if (ryLeftTop < 0) {
			ryLeftTop = 0;
		}
		float width = right - left;
		float height = bottom - top;
		if (rxLeftTop > width / 2) {
			rxLeftTop = width / 2;
		}
		if (ryLeftTop > height / 2) {
			ryLeftTop = height / 2;
		}

		// Straight edge lengths between corners; with the example above these are 40 and 0.
		float widthMinusCorners = (width - (2 * rxLeftTop));
		float heightMinusCorners = (height - (2 * ryLeftTop));
		// The outline starts at the right edge below the top-right corner and runs
		// counterclockwise: top, left, bottom, then back up the right side.
		path.moveTo(right, top + ryLeftTop);

		// A rounded corner is a quadratic curve whose control point is the square corner;
		// otherwise two lines meet at that corner.
		if (rightTopClockwise) {
			path.rQuadTo(0, -ryLeftTop, -rxLeftTop, -ryLeftTop);
		} else {
			path.rLineTo(0, -ryLeftTop);
			path.rLineTo(-rxLeftTop, 0);
		}
		path.rLineTo(-widthMinusCorners, 0);
		if (leftTopClockwise) {
			path.rQuadTo(-rxLeftTop, 0, -rxLeftTop, ryLeftTop);
		} else {
			path.rLineTo(-rxLeftTop, 0);
			path.rLineTo(0, ryLeftTop);
		}
		path.rLineTo(0, heightMinusCorners);
		if (leftBottomClockwise) {
			path.rQuadTo(0, ryLeftTop, rxLeftTop, ryLeftTop);//bottom-left corner
		} else {
			path.rLineTo(0, ryLeftTop);
			path.rLineTo(rxLeftTop, 0);
		}
		path.rLineTo(widthMinusCorners, 0);
		if (rightBottomClockwise) {
			path.rQuadTo(rxLeftTop, 0, rxLeftTop, -ryLeftTop);//bottom-right corner
		} else {
			path.rLineTo(rxLeftTop, 0);
			path.rLineTo(0, -ryLeftTop);
		}
		// Climbs back to the start point, and close ends the outline there.
		path.rLineTo(0, -heightMinusCorners);
		path.close();
		return path;
	}


}
