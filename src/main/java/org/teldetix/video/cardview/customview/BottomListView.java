package org.teldetix.video.cardview.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import org.velreren.android.corejar.QYVideoLib;

/**
 * List view that leaves mainly horizontal drags to its children and only intercepts vertical ones.
 */
public class BottomListView extends ListView
{
	private float lastY, lastX;
	private float totalDy, totalDx;
	private ViewConfiguration viewConfiguration;
	private float touchSlop;
	
	
	public BottomListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initTouchSlop();
	}

	public BottomListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initTouchSlop();
	}
	
	public BottomListView(Context context)
	{
		super(context);
		initTouchSlop();
	}
	
	private void initTouchSlop(){
		viewConfiguration = ViewConfiguration.get(QYVideoLib.s_globalContext);
		touchSlop = viewConfiguration.getScaledTouchSlop();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		/*
		 * we don't care for the count is one or more, comparing the x moving
		 * distance and y moving distance to precede the event intercepting
		 */
		boolean result = false;
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A new gesture clears the totals from the last one.
				totalDx = totalDy = 0;
				lastX = ev.getX();
				lastY = ev.getY();

				break;

			case MotionEvent.ACTION_MOVE:
				
				/*
				 * if totalDx or totalDy is greater than touchSlop, do no
				 * computing and remains the predecessors' conclusion
				 */
				if (totalDx > touchSlop || totalDy > touchSlop){
					if (totalDx > totalDy){
						// Horizontal wins, so the list does not intercept and a child keeps the
						// drag.
						return result;
					}
				} else {
					float currentX = ev.getX();
					float currentY = ev.getY();
					// Absolute steps are summed, so a back and forth drag still counts in full.
					totalDx += Math.abs(currentX - lastX);
					totalDy += Math.abs(currentY - lastY);
					lastX = currentX;
					lastY = currentY;
					// Until the slop is passed, the larger total so far decides each event.
					if (totalDx > totalDy){
						return result;
					}
				}
				break;

			default:
				break;
		}
		
		// Down, vertical moves and all other actions go to the normal list handling.
		result = super.onInterceptTouchEvent(ev);
		return result;
	}
	
}
