/*
 * Shows adapter items as full-width pages in a horizontal strip that wraps from the last item back
 * to the first, moved by finger drags and by timed auto scrolling. onLayout builds the first page.
 * During a drag, moveChildren shifts the children, recycles those that leave the padded area into
 * recycleQueue and fills gaps with adapter views, keeping headIndex equal to the adapter position
 * of child 0. On release, scrollByDistance snaps one child to the left padding and scrollToNext
 * re-arms the auto scroll message on autoScrollHandler, while the listener is told which adapter
 * position became visible.
 */
package com.velreren.video.cardview.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.Queue;

import logging.DebugLog;
import org.velreren.video.module.utils.LogUtils;

public class HorViewGroup extends ViewGroup {

	BaseAdapter adapter = null;

	/**
	 * Adapter position of child 0; offsetHeadIndex moves it as views leave or join the left edge,
	 * and setAdapter resets it to 0.
	 */
	private int headIndex;

	/**
	 * Last specs passed to onMeasure, kept so that children added during a drag, outside a measure
	 * pass, can be measured against them.
	 */
	private int widthMeasureSpec = 0;
	private int heightMeasureSpec = 0;

	private float downX = 0;
	private float downY = 0;
	/**
	 * Zero means not yet seeded for the current gesture: ACTION_DOWN resets it, and the first move
	 * in onTouchEvent only stores the position.
	 */
	private float lastX = 0;
	private float lastY = 0;
	private float deltaX = 0;
	
	Scroller scroller = new Scroller(this);

	/**
	 * Milliseconds between auto scroll messages; setAutoScrollDelay rejects anything under 3000.
	 */
	long autoScrollDelay = 7000;
	Handler autoScrollHandler = new AutoScrollHandler(this);
	boolean autoScrollStarted = false;

	/* Callback when item has selected */
	OnItemVisibleListener listener = null;

	// message sent to autoScrollHandler to trigger the next auto scroll
	private static final int MESSAGE_SCROLL = 100;

	/**
	 * Views removed off either edge, handed back to the adapter as convertView when a gap is
	 * filled.
	 */
	private Queue<View> recycleQueue = new LinkedList<View>();

	// indicate a touch status
	int touchState = TOUCH_STATE_RESET;
	private final static int TOUCH_STATE_RESET = 0;
	private final static int TOUCH_STATE_SCROLL = 1;

	private boolean bounceEnabled = false;

	private boolean disallowIntercept = false;

	public HorViewGroup(Context context) {
		super(context);
	}

	public HorViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*******************************************************************
	 * Measure and layout are overrided
	 *******************************************************************
	 */

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are built only when the group is empty, so after setAdapter's removeAllViews
		// the strip is rebuilt from headIndex; later layouts leave drag-placed children where they
		// are.
		if (getChildCount() == 0) {
			recycleQueue.clear();
			if (adapter != null && adapter.getCount() > 0) {
				View child0 = adapter.getView(wrapIndex(getHeadIndex()), null, this);
				if (child0 != null) {
					addView(child0);
					child0.measure(childWidthSpec(widthMeasureSpec), childHeightSpec(heightMeasureSpec));
					child0.layout(0 + getPaddingLeft(), 0 + getPaddingTop(),
							View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight(), View.MeasureSpec
									.getSize(heightMeasureSpec)
									- getPaddingBottom());
				}
				// Called even if the adapter returned null, in which case the listener receives a
				// null view.
				if (listener != null)
					listener.onItemVisible(wrapIndex(getHeadIndex()),child0);
			}
		}
	}

	/**
	 * set a item visible listener
	 * 
	 * @param listener
	 */
	public void setOnItemVisibleListener(OnItemVisibleListener listener) {
		this.listener = listener;
	}

	/*******************************************************************
	 * Set adapter
	 *******************************************************************
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		headIndex = 0;
		removeAllViews();
		requestLayout();
	}

	/*******************************************************************
	 * Monitor touching
	 *******************************************************************
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With a single item there is nothing to page to, so default handling applies; a null
		// adapter does not take this branch.
		if (adapter != null && adapter.getCount() <= 1) {
			return super.onInterceptTouchEvent(ev);
		}

		// Once a horizontal drag is recognised, every further move is taken from the children
		// without rechecking the thresholds.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLL) {
			return true;
		}

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			DebugLog.log("dragon", "HorViewGroup onInterceptTouchEvent ACTION_DOWN:");
			downX = ev.getX();
			downY = ev.getY();
			lastX = 0;
			lastY = 0;
			// The parent must not take the gesture until its direction is known, and auto
			// scrolling is stopped so the strip does not move under the finger.
			getParent().requestDisallowInterceptTouchEvent(true);
			DebugLog.log("dragon", "阻止父View截获事件");
 
			stopAutoScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			DebugLog.log("dragon", "HorViewGroup onInterceptTouchEvent ACTION_MOVE: " + disallowIntercept);
			if (disallowIntercept) {
				requestDisallowInterceptTouchEvent(false);
				getParent().requestDisallowInterceptTouchEvent(false);
				return super.onInterceptTouchEvent(ev);
			} else {
				
				// More than 5 px of vertical travel hands the gesture back to the parent, and more
				// than 10 px of horizontal travel enters scroll state; both can apply in the same
				// move.
				if (Math.abs(ev.getY() - downY) > 5) {
					getParent().requestDisallowInterceptTouchEvent(false);
					DebugLog.log("dragon", "允许父View截获事件");
				}
				
				if (Math.abs(ev.getX() - downX) > 10) {
					DebugLog.log("dragon", "HorViewGroup onInterceptTouchEvent ACTION_MOVE: TOUCH_STATE_SCROLL");
					touchState = TOUCH_STATE_SCROLL;
					if (scroller != null)
						scroller.stop();
					requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			DebugLog.log("dragon", "HorViewGroup onInterceptTouchEvent ACTION_UP:");
		// ACTION_UP falls through here; when no drag was intercepted, only the next auto scroll is
		// scheduled.
		case MotionEvent.ACTION_CANCEL:
			DebugLog.log("dragon", "HorViewGroup onInterceptTouchEvent ACTION_CANCEL:");
			// Release the drag
			scrollToNext(false);
			disallowIntercept = false;
			break;
		default:
			break;
		}

		// Returning true sends the rest of the gesture to onTouchEvent.
		return touchState == TOUCH_STATE_SCROLL;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter != null && adapter.getCount() <= 1) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			DebugLog.log("dragon", "HorViewGroup onTouch ACTION_DOWN:");
			break;

		case MotionEvent.ACTION_MOVE:
			DebugLog.log("dragon", "HorViewGroup onTouch ACTION_MOVE:");
			// The first move only seeds lastX and lastY, so deltaX is never measured from the zero
			// set in ACTION_DOWN.
			if (0 == lastX || 0 == lastY) {
				lastX = ev.getX();
				lastY = ev.getY();
				return true;
			}

			deltaX = ev.getX() - lastX;
			lastX = ev.getX();
			lastY = ev.getY();

			// 禁止最左最右边回弹
			if (bounceEnabled) {
				// When bouncing is enabled, a drag to the right while the first item is at the
				// head, or to the left while the last item is the last child, is dropped, so the
				// strip stops at its ends instead of wrapping.
				if (adapter != null && (headIndex == 0 && deltaX > 0 || headIndex + getChildCount() == adapter.getCount() && deltaX < 0))
					break;
			}

			moveChildren(deltaX);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			DebugLog.log("dragon", "HorViewGroup onTouch " + (ev.getAction() == MotionEvent.ACTION_UP ? "ACTION_UP:" : "ACTION_CANCEL:"));
			// The snap direction depends only on the sign of the total drag since ACTION_DOWN, not
			// on its length.
			scrollByDistance(ev.getX() - downX);/*
												 * Scroll to let first/last
												 * searchView stay center
												 */
			touchState = TOUCH_STATE_RESET;
			// Re-arms auto scrolling, which ACTION_DOWN stopped; because autoScrollStarted is
			// false at that point, this call only posts the message.
			scrollToNext(false);
			break;
		}
		return true;
	}

	/*******************************************************************
	 * About auto scrolling
	 *******************************************************************
	 */

	/**
	 * set auto scroll delay, minumum 3000 ms
	 * 
	 * @param delay
	 */
	public void setAutoScrollDelay(long delay) {
		// Values under 3000 ms are ignored and the previous delay is kept.
		if (delay >= 3000)
			autoScrollDelay = delay;
	}

	/*
	 * scroll to next item (if allowed is false, only the next auto scroll is
	 * scheduled)
	 */
	public void scrollToNext(boolean allowed) {
		// not start all, as start auto scrolling
		if (autoScrollHandler != null) {
			// if has scrolling message, return
			if (autoScrollHandler.hasMessages(MESSAGE_SCROLL))
				return;
			// if data is less tha 2, return
			if (adapter == null || adapter.getCount() < 2)
				return;
			// The message is posted before the checks below, so the chain keeps re-arming even
			// when a step is skipped for having no children or during a drag.
			autoScrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, autoScrollDelay);

			// not start, make it start
			if (!autoScrollStarted) {
				DebugLog.log("tester", "HorViewGroup XXXXXXXXXXX");
				// The first call after a start or after stopAutoScroll only arms the timer and
				// moves nothing.
				autoScrollStarted = true;
			} else { // this is auto scrolling, just do it
				if (getChildCount() < 1)
					return;

				if (touchState == TOUCH_STATE_SCROLL)
					return;

				// One step moves left by the width of the first child, which is one page.
				if (allowed) {
					// auto scrolling distance
					float distance = -getChildAt(0).getWidth();

					// callback item visible
					if (listener != null) {
						// Reports the item after the first child whose left edge is on screen;
						// e.g. with 5 items and that child at position 4, wrapIndex(4 + 1) reports
						// 0.
						for (int i = 0; i < getChildCount(); i++)
							if (getChildAt(i).getLeft() >= 0) {
								listener.onItemVisible(wrapIndex(wrapIndex(getHeadIndex() + i) + 1), getChildAt(i));
								break;
							}
					}
					// start scrolling
					if (null != scroller)
						scroller.scrollBy((int) distance);

				}
			}
		}
	}

	/*
	 * stop scrolling
	 */
	public void stopAutoScroll() {
		if (autoScrollHandler != null) {
			autoScrollHandler.removeMessages(MESSAGE_SCROLL);
		}
		// Clearing the flag makes the next scrollToNext only re-arm instead of moving.
		autoScrollStarted = false;
	}

	/**
	 * Scroll some distance of x, to let first/last searchView stay center, x > 0
	 * scroll right, x < 0 scroll left
	 * 
	 * @param deltaX
	 */
	private void scrollByDistance(float deltaX) {
		// do nothing if no searchView in layout
		float distance = 0;
		// A drag to the right brings the first child's left edge to the left padding, and a drag
		// to the left brings the last child there; a zero drag gives distance 0.
		if (getChildCount() > 0) {
			// first searchView
			if (deltaX > 0) {
				// searchView1 will stay center
				distance = getPaddingLeft() - getChildAt(0).getLeft();
			}
			// last searchView
			else if (deltaX < 0) {
				// last searchView2 will stay center
				distance = getPaddingLeft() - getChildAt(getChildCount() - 1).getLeft();
			}

			DebugLog.log("dragon", "scrollTo dis:" + distance);
			// callback item visible
			if (listener != null) {
				for (int i = 0; i < getChildCount(); i++) {
					// A child counts as visible if its left edge after the snap lies within a
					// third of its width of the left padding; with a width of 300, that means
					// within 100 px.
					int guardLine = getChildAt(i).getWidth() / 3;
					if (getChildAt(i).getLeft() + distance < getPaddingLeft() + guardLine
							&& getChildAt(i).getLeft() + distance > getPaddingLeft() - guardLine) {
						listener.onItemVisible(wrapIndex(getHeadIndex() + i), getChildAt(i));
					}
				}
			}
			if (scroller != null)
				scroller.scrollBy((int) distance);
		}
	}

	/*******************************************************************
	 * Move panel view
	 *******************************************************************
	 */

	/**
	 * Move all children view on left/right according delta x coordinate Besides
	 * adding/recycling view into/from display layout
	 * 
	 * @param dX
	 *            : x(current) - x(last)
	 */
	void moveChildren(float dX) {
		// Order matters: children are shifted first, then views pushed past the edges are
		// recycled, then gaps are filled, so filling sees the new positions and can reuse a view
		// that was just recycled.
		if (dX != 0) {
			offsetChildren(dX);
			recycleOutOfBoundsViews(dX);
			fillEdges(dX);
		}
	}

	private void offsetChildren(float dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight((int) dx);
		}
	}

	private void recycleOutOfBoundsViews(float dx) {
		// At most one view is recycled per call, taken from the side the strip moves toward.
		if (getChildCount() > 0) {
			// move right, check right view out of bounds
			if (dx > 0) {
				final View rightView = getChildAt(getChildCount() - 1);
				if (rightView.getLeft() > getWidth() - getPaddingRight()) {
					removeViewInLayout(rightView);
					recycleQueue.offer(rightView);

					DebugLog.log("dragon", "recycleView right mRecycleQueue size " + recycleQueue.size());
					DebugLog.log("HorViewGroup", "recycleView right mRecycleQueue size " + recycleQueue.size());
				}
			}
			// move left, check left view out of bounds
			else if (dx < 0) {
				final View leftView = getChildAt(0);
				if (leftView.getRight() < getPaddingLeft()) {
					removeViewInLayout(leftView);
					// Child 0 is gone, so headIndex advances to the item that is now first;
					// recycling on the right leaves it unchanged.
					offsetHeadIndex(1);
					recycleQueue.offer(leftView);

					DebugLog.log("dragon", "recycleView left mRecycleQueue size " + recycleQueue.size());
					DebugLog.log("HorViewGroup", "recycleView left mRecycleQueue size " + recycleQueue.size());
				}
			}
		}
	}

	private void fillEdges(float dx) {
		if (getChildCount() > 0) {
			// move left, check right edge
			if (dx < 0) {
				final View rightView = getChildAt(getChildCount() - 1);
				if (rightView.getRight() < getWidth() - getPaddingRight()) {
					DebugLog.log("dragon", "start right add " + recycleQueue.size());
					// The item after the last child, wrapped with %; e.g. head 3 with 2 children
					// and 5 items gives 0.
					int index = (getHeadIndex() + getChildCount()) % adapter.getCount();
					View convertView = recycleQueue.poll();
					View v = adapter.getView(index, convertView, this);
					DebugLog.log("dragon", "start right add ----" + recycleQueue.size());

					if (v != null) {
						addViewInLayout(v, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						v.measure(childWidthSpec(widthMeasureSpec), childHeightSpec(heightMeasureSpec));
						// Placed one child width to the right of the current last child, sharing
						// its top and bottom.
						v.layout(rightView.getLeft() + View.MeasureSpec.getSize(childWidthSpec(widthMeasureSpec)),
								rightView.getTop(),
								rightView.getRight() + View.MeasureSpec.getSize(childWidthSpec(widthMeasureSpec)),
								rightView.getBottom());
					}
				}
			}
			// move right, check left edge
			else if (dx > 0) {
				final View leftView = getChildAt(0);
				if (leftView.getLeft() > getPaddingLeft()) {
					DebugLog.log("dragon", "start left add " + recycleQueue.size());
					// The head moves back first, so the new view at index 0 shows the item before
					// the old head.
					offsetHeadIndex(-1);
					View convertView = recycleQueue.poll();
					View v = adapter.getView(getHeadIndex(), convertView, this);
					DebugLog.log("dragon", "start left add ------" + recycleQueue.size());

					if (v != null) {
						addViewInLayout(v, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						v.measure(childWidthSpec(widthMeasureSpec), childHeightSpec(heightMeasureSpec));
						v.layout(leftView.getLeft() - View.MeasureSpec.getSize(childWidthSpec(widthMeasureSpec)),
								leftView.getTop(),
								leftView.getRight() - View.MeasureSpec.getSize(childWidthSpec(widthMeasureSpec)),
								leftView.getBottom());
					}
				}
			}
			invalidate();
		}
	}

	private void offsetHeadIndex(int delta) {
		headIndex = wrapIndex(headIndex + delta);
	}

	/**
	 * Wraps by a single step only: with 5 items, -1 gives 4 and 5 gives 0, but 7 also gives 0;
	 * with no adapter or no items the result is 0.
	 */
	private int wrapIndex(int i) {
		int index = 0;
		if (adapter != null && adapter.getCount() > 0) {
			index = (i < 0) ? adapter.getCount() - 1 : i;
			index = (i >= adapter.getCount()) ? 0 : index;
		}
		return index;
	}

	public int getHeadIndex() {
		return headIndex;
	}

	private int childWidthSpec(int spec) {
		// Built from the stored widthMeasureSpec rather than the argument: its size minus
		// horizontal padding, with the same mode, e.g. 1080 with 20 px padding on each side gives
		// 1040.
		int mode = View.MeasureSpec.getMode(widthMeasureSpec);
		return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight(), mode);
	}

	private int childHeightSpec(int spec) {
		int mode = View.MeasureSpec.getMode(heightMeasureSpec);
		return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
				- getPaddingBottom(), mode);
	}

	/**
	 * Removes the pending scroll callback and auto scroll messages.
	 */
	public void cancelPendingScroll() {
		if (null != autoScrollHandler) {
			// scroller is removed as a Runnable callback along with the pending step message.
			autoScrollHandler.removeCallbacks(scroller);
			autoScrollHandler.removeMessages(MESSAGE_SCROLL);
		}
	}

	@Override
	protected void onAttachedToWindow() {

		if (LogUtils.isDebug()) {
			DebugLog.log("HorViewGroup", "onAttachedToWindow");
		}

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {

		if (LogUtils.isDebug()) {
			DebugLog.log("HorViewGroup", "onDetachedFromWindow");
		}

		// Drops queued scrolling so that none of it runs once the view is detached.
		cancelPendingScroll();
		super.onDetachedFromWindow();
	}

}
