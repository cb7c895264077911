/*
 * A LinearLayout that keeps state for cycling between a current and a next child view. The state
 * covers slot count, index, pause and scrolling flags, in and out animations, a listener, and an
 * interval that defaults to 3500 ms.
 */
package com.velreren.card.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class AutoScrollTextView extends LinearLayout {


	int slotCount;
	int index;
	boolean paused;
	boolean scrolling;
	View currentView;
	View nextView;
	AutoScrollListener listener;
	Animation inAnimation;
	Animation outAnimation;

	private long intervalMillis = 3500;

	/**
	 * The handler is built for this view when the view is constructed.
	 */
	private Handler handler = new AutoScrollHandler(this);


	public AutoScrollTextView(Context context) {
		super(context);

	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
