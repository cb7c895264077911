/*
 * Circle-layout RecyclerView that takes its center from the portrait screen size in ScreenUtils
 * and damps flings.
 */
package org.teldetix.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.util6.ScreenUtils;
import org.teldetix.video.view.CircleRecyclerView;

public class PortraitCircleRecyclerView extends CircleRecyclerView {

	public PortraitCircleRecyclerView(Context context) {
		super(context);
		
	}
	
	@Override
	protected int getCenterX() {
		return ScreenUtils.getInstance().getPortraitWidth();
	}

	@Override
	protected int getCenterY() {
		return ScreenUtils.getInstance().getPortraitHeight();
	}
	
	/**
	 * Integer division cuts both velocities to a sixth, e.g. 1200 becomes 200, and any magnitude
	 * under 6 becomes 0.
	 */
	@Override
	public boolean fling(int velocityX, int velocityY) {
		return super.fling(velocityX / 6, velocityY / 6);
	} 

	public PortraitCircleRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PortraitCircleRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
