/*
 * A Button that restyles its text by selection state on every draw and keeps horizontal indicator
 * bounds, computed from its width, in public fields.
 */
package org.teldetix.video.card.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import org.velreren.basecore.uiutils.UIUtils;

public class TabButton extends Button {
	
	/**
	 * Packed ARGB colors; onDraw uses the second when the button is selected and the first
	 * otherwise.
	 */
	private int normalColor = 0xFF808080;
	private int selectedColor = 0xFF85C210;
	private int lineColor = 0xFFD9D9D9;
	private int indicatorColor = 0xFF85C210;
	
	private int normalTextSize = 16;
	private int selectedTextSize = 16;
	
	/**
	 * Both start in dp. The three-argument constructor, which the other two delegate to, converts
	 * them to pixels.
	 */
	private int strokeWidth = 1;
	private float indicatorHeight = 1.5f;
	
	public float indicatorStartX = 0;
	public float indicatorEndX = 0;
	private boolean initialized = false;
	private boolean needsReset = false;
	
	private Paint paint = new Paint();
	
	public TabButton(Context context) {
		this(context, null);
	}
	
	public TabButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeWidth = UIUtils.dip2px(context, strokeWidth);
		indicatorHeight = UIUtils.dip2px(context, indicatorHeight);
	}
	
	@Override
    protected synchronized void onDraw(Canvas canvas) {
		Paint paint = this.paint;
		
		int[] textColor = new int[] { normalColor, selectedColor };
		int[] textSize = new int[] { normalTextSize, selectedTextSize };
		
		// Reapplied on each draw so the style follows isSelected() without any selection callback.
		setTextColor(isSelected() ? textColor[1] : textColor[0]);
		setTextSize(isSelected() ? textSize[1] : textSize[0]);
		
		// The first draw, after layout has set a width, fills the bounds: selected gives 0 to
		// getWidth(), unselected gives 0 to 0. Later draws keep them unless needsReset is true.
		if (needsReset || !initialized) {
			resetIndicator();
		}
		
		// draw the text
		super.onDraw(canvas);
    }
	
	private void resetIndicator() {
		indicatorStartX = 0;
		indicatorEndX = isSelected() ? getWidth() : 0;
		initialized = true;
	}
}
