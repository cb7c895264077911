/*
 * Draws a magnifier icon as one stroked path: a circle of the dimension radius plus a handle
 * running outward at 45 degrees to twice that radius, drawn around the view's center.
 */
package com.velreren.video.child.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velreren.video.child.R;

@SuppressLint("AppCompatCustomView")
public class SearchView extends ImageView
{

	private int centerX;
	private int centerY;
	private int radius;

	private Paint mPaint;
	private Path mAndroidPath;
	private Path mMeasurePath;
	private PathMeasure mPathMeasure;

	public SearchView(Context context)
	{
		this(context, null);
		initView();
	}

	public SearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		// The radius comes from a dimension resource, so the icon size does not follow the view's
		// own size.
		radius = getContext().getResources().getDimensionPixelOffset(R.dimen.search_view_width);
		initPaint();
		initPath();
	}

	private void initPaint()
	{
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#FAAE60"));
		mPaint.setStrokeWidth(8f);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
	}

	private void initPath()
	{
		mAndroidPath = new Path();
		mMeasurePath = new Path();
		mPathMeasure = new PathMeasure();

		RectF mHeadRect = new RectF(-radius, -radius, radius, radius);
		// The head arc starts at 45 degrees and sweeps just under a full turn, so its end sits at
		// the lower right where the handle begins.
		mAndroidPath.addArc(mHeadRect, 45, 359.9f);
		final int height=radius<<1;
		RectF mStickRect = new RectF(-height, -height, height, height);
		// Only the start point of this outer arc is used, so its sweep direction has no effect on
		// the handle.
		mMeasurePath.addArc(mStickRect, 45, -359.9f);

		float[] pos = new float[2];
		mPathMeasure.setPath(mMeasurePath, false);
		// Distance 0 gives the outer arc's start: with radius 20 that is about (28.3, 28.3), so
		// the handle runs there from about (14.1, 14.1) on the head.
		mPathMeasure.getPosTan(0, pos, null);
		mAndroidPath.lineTo(pos[0], pos[1]);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The center is recalculated on every size change; drawing uses it as the path origin.
		centerX = w >> 1;
		centerY = h >> 1;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawSearchIcon(canvas);
	}

	private void drawSearchIcon(Canvas canvas)
	{
		// The path is built around (0, 0), so translating to the center puts the icon in the
		// middle of the view.
		canvas.translate(centerX, centerY);
		canvas.drawPath(mAndroidPath, mPaint);
	}

}
