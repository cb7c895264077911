/*
 * Shows a floating copy of the nearest section header above the list and slides it in or out as
 * the finger moves. Moves caught in dispatchTouchEvent choose a direction. showPinnedSection and
 * hidePinnedSection then build the pinned view if needed, through ensurePinnedView,
 * scrollBackIfNeeded, findPinnedPosition and onMove, and animate it. The pinned view is held in
 * pinnedHolder, and its bottom edge is the shared visibility state: any bottom above zero counts
 * as shown. A pull of the refresh indicator hides the view at once, without animation.
 */
package com.velreren.android.ptr.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velreren.android.ptr.internal.PinnedItemChecker;
import com.velreren.android.ptr.internal.PinnedStateCallback;
import logging.DebugLog;
import org.velreren.basecore.utils.ResourceUtils;

public class PtrPinnedSectionListView extends PtrSimpleListView {
	private String searchText = "";

	private int lastTouchY;
	private int downTouchY;

	private boolean pinnedEnabled = false;

	private boolean pinnedAtTop = false;

	PinnedSectionHolder pinnedHolder = null;

	private final DataSetObserver dataObserver = new PinnedDataObserver(this);

	ValueAnimator pinnedAnimator = null;

	private PinnedStateCallback pinnedStateCallback = null;

	AbsListView.OnScrollListener userScrollListener = null;

	/**
	 * Installed on the base class in the constructor; listeners passed in from outside are kept in
	 * userScrollListener instead.
	 */
	private final AbsListView.OnScrollListener pinnedScrollListener = new PinnedScrollListener(
			this);

	public PtrPinnedSectionListView(Context context) {
		this(context, null);
	}

	public PtrPinnedSectionListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrPinnedSectionListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Going through super stores this listener in the base class's scrollListener field, not
		// in userScrollListener.
		super.setOnScrollListener(pinnedScrollListener);
	}

	/**
	 * Asks the (unwrapped) adapter whether the given view type is pinned.
	 */
	public boolean isPinnedItem(ListAdapter adapter, int viewType) {
		// The unwrapped adapter must implement PinnedItemChecker, or the cast throws
		// ClassCastException.
		final boolean result = ((PinnedItemChecker) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter)
				.getWrappedAdapter() : adapter)).isItemViewTypePinned(viewType);
		return result;
	}

	/**
	 * Removes the current pinned view, remembering whether it was shown.
	 */
	public void layoutChildren() {
		if (pinnedHolder != null) {
			this.removeView(pinnedHolder.view);
			// Remembers whether the old view was showing, so onMove can place the replacement at
			// the same height.
			pinnedAtTop = isPinnedVisible();
		}
	}

	private void ensurePinnedView() {
		String tag = "Ptr";
		if (pinnedHolder != null && pinnedHolder.view != null) {
			return;
		}
		DebugLog.log(tag, "create pin section from ensure.");
		// Only reached when no pinned view exists yet; the animator is prepared after the view is
		// built because it takes its range from the view's measured height.
		this.scrollBackIfNeeded();
		prepareAnimator();
	}

	private void onMove(int nextPinnedPos) {
		if (contentView == null || contentView.getAdapter() == null) {
			return;
		}

		if (pinnedHolder == null) {
			pinnedHolder = new PinnedSectionHolder();
		}

		// A null convert view means a fresh view is inflated each time the pinned section is
		// rebuilt.
		final View pinnedView = contentView.getAdapter().getView(nextPinnedPos,
				null, contentView);
		TextView textview = (TextView) pinnedView.findViewById(ResourceUtils
				.getResourceIdForID("txt_left"));
		if (textview != null) {
			String tag = "Ptr";
			DebugLog.log(tag, "search text: " + textview.getText()
					+ " from: " + searchText);
		}
		ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			pinnedView.setLayoutParams(lp);
		}

		// The layout height is read as a measure spec: a fixed height of 48 gives mode UNSPECIFIED
		// and size 48, so the final spec is EXACTLY 48, capped at the list's inner height.
		final int pinMode = View.MeasureSpec.getMode(lp.height);
		int pinMetric = View.MeasureSpec.getSize(lp.height);
		int showMetric = pinMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.EXACTLY
				: pinMode;
		// Inner height of the list, which is the largest height the pinned view may take.
		final int owner = PtrPinnedSectionListView.this.getHeight()
				- this.contentView.getListPaddingTop()
				- this.contentView.getListPaddingBottom();
		final int ownerMetric = pinMetric > owner ? owner : pinMetric;
		final int width = View.MeasureSpec.makeMeasureSpec(
				this.getWidth() - this.contentView.getListPaddingLeft()
						- this.contentView.getListPaddingRight(),
				View.MeasureSpec.EXACTLY);
		final int height = View.MeasureSpec.makeMeasureSpec(ownerMetric,
				showMetric);
		addView(pinnedView);
		pinnedView.measure(width, height);

		// Was shown: place it at the top. Was hidden: place it just above the top edge with bottom
		// 0, so isPinnedVisible stays false.
		if (pinnedAtTop) {
			pinnedView.layout(0, 0, contentView.getMeasuredWidth(),
					pinnedView.getMeasuredHeight());
		} else {
			pinnedView.layout(0, -pinnedView.getMeasuredHeight(),
					contentView.getMeasuredWidth(), 0);
		}

		pinnedHolder.view = pinnedView;
		pinnedHolder.position = nextPinnedPos;
	}

	/**
	 * Rebuilds the pinned view for the section of the first visible item.
	 */
	public void scrollBackIfNeeded() {
		if (pinnedEnabled && contentView != null
				&& contentView.getAdapter() != null
				&& contentView.getWidth() != 0
				&& contentView.getAdapter().getCount() > 0) {
			// Looks for the section that the first visible row belongs to.
			int pinnedPos = findPinnedPosition(contentView
					.getFirstVisiblePosition());
			if (pinnedPos != -1) {
				layoutChildren();
				onMove(pinnedPos);
			}
		}
	}

	/**
	 * Walks backward from the first visible position to the nearest pinned view type, so with
	 * pinned types at 3 and 9 and fvp 7 the result is 3. Returns -1 when fvp is past the end or no
	 * earlier row is pinned.
	 */
	private int findPinnedPosition(int fvp) {
		if (this.contentView == null || contentView.getAdapter() == null) {
			return -1;
		}

		final ListAdapter adapter = contentView.getAdapter();
		if (fvp >= adapter.getCount()) {
			return -1;
		}
		for (int position = fvp; position >= 0; --position) {
			if (isPinnedItem(adapter, adapter.getItemViewType(position)))
				return position;
		}
		return -1;

	}

	private boolean isTouchInPinnedView(float x, float y) {
		if (pinnedHolder == null || pinnedHolder.view == null) {
			return false;
		}
		// Bounds are inclusive and in this layout's coordinates, the same space the pinned view
		// was laid out in.
		boolean touch = x >= pinnedHolder.view.getLeft()
				&& x <= pinnedHolder.view.getRight()
				&& y >= pinnedHolder.view.getTop()
				&& y <= pinnedHolder.view.getBottom();
		return touch;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		if (listener == pinnedScrollListener) {
			super.setOnScrollListener(listener);
		} else {
			userScrollListener = listener;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isTouchInPinnedView(ev.getX(), ev.getY())) {
			Log.i("Ptr", "pinned touched");
			// The pinned view gets the event as well, but the event still goes on to super below.
			pinnedHolder.view.dispatchTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) ev.getY();
			downTouchY = (int) ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			int currY = (int) ev.getY();
			int diff = 0;
			// downTouchY is reset on every move, so this compares with the previous event: a jump
			// of 10 px or more picks a direction at once.
			if (Math.abs(currY - downTouchY) >= 10) {
				diff = currY - downTouchY;
			} else if (Math.abs(currY - lastTouchY) >= 50) {
				diff = currY - lastTouchY;
			}
			if (diff != 0) {
				// Finger moving down shows the section; moving up hides it.
				if (diff > 0)
					showPinnedSection();
				else
					hidePinnedSection();
				lastTouchY = currY;
			}
			downTouchY = (int) ev.getY();
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void movePos(float delta) {
		// A downward pull from the start position hides the pinned view before the base layout
		// moves the content, so the view does not sit over the refresh header.
		if (indicator.isInStartPosition() && delta > 0) {
			hidePinnedImmediately();
		}
		super.movePos(delta);
	}

	private void showPinnedSection() {
		if (canShowPinnedSection() && !isPinnedVisible()) {
			if (pinnedAnimator == null || !pinnedAnimator.isRunning()) {
				String tag = "Ptr";
				DebugLog.log(tag, "show pin section");
				ensurePinnedView();
				animatePinnedSection(true);
			}
		}
	}

	private boolean canShowPinnedSection() {
		// A first visible position of 0 means the real section header is on screen, so no copy is
		// shown.
		return pinnedEnabled && !isAdapterEmpty()
				&& contentView.getFirstVisiblePosition() > 0;
	}

	private void hidePinnedSection() {
		if (pinnedEnabled && isPinnedVisible()) {
			// A running animation is left to finish rather than reversed.
			if (pinnedAnimator == null || !pinnedAnimator.isRunning()) {
				String tag = "Ptr";
				DebugLog.log(tag, "hide pin section");
				ensurePinnedView();
				animatePinnedSection(false);
			}
		}
	}

	private void animatePinnedSection(boolean visible) {
		if (pinnedHolder == null || pinnedHolder.view == null) {
			return;
		}
		if (pinnedAnimator == null) {
			prepareAnimator();
		} else if (pinnedAnimator.isRunning()) {
			return;
		}
		if (visible) {
			// Animates the bottom edge from where it is now to the full height (shown) or to 0
			// (hidden).
			pinnedAnimator.setIntValues(pinnedHolder.view.getBottom(),
					pinnedHolder.view.getMeasuredHeight());
		} else {
			pinnedAnimator.setIntValues(pinnedHolder.view.getBottom(), 0);
		}
		if (pinnedStateCallback != null) {
			// The callback fires when the animation starts, not when it ends.
			pinnedStateCallback.onPinnedStateChanged(visible);
		}
		pinnedAnimator.setDuration(200L);
		pinnedAnimator.start();
	}

	final void hidePinnedImmediately() {
		String tag = "Ptr";
		DebugLog.log(tag, "hide pinned section immediatelly");
		if (pinnedAnimator != null && pinnedAnimator.isRunning()) {
			pinnedAnimator.cancel();
		}
		if (pinnedHolder == null || pinnedHolder.view == null) {
			return;
		}
		// Shifting by minus the bottom sets the bottom to exactly 0, which isPinnedVisible reads
		// as hidden.
		pinnedHolder.view
				.offsetTopAndBottom(-pinnedHolder.view.getBottom());
		invalidate();
	}

	private boolean isPinnedVisible() {
		// isAdapterEmpty returning false guarantees pinnedHolder and its view are non-null here.
		return !isAdapterEmpty() && pinnedHolder.view.getBottom() > 0;
	}

	private void prepareAnimator() {
		if (isAdapterEmpty()) {
			return;
		}

		// Listeners are stripped from the old animator so it stops sending updates once replaced.
		if (pinnedAnimator != null) {
			pinnedAnimator.removeAllUpdateListeners();
			pinnedAnimator.removeAllListeners();
		}
		// The range set here is replaced by setIntValues in animatePinnedSection before each
		// start.
		pinnedAnimator = ValueAnimator.ofInt(0, pinnedHolder.view
				.getMeasuredHeight());
		pinnedAnimator.addUpdateListener(new PinnedAnimatorListener(this));
		pinnedAnimator.setDuration(200L);
	}

	final boolean isAdapterEmpty() {
		// Also true when no pinned view has been built yet, so callers treat a missing view like
		// an empty list.
		return pinnedHolder == null
				|| pinnedHolder.view == null
				|| contentView == null
				|| contentView.getAdapter() == null
				|| contentView.getAdapter().getCount() == 0;
	}

	final boolean isFirstChildBelowPinned() {
		// True only while row 0 is visible and its bottom lies below the pinned view's bottom;
		// pinnedHolder must be set before calling.
		return contentView.getFirstVisiblePosition() == 0
				&& contentView.getChildCount() > 0
				&& contentView.getChildAt(0).getBottom() > pinnedHolder.view
						.getBottom();
	}

}
