/*
 * Draws three overlapping animated wave lines whose height starts small and grows to a cap. A
 * main-looper Handler runs refreshTask about every 17 ms; each run advances the shared phase and
 * amplitude, rebuilds all three Paths and invalidates, so onDraw only strokes prebuilt paths.
 * Visibility, window visibility and detach callbacks remove the task, and becoming visible first
 * removes any pending copy before reposting, so a single frame chain runs.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.baselib.utils.ui.ScreenTool;
public class WaveView extends View {
	/**
	 * Current peak displacement in pixels; refreshTask raises it by 1 each frame until it reaches
	 * waveHeight.
	 */
	private float amplitude = INITIAL_AMPLITUDE;

	private static final int INITIAL_AMPLITUDE = ScreenTool.toPixels(5);
	private static final int MAX_WAVE_HEIGHT = ScreenTool.toPixels(60);
	/**
	 * The amplitude cap; onSizeChanged sets it to the smaller of 60 dp and half the view height,
	 * e.g. 40 px for an 80 px tall view when 60 dp is more.
	 */
	private int waveHeight = MAX_WAVE_HEIGHT;

	private int viewWidth;
	private int viewHeight;

	/**
	 * Bound to the main looper, so refreshTask changes paths and calls invalidate on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public WaveView(Context context) {
		super(context);
		init(context, null, 0, 0);
	}

	public WaveView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0, 0);
	}

	public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr, 0);
	}

	private Paint paintFront;
	private float strokeWidthFront = ScreenTool.toPixels(1.5F);
	private Paint paintMiddle;
	float strokeWidthBack = ScreenTool.toPixels(1);
	private Paint paintBack;
	private Path pathFront;
	private Path pathMiddle;
	private Path pathBack;

	private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		paintFront = createPaint(strokeWidthFront, 0xff0fc90a);
		paintMiddle = createPaint(strokeWidthBack, 0xff7ac6ff);
		paintBack = createPaint(strokeWidthBack, 0xffb6fbb5);
		pathFront = new Path();
		pathMiddle = new Path();
		pathBack = new Path();
		// Starts the frame loop at once; paths gain line segments only after onSizeChanged
		// supplies a width, because buildWavePath loops up to viewWidth.
		handler.post(refreshTask);
	}

	private Paint createPaint(float strokeWidth, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true); // 消除锯齿
		paint.setDither(true); // 防止color抖动
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		return paint;
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Removing before posting stops repeated VISIBLE events from queuing a second chain that
		// would double the frame rate.
		if (visibility == VISIBLE) {
			handler.removeCallbacks(refreshTask);
			handler.post(refreshTask);
		} else {
			handler.removeCallbacks(refreshTask);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			handler.removeCallbacks(refreshTask);
			handler.post(refreshTask);
		} else {
			handler.removeCallbacks(refreshTask);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(refreshTask);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		waveHeight = Math.min(MAX_WAVE_HEIGHT, viewHeight / 2);
		rebuildWavePaths();
		invalidate();
	}

	/**
	 * Each layer gets its own frequency spread, offset and initial phase; the middle and back
	 * phases scale with randomFactor, which is picked once per instance so separate views are out
	 * of step.
	 */
	final void rebuildWavePaths() {
		buildWavePath(pathFront, 0.25F, 0.50F, 0);
		buildWavePath(pathMiddle, 0.17F, 0.70F, 10 * strokeWidthBack * randomFactor);
		buildWavePath(pathBack, 0.34F, 0.90F, 17 * strokeWidthBack * randomFactor);
	}

	float phase;
	/**
	 * Math.random gives a value in [0, 1), fixed for the life of the view.
	 */
	private float randomFactor = (float) Math.random();

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// computeWaveY truncates (x - phase) to an int, so at 0.16 per frame the wave shifts
			// one pixel only about every 6 to 7 frames.
			phase += 0.16;
			// Amplitude rises by 1 pixel per frame, or snaps to waveHeight if it is already there
			// or above it, e.g. after the view shrinks.
			amplitude = (amplitude >= waveHeight) ? waveHeight : amplitude + 1;
			rebuildWavePaths();
			invalidate();
			if (phase >= Float.MAX_VALUE - 1) {
				phase = 0;
			}
			// Every 100th frame waits 5 seconds instead of 17 ms: frames 1 to 99 follow each other
			// quickly, then the wave holds still before frame 101.
			handler.postDelayed(this, ++frameCount % 100 == 0 ? 5 * 1000 : 17);
		}
	};
	private int frameCount = 0;

	/**
	 * One vertex per pixel column from 0 to viewWidth inclusive, giving a polyline that spans the
	 * whole width.
	 */
	private void buildWavePath(Path path, float angularFrequency, float offSet, float initialPhase) {
		path.reset();
		float y = computeWaveY(0, angularFrequency, offSet, initialPhase);
		path.moveTo(0, y);
		for (int i = 1; i <= viewWidth; i++) {
			y = computeWaveY(i, angularFrequency, offSet, initialPhase);
			path.lineTo(i, y);
		}
	}

	/**
	 * Maps x to an angle so the width covers two full cycles (x = viewWidth gives 4π). The value
	 * adds a main sine, two sines just below and above it weighted by offSet / 2, and a
	 * randomFactor-scaled term; dividing by 2 + offSet (2.5 for the front layer) scales it down
	 * before centring on half the height.
	 */
	private float computeWaveY(int x, float angularFrequency, float offSet, float initialPhase) {
		float normalizedLength = 2F / viewWidth;
		double secondWeight = 0.95 - angularFrequency;
		double thirdWeight = 0.95 + angularFrequency;
		double innerRad = (int) (x - phase) * 2 * Math.PI * normalizedLength;
		double y = Math.sin(innerRad - initialPhase) + offSet / 2 * (Math.sin(innerRad * secondWeight) + Math.sin(innerRad * thirdWeight)) + Math.sin(
				(innerRad + initialPhase) * randomFactor);
		return viewHeight / 2 + (amplitude * (float) y) / (2 + offSet);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Back, middle, then front, so the thicker front line is drawn last and sits on top.
		canvas.drawPath(pathBack, paintBack);
		canvas.drawPath(pathMiddle, paintMiddle);
		canvas.drawPath(pathFront, paintFront);
	}
}
