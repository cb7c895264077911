/*
 * Draws one anti-aliased filled circle, in the darker grey when selected is true and the lighter
 * grey otherwise.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DotView extends View {
	private boolean selected = false;
	private Paint paint;
	private int selectedColor = 0;
	private int normalColor = 0;
	
	public DotView(Context context) {
		super(context);
		normalColor = Color.parseColor("#E3E3E3");
		selectedColor = Color.parseColor("#B6B6B6");
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor( selected ? selectedColor : normalColor);
		// The radius is half the width and the circle is centered, so a square view gives a circle
		// touching its edges.
		canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2, paint);
	}
}
