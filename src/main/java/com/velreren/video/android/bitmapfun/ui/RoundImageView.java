/*
 * Draws the image clipped to the largest circle centred in the view, rebuilding the circular clip
 * path on each draw before the normal image drawing runs. Each constructor also posts a
 * DeferredInitRunnable on Honeycomb or later.
 */
package com.velreren.video.android.bitmapfun.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		initClip();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClip();
	}

	public RoundImageView(Context context) {
		super(context);
		initClip();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initClip() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The no-argument Handler binds to the constructing thread's Looper, so the runnable
			// runs only after the constructor has returned.
			new Handler().post(new DeferredInitRunnable(this));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// getMeasuredWidth() / 2 is integer division, so odd sizes round down: a 101x80 view gives
		// centre (50, 40) and radius 40.
		float width = getMeasuredWidth() / 2;
		float height = getMeasuredHeight() / 2;
		float radius = width < height ? width : height;
		path.reset();
		path.addCircle(width, height, radius, Path.Direction.CCW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
