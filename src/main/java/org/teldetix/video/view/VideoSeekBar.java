/*
 * Handles touch on this SeekBar itself to move its progress. When isTouchBlocked reports true, a
 * drag must first travel beyond the touch slop before seeking begins. onTouchEvent drives the
 * gesture through onTrackingStart, seekToTouch and onTrackingStop. These keep the isDragging flag
 * and call the listener stored by setOnSeekBarChangeListener. seekToTouch turns the touch x into a
 * progress value and, unless useSecondaryPosition is set, holds the seek at the secondary progress
 * position.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VideoSeekBar extends SeekBar {
	private boolean isDragging;
	/**
	 * Kept separately because onTrackingStart and onTrackingStop call the start and stop callbacks
	 * themselves through this reference.
	 */
	private OnSeekBarChangeListener seekListener;
	/**
	 * The distance in pixels along x that a blocked touch must travel before tracking starts.
	 */
	private int touchSlop;
	private float downX;
	/**
	 * Added to the progress computed from x, but only for touches that land inside the bar.
	 */
	private float touchOffset;
	private float secondaryPosition;
	private boolean useSecondaryPosition;
	private boolean touchBlocked = false;

	public VideoSeekBar(Context context) {
		super(context);
	}

	public VideoSeekBar(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public VideoSeekBar(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	public void setOnSeekBarChangeListener(
			OnSeekBarChangeListener onSeekBarChangeListener) {
		super.setOnSeekBarChangeListener(onSeekBarChangeListener);
		seekListener = onSeekBarChangeListener;
	}
	
	public boolean isTouchBlocked(){
		return touchBlocked;
	}

	public synchronized void setSecondaryProgress(int progress) {
		super.setSecondaryProgress(progress);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false and consumes nothing.
		if (!isEnabled()){
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// When blocked, a down event only records the raw x; seeking starts later, in
			// ACTION_MOVE, once the slop has been passed.
			if (isTouchBlocked()) {
				downX = event.getRawX();
			} else {
				setPressed(true);
				invalidate();
				onTrackingStart();
				seekToTouch(event);
				requestParentNoIntercept();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				seekToTouch(event);
				break;
			}
			// Raw coordinates are compared because downX was recorded with getRawX. For example,
			// with a slop of 16, a move from 100 to 120 starts tracking.
			if (Math.abs(event.getRawX() - downX) > touchSlop) {
				setPressed(true);
				onTrackingStart();
				seekToTouch(event);
				invalidate();
				requestParentNoIntercept();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				seekToTouch(event);
				onTrackingStop();
				setPressed(false);
			} else {
				// A release without a drag, such as a tap while blocked, still seeks once. It is
				// wrapped in start and stop calls so the listener sees a complete gesture.
				onTrackingStart();
				seekToTouch(event);
				onTrackingStop();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				onTrackingStop();
				setPressed(false);
			}
			invalidate();
			break;
		default:
			break;
		}
		// Returns true for every action so the bar keeps receiving the rest of the gesture.
		return true;
	}

	private void seekToTouch(MotionEvent event) {
		int width = getWidth();
		int paddingLeft = getPaddingLeft();
		int tmpWidth = width - paddingLeft - getPaddingRight();
		int max = getMax();
		if (!useSecondaryPosition) {
			// Converts the secondary progress to pixels across the full width using integer
			// arithmetic. For example, a width of 500 and a secondary progress of 30 out of a max
			// of 100 gives 150.
			secondaryPosition = (float) (width * getSecondaryProgress() / max);
		}
		int x = (int) event.getX();
		float offset = 0.0F;
		float progressOffset = 0.0F;
		// A touch left of the padding maps to 0 and one past the width maps to max; neither adds
		// touchOffset.
		if (x < paddingLeft) {
			offset = 0.0F;
		} else if (x > width) {
			offset = 1.0F;
		} else {
			// Beyond the secondary (buffered) position the seek is held at that position
			offset = (!useSecondaryPosition && (x > secondaryPosition)) ? ((secondaryPosition - paddingLeft) / tmpWidth)
					: ((float) (x - paddingLeft) / tmpWidth);
			progressOffset = touchOffset;
		}

		// Progress is offset times max plus the touch offset, truncated to an int. For example,
		// with a left padding of 20, a content width of 460, a max of 100 and the secondary
		// position at 300, x = 250 gives 50, while x = 400 is held at (300 - 20) / 460, about 60.
		setProgress((int) (progressOffset + offset * max));
	}

	/**
	 * Setting isDragging makes later moves seek directly and lets the up and cancel branches call
	 * onTrackingStop.
	 */
	void onTrackingStart() {
		isDragging = true;
		if (seekListener != null) {
			seekListener.onStartTrackingTouch(this);
		}
	}

	void onTrackingStop() {
		isDragging = false;
		if (seekListener != null) {
			seekListener.onStopTrackingTouch(this);
		}
	}

	/**
	 * Once seeking starts, the parent is asked not to intercept the rest of the gesture, so a
	 * scrolling container cannot take the drag over.
	 */
	private void requestParentNoIntercept() {
		ViewParent parent = getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(true);
	}
}
