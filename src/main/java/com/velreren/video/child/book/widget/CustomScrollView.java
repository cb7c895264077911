/*
 * A horizontal scroller that decides per move event whether to take the touch stream from its
 * children, depending on where the finger is and whether the content is scrolled to its right end.
 * onScrollChanged and onInterceptTouchEvent share the atEdge flag, and the last touch position is
 * kept between events to compute movement.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import logging.DebugLog;

/**
 * 自定义ScrollView 实现横屏滑动时 边界处 左右滑动事件拦截
 */
public class CustomScrollView extends HorizontalScrollView {

	//是否处在边缘
	private boolean atEdge;
	//logicalDensity
	final float density = getContext().getResources().getDisplayMetrics().density;
	//边界判定阈值
	private int edgeThreshold = (int) (300 * density + 0.5f);
	/**
	 * Position of the previous event, stored after each intercept call; both start at 0 before the
	 * first event.
	 */
	private float lastX;
	private float lastY;

	private OnScrollListener scrollListener;

	public interface OnScrollListener {
		void onScrolled(int x, int y, int oldx, int oldy);
	}

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Largest scroll offset, e.g. a child 1000 px wide in a 400 px view gives 600; reaching it
		// marks the edge and skips the listener.
		int i = this.getChildAt(0).getMeasuredWidth() - this.getMeasuredWidth();
		if (this.getScrollX() == i) {
			atEdge = true;
			DebugLog.log("bottom----" + atEdge);
		} else {
			DebugLog.log("bottom----" + atEdge);
			if (scrollListener != null) {
				scrollListener.onScrolled(l, t, oldl, oldt);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		boolean intercept = false;
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The superclass sees the down event so it can track the gesture, but its result
				// is dropped and false is returned.
				super.onInterceptTouchEvent(e);
				break;
			case MotionEvent.ACTION_UP:
				atEdge = false;
				break;
			case MotionEvent.ACTION_MOVE:
				//如果横向滑动句柄没有移动，不拦截
				if (Math.abs(lastX - x) == 0) {
					;
				} else if (x < edgeThreshold) {
					//处理手指在非滚动条反方向的滑动，不拦截
					float dx = x-lastX;
					float dy = y-lastY;
					if(Math.abs(dx)<Math.abs(dy)) {
						intercept = false;
						break;
					}

					intercept = true;
				} else {
					// Right of the threshold, intercept only when not at the right end, so
					// children get drags once the content is fully scrolled.
					int i = this.getChildAt(0).getMeasuredWidth() - this.getMeasuredWidth();
					//在边界处
					if (this.getScrollX() == i) {
						intercept = true;
					}
					atEdge = intercept;

					//不在边界处才拦截
					intercept = !atEdge;
				}
				break;
		}
		lastX = x;
		lastY = y;
		return intercept;
	}


}
