/*
 * Extends ViewPager so an offscreen page limit of 0 is allowed. Such a limit is written straight
 * into the superclass's private field by reflection, and populate(int) then runs its own layout
 * pass instead of the superclass's. While idle, that pass keeps only the current page. Once a drag
 * passes the touch slop, it also adds the neighbour the finger moves toward and destroys entries
 * outside the range. The touch handlers record finger positions, and setScrollState calls
 * populate() whenever the state changes into dragging with a limit of 0 or less. setAdapter and
 * dataSetChanged store the count that the pass checks against the adapter.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * ViewPager that also accepts an offscreen page limit of 0; neighbouring pages are then
 * only created while the user drags towards them.
 */
public class NoCacheViewPager extends ViewPager {
	// 1 is the dragging scroll state
	private int scrollState = 0;

	/**
	 * Same list object as the superclass's mItems, so edits here change the superclass's pages
	 * directly; if the reflective lookup fails, it is an empty list the superclass never sees.
	 */
	private ArrayList<ItemInfo> items;
	/**
	 * Adapter count captured by setAdapter() and dataSetChanged(); setCurrentItemInternal throws
	 * when the adapter's current count differs.
	 */
	private int expectedItemCount;
	/**
	 * Paging touch slop in pixels; a horizontal drag must exceed it before a missing neighbour
	 * page is created.
	 */
	private int touchSlop;
	/**
	 * Initial and last positions are set on ACTION_DOWN and updated on ACTION_MOVE; only the x
	 * values feed the drag direction checks.
	 */
	private float initialMotionX;
	private float initialMotionY;
	private float lastMotionX;
	private float lastMotionY;

	/**
	 * Calls the superclass's private calculatePageOffsets by reflection, caching the Method in a
	 * static field; any failure is printed and ignored.
	 */
	private void dispatchItemChange(ItemInfo oldItem, int position, ItemInfo newItem) {
		try {
			if (itemChangeMethod == null) {
				itemChangeMethod = ViewPager.class.getDeclaredMethod("calculatePageOffsets",
						ItemInfo.class, int.class, ItemInfo.class);
				itemChangeMethod.setAccessible(true);
			}
			itemChangeMethod.invoke(this, oldItem, position, newItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCurrentItemInternal(int position) {
		int curItem = mCurItem;
		ItemInfo newCurInfo = null;
		// The old entry is looked up before mCurItem changes, so it describes the page being left.
		if (curItem != position) {
			newCurInfo = infoForPosition(curItem);
			mCurItem = position;
		}

		if (mAdapter == null) {
			invokePopulate();
			return;
		}

		if (isPopulatePending()) {
			invokePopulate();
			return;
		}

		// Without a window token the view is not attached, so no adapter pages are created yet.
		if (getWindowToken() == null) {
			return;
		}

		mAdapter.startUpdate(this);

		int pageLimit = getOffscreenPageLimit();

		boolean dragging = isDragging();

		// With limit 0 both bounds equal mCurItem: item 3 of 10 gives startPos 3 and endPos 3,
		// while limit 1 would give 2 and 4.
		final int startPos = Math.max(0, mCurItem - pageLimit);
		final int adapterCount = mAdapter.getCount();
		final int endPos = Math.min(adapterCount - 1, mCurItem + pageLimit);

		// The adapter count must match the count stored in setAdapter() or dataSetChanged(); otherwise this throws.
		if (adapterCount != expectedItemCount) {
			String resName;
			try {
				resName = getResources().getResourceName(getId());
			} catch (Resources.NotFoundException e) {
				resName = Integer.toHexString(getId());
			}
			throw new IllegalStateException(
					"The application's PagerAdapter changed the adapter's contents without "
							+ "calling PagerAdapter#notifyDataSetChanged!"
							+ " Expected adapter item count: " + expectedItemCount
							+ ", found: " + adapterCount + " Pager id: " + resName
							+ " Pager class: " + getClass() + " Problematic adapter: "
							+ mAdapter.getClass());
		}

		ItemInfo curInfo = null;
		int curIndex = 0;
		// Stops at the first entry whose position is at least mCurItem, so curIndex is where a missing current
		// entry is inserted.
		for (; curIndex < items.size(); curIndex++) {
			final ItemInfo ii = items.get(curIndex);
			if (ii.position >= mCurItem) {
				if (ii.position == mCurItem) curInfo = ii;
				break;
			}
		}
		// An empty adapter leaves curInfo null, so both walks and setPrimaryItem are skipped, but
		// finishUpdate still runs.
		if (curInfo == null && adapterCount > 0) {
			curInfo = addNewItem(mCurItem, curIndex);
		}

		if (curInfo != null) {
			float extraWidthLeft = 0.f;
			int itemIndex = curIndex - 1;
			ItemInfo ii = itemIndex >= 0 ? items.get(itemIndex) : null;
			final int clientWidth = getContentWidth();
			// Without a page limit only one page width is kept unless the user is dragging
			final float widthNeeded = pageLimit <= 0 && !dragging ? 1.f : 2.f;
			// A zero width yields 0 instead of a division. With width 1000, left padding 50,
			// widthNeeded 2 and curInfo.widthFactor 1, this is 1.05.
			final float leftWidthNeeded = clientWidth <= 0 ? 0 :
					widthNeeded - curInfo.widthFactor + getPaddingLeft() / (float) clientWidth;
			// Walks left from the page before the current one. ii is the entry at itemIndex, which
			// starts just before curIndex in the position-sorted list.
			for (int pos = mCurItem - 1; pos >= 0; pos--) {
				// Past startPos with enough width gathered, entries are destroyed unless their scrolling
				// is set.
				if (extraWidthLeft >= leftWidthNeeded && pos < startPos) {
					if (ii == null) {
						break;
					}
					if (pos == ii.position && !ii.scrolling) {
						items.remove(itemIndex);
						mAdapter.destroyItem(this, pos, ii.object);
						itemIndex--;
						curIndex--;
						ii = itemIndex >= 0 ? items.get(itemIndex) : null;
					}
				} else if (ii != null && pos == ii.position) {
					extraWidthLeft += ii.widthFactor;
					itemIndex--;
					ii = itemIndex >= 0 ? items.get(itemIndex) : null;
				} else if (pageLimit > 0 || isDraggingBackward()) {
					ii = addNewItem(pos, itemIndex + 1);
					extraWidthLeft += ii.widthFactor;
					curIndex++;
					ii = itemIndex >= 0 ? items.get(itemIndex) : null;
				}
			}

			// The right side starts with the current page's own width; if that already exceeds
			// widthNeeded, the right walk is skipped.
			float extraWidthRight = curInfo.widthFactor;
			itemIndex = curIndex + 1;
			if (extraWidthRight <= widthNeeded) {
				ii = itemIndex < items.size() ? items.get(itemIndex) : null;
				final float rightWidthNeeded = clientWidth <= 0 ? 0 :
						getPaddingRight() / (float) clientWidth + widthNeeded;
				for (int pos = mCurItem + 1; pos < adapterCount; pos++) {
					if (extraWidthRight >= rightWidthNeeded && pos > endPos) {
						if (ii == null) {
							break;
						}
						if (pos == ii.position && !ii.scrolling) {
							// Removing at itemIndex shifts the next entry into that slot, so
							// itemIndex stays where it is.
							items.remove(itemIndex);
							mAdapter.destroyItem(this, pos, ii.object);
							ii = itemIndex < items.size() ? items.get(itemIndex) : null;
						}
					} else if (ii != null && pos == ii.position) {
						extraWidthRight += ii.widthFactor;
						itemIndex++;
						ii = itemIndex < items.size() ? items.get(itemIndex) : null;
					} else if (pageLimit > 0 || isDraggingForward()) {
						ii = addNewItem(pos, itemIndex);
						itemIndex++;
						extraWidthRight += ii.widthFactor;
						ii = itemIndex < items.size() ? items.get(itemIndex) : null;
					}
				}
			}

			// newCurInfo was taken before mCurItem changed and stays null when the position is unchanged.
			dispatchItemChange(curInfo, curIndex, newCurInfo);
			mAdapter.setPrimaryItem(this, mCurItem, curInfo.object);
		}
		mAdapter.finishUpdate(this);

		final int childCount = getChildCount();
		// Every child gets its index. Non-decor children without a width yet take their width and
		// position from the matching entry.
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.childIndex = i;
			if (!lp.isDecor && lp.widthFactor == 0.f) {
				final ItemInfo ii = infoForChild(child);
				if (ii != null) {
					lp.widthFactor = ii.widthFactor;
					lp.position = ii.position;
				}
			}
		}

		invokePopulate();

		if (hasFocus()) {
			View currentFocused = findFocus();
			ItemInfo ii = currentFocused != null ? infoForAnyChild(currentFocused) : null;
			// Focus moves to a child at position mCurItem if the focused view is not on it.
			if (ii == null || ii.position != mCurItem) {
				// Gives focus to the first child at mCurItem that accepts it.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					ii = infoForChild(child);
					if (ii != null && ii.position == mCurItem) {
						if (child.requestFocus(FOCUS_FORWARD)) {
							break;
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<ItemInfo> getItems() {
		try {
			if (itemsField == null) {
				itemsField = ViewPager.class.getDeclaredField("mItems");
				itemsField.setAccessible(true);
			}
			return (ArrayList<ItemInfo>) itemsField.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	/**
	 * Runs after the superclass constructor, so the superclass's list already exists when it is
	 * read.
	 */
	private void initialize(Context context) {
		items = getItems();
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledPagingTouchSlop();
	}

	private boolean isDragging() {
		return scrollState == 1;
	}

	private boolean isPopulatePending() {
		try {
			if (populatePendingField == null) {
				populatePendingField = ViewPager.class.getDeclaredField("mPopulatePending");
				populatePendingField.setAccessible(true);
			}
			return populatePendingField.getBoolean(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean isDraggingBackward() {
		// True when dragging and the finger has moved right more than the slop since ACTION_DOWN:
		// down at 100, now at 130 with slop 20 gives 30 > 20.
		return isDragging() && lastMotionX - initialMotionX > touchSlop;
	}

	private boolean isDraggingForward() {
		// Mirror of isDraggingBackward: true when the finger has moved left past the slop.
		return isDragging() && initialMotionX - lastMotionX > touchSlop;
	}

	private void populateIfIdle() {
		final int pageLimit = getOffscreenPageLimit();
		// Runs populate() only while dragging with pageLimit 0 or less, so the neighbour the drag heads
		// toward can be created.
		if (isDragging() && pageLimit <= 0) {
			populate();
		}
	}

	private void trackTouchPosition(MotionEvent ev) {
		// Masking strips the pointer-index bits; any other action, including secondary pointer
		// events, leaves the positions unchanged.
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = initialMotionX = ev.getX();
				lastMotionY = initialMotionY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				lastMotionX = ev.getX();
				lastMotionY = ev.getY();
				break;
			default:
				break;
		}
	}

	/**
	 * Writes the superclass's private limit field directly, bypassing its setter; exceptions reach
	 * the caller, so setOffscreenPageLimit can fall back.
	 */
	private void setOffscreenLimitField(int value) throws Exception {
		if (offscreenLimitField == null) {
			offscreenLimitField = ViewPager.class.getDeclaredField("mOffscreenPageLimit");
			offscreenLimitField.setAccessible(true);
		}

		offscreenLimitField.set(this, value);
	}

	/**
	 * Calls the superclass's private sortChildDrawingOrder by reflection; errors are printed and
	 * swallowed.
	 */
	private void invokePopulate() {
		try {
			if (populateMethod == null) {
				populateMethod = ViewPager.class.getDeclaredMethod("sortChildDrawingOrder");
				populateMethod.setAccessible(true);
			}
			populateMethod.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Measured width minus horizontal padding; before measurement this is 0 or less, which the
	 * width math in setCurrentItemInternal turns into 0.
	 */
	private int getContentWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	void populate(int position) {
		// A positive limit keeps the superclass's pass; otherwise the custom pass runs with the
		// requested position.
		if (getOffscreenPageLimit() > 0) {
			super.populate(position);
		} else {
			setCurrentItemInternal(position);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Stored before the superclass call, so any layout pass run from inside it already
		// compares against the new count.
		expectedItemCount = adapter != null ? adapter.getCount() : 0;
		super.setAdapter(adapter);
	}

	@Override
	public void setOffscreenPageLimit(int limit) {
		Log.e("ViewPager", "setOffscreenPageLimit=" + limit);
		if (limit > 0) {
			super.setOffscreenPageLimit(limit);
			return;
		}
		try {
			// The superclass would raise a limit of 0, so the field is set directly
			if (getOffscreenPageLimit() != 0) {
				setOffscreenLimitField(0);
				populate();
			}
		} catch (Exception e) {
			super.setOffscreenPageLimit(0);
		}
	}

	@Override
	void setScrollState(int state) {
		// The superclass always receives the state, but the local copy and the repopulate change
		// only on a new value.
		super.setScrollState(state);

		// populate() runs only when the state changes.
		if (scrollState == state) {
			return;
		}

		scrollState = state;
		populateIfIdle();
	}

	@Override
	void dataSetChanged() {
		// The count is refreshed before the superclass reacts, keeping the check in
		// setCurrentItemInternal in step with the adapter.
		expectedItemCount = mAdapter.getCount();
		super.dataSetChanged();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// Positions are recorded before the superclass sees the event, so any populate it
			// triggers reads the current finger position.
			trackTouchPosition(ev);
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			trackTouchPosition(ev);
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	public NoCacheViewPager(Context context) {
		super(context);
		initialize(context);
	}

	public NoCacheViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/**
	 * Reflection handles are looked up on first use, then cached in static fields that every
	 * instance shares.
	 */
	private static Method populateMethod;
	private static Method itemChangeMethod;

	private static Field itemsField;
	private static Field offscreenLimitField;
	private static Field populatePendingField;

}
