/*
 * Draws a battery gauge: the background drawable is painted first, then a grey rectangle whose
 * left edge moves with level fills the core from the right.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BatteryLevelView extends ImageView {
	private float level = 0.0f;

	private Paint paint = new Paint();
	private RectF rect = new RectF();

	public BatteryLevelView(Context context) {
		super(context);
	}

	public BatteryLevelView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The view needs a background drawable here, since it is drawn directly with no null
		// check.
		getBackground().draw(canvas);

		// fill the battery core from the right, proportionally to the level
		int width = getWidth();
		// The first 3/25 of the width stays unfilled; with width 100, left = 12, and level 0.5
		// gives rect.left = 0.5 * 86 + 12 = 55, so 55..98 is filled.
		float left = width * 3 / 25f;
				
		rect.left = (1.0f - level) * (width - 2 - left) + left;
		rect.right = width - 2;
		rect.top = 2;
		rect.bottom = getHeight() - 2;
		paint.setAlpha(254);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFB0B0B0);
		canvas.drawRect(rect, paint);
	}

}
