/*
 * Lets the user drag the first child downward with a vertical gesture, moving it by translationY
 * clamped between 0 and the child's height. A mostly vertical drag past the touch slop is
 * intercepted from the children, and each later move shifts the child by 1.2 times the finger
 * movement. On release or cancel the child animates over 200 ms either fully down, when the offset
 * reached the threshold, or back to 0; only the first case notifies the listener after the
 * animation ends.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewConfigurationCompat;

import app.screen.DensityUtil;

public class VerticalPullDownLayoutView extends FrameLayout {

	private View pullView;
	private ValueAnimator animator;
	private PullDownListener listener;

	private float downX, downY;
	private float currentX, currentY;
	private float lastTouchY;
	private float touchSlop;
	/**
	 * Offset in pixels at which a release completes the pull; defaults to 150dp and can be
	 * replaced by setThreshold.
	 */
	private int pullThreshold = DensityUtil.dpToPx(getContext(), 150f);

	/**
	 * When true, interception is left to FrameLayout's default and this view starts no pull from
	 * it.
	 */
	private boolean locked = false;

	public VerticalPullDownLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTouchSlop();
	}

	public VerticalPullDownLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	public VerticalPullDownLayoutView(Context context) {
		super(context);
		initTouchSlop();
	}

	private void initTouchSlop() {
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
	}

	public float getPullOffset() {
		if (pullView != null) {
			return pullView.getTranslationY();
		} else {
			return 0;
		}
	}

	public float getPullLimit() {
		if (pullView != null) {
			return pullView.getHeight();
		} else {
			return 0;
		}
	}

	public int getThreshold() {
		return pullThreshold;
	}

	public void animateSettle() {
		// With a 600 px child and a 450 px threshold, releasing at 500 animates to 600 and
		// notifies, while releasing at 300 returns to 0 without notifying.
		boolean flag = Math.abs(getPullOffset()) >= pullThreshold;
		animator = ValueAnimator.ofFloat(getPullOffset(), (flag ? getPullLimit() : 0)).setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float offset = (float) animation.getAnimatedValue();
				applyOffset(offset);
			}
		});
		// The outcome is fixed when settling starts, so the end callback reports the decision made
		// at release.
		final boolean capturedReached = flag;
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if(listener != null && capturedReached) {
					listener.onPullDownFinished();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	/**
	 * If pullView is null the limit is 0, so every offset clamps to 0.
	 */
	private float clampOffset(float offset) {
		if (offset > getPullLimit()) {
			return getPullLimit();
		} else if (offset < 0){
			return 0;
		}
		return offset;
	}

	public void applyOffset(float offset) {
		float minOffset = clampOffset(offset);
		if (pullView != null) {
			pullView.setTranslationY(minOffset);
		}
	}

	public void setOnPullDownListener(PullDownListener listener) {
		this.listener = listener;
	}

	public void setThreshold(int threshold) {
		this.pullThreshold = threshold;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is pulled; its translation is what every offset method reads and
		// writes.
		if (pullView == null) {
			pullView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (locked) return super.onInterceptTouchEvent(ev);
		final int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				lastTouchY = downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = ev.getRawX();
				currentY = ev.getRawY();
				float offsetX = currentX - downX;
				float offsetY = currentY - downY;
				// Claims the gesture only when the vertical move from the down point is at least
				// touchSlop and the horizontal move is at most half of it; with dy = 40 and dx =
				// 15, 20 is not below 15 so it intercepts, while dx = 25 leaves the event to
				// children.
				if (Math.abs(offsetY) < touchSlop || Math.abs(offsetY * 0.5f) < Math.abs(offsetX)) {
					return super.onInterceptTouchEvent(ev);
				}
				// Resetting the last Y here makes the first move in onTouchEvent measure from the
				// intercept point, not from the down point.
				lastTouchY = currentY;
				return true;
			default:
				super.onInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_MOVE :
				currentY = event.getRawY();
				// Finger movement is amplified 1.2 times; a move from 500 to 510 adds 12 px before
				// clamping.
				float deltaY = (currentY - lastTouchY) * 1.2f;
				applyOffset(getPullOffset() + deltaY);
				lastTouchY = currentY;
				break;
			// A cancelled gesture settles the same way as a released one.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				animateSettle();
				break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	public interface PullDownListener {
		void onPullDownFinished();
	}

}
