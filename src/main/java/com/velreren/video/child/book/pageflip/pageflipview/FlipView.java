package com.velreren.video.child.book.pageflip.pageflipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.velreren.video.child.book.pageflip.FlipViewHolder;

/**
 * The picture book's page view: shows the pages of a {@link ListAdapter} one at a time and turns
 * them by a drag (sideways, or up and down when flipping vertically), by {@link #flipTo} and by
 * {@link #smoothFlipTo}. The turn is measured in degrees, 180 a page, as the over-flippers
 * expect; a drag past the first or last page goes to the over-flipper of the set
 * {@link OverFlipMode} and to the {@link OnOverFlipListener}. Page views are reused through the
 * {@link Recycler} by the adapter's view types.
 */
public class FlipView extends FrameLayout {

	public interface OnFlipListener {
		void onFlippedToPage(FlipView flipView, int position, long id);
	}

	public interface OnOverFlipListener {
		void onOverFlipPrevious(FlipView flipView, OverFlipMode overFlipMode, boolean overFlippingPrevious,
				float overFlipDistance, float flipDistancePerPage);

		void onOverFlipNext(FlipView flipView, OverFlipMode overFlipMode, boolean overFlippingPrevious,
				float overFlipDistance, float flipDistancePerPage);
	}

	/**
	 * Asked before a drag turns to another page: a blocked page (not loaded yet, or past a trial's
	 * end) keeps the view on the page it stands on.
	 */
	public interface OnFlipBlockListener {
		boolean shouldBlockFlip(int page, float offset);

		boolean shouldBlockFlipBackward(int page, float positionOffset);

		void onFlipStateChanged(int page);
	}

	static final int FLIP_DISTANCE_PER_PAGE = 180;
	private static final int MIN_FLING_VELOCITY = 140;
	private static final int FLIP_DURATION = 300;

	private ListAdapter adapter;
	private int pageCount;
	private Recycler recycler = new Recycler();
	private final SparseArray<View> activeViews = new SparseArray<>();
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataSetChanged();
		}

		@Override
		public void onInvalidated() {
			dataSetChanged();
		}
	};

	private int currentPage = -1;
	private float flipDistance;
	private boolean flipEnabled = true;
	private boolean peekEnabled = true;
	private boolean flipVertically;
	private boolean flipping;
	private boolean overFlipping;
	private boolean overFlippingPrevious;
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private ValueAnimator flipAnimator;
	private OverFlipMode overFlipMode;
	private OverFlipper overFlipper;
	private OnFlipListener onFlipListener;
	private OnOverFlipListener onOverFlipListener;
	private OnFlipBlockListener onFlipBlockListener;

	public FlipView(Context context) {
		this(context, null);
	}

	public FlipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		setOverFlipMode(OverFlipMode.GLOW);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		removeAllViews();
		activeViews.clear();
		this.adapter = adapter;
		pageCount = 0;
		currentPage = -1;
		flipDistance = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
			// The old adapter's scrapped views are not handed to the new one.
			recycler = new Recycler();
			recycler.setViewTypeCount(adapter.getViewTypeCount());
			pageCount = adapter.getCount();
			if (pageCount > 0) {
				setFlipDistance(0);
				currentPage = 0;
			}
		}
	}

	private void dataSetChanged() {
		cancelAnimation();
		int oldCount = pageCount;
		pageCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < activeViews.size(); i++) {
			removeView(activeViews.valueAt(i));
		}
		activeViews.clear();
		if (pageCount == 0) {
			currentPage = -1;
			flipDistance = 0;
			return;
		}
		int page = Math.max(0, Math.min(currentPage, pageCount - 1));
		setFlipDistance(page * FLIP_DISTANCE_PER_PAGE);
		if (oldCount == 0 || page != currentPage) {
			postFlippedToPage(page);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * The state of a page's view: -1 while the page is out of the adapter's range or not shown
	 * (no view holds it), else 0; a page that is not shown cannot be turned from yet.
	 */
	public int getPageState(int page) {
		if (page < 0 || page >= pageCount || activeViews.get(page) == null) {
			return -1;
		}
		return 0;
	}

	/**
	 * Binds the page's view anew through the adapter, if the page is shown.
	 */
	public void refreshPage(int page) {
		View view = activeViews.get(page);
		if (view == null || adapter == null) {
			return;
		}
		View bound = adapter.getView(page, view, this);
		if (bound != view) {
			removeView(view);
			if (bound != null) {
				activeViews.put(page, bound);
				addView(bound);
			} else {
				activeViews.remove(page);
			}
			layoutPages();
		}
	}

	public boolean isFlipping() {
		return flipping || (flipAnimator != null && flipAnimator.isRunning());
	}

	public boolean isFlippingVertically() {
		return flipVertically;
	}

	public void setFlipEnabled(boolean enabled) {
		flipEnabled = enabled;
	}

	/**
	 * With peeking on, a drag shows the neighbouring page as it comes in; off, the page turns
	 * only when the drag ends.
	 */
	public void setPeekEnabled(boolean enabled) {
		peekEnabled = enabled;
	}

	public void setOverFlipMode(OverFlipMode mode) {
		overFlipMode = mode;
		overFlipper = mode == null ? null : OverFlipperFactory.createFlipper(this, mode);
	}

	public void setOnFlipListener(OnFlipListener listener) {
		onFlipListener = listener;
	}

	public void setOnOverFlipListener(OnOverFlipListener listener) {
		onOverFlipListener = listener;
	}

	public void setOnFlipBlockListener(OnFlipBlockListener listener) {
		onFlipBlockListener = listener;
	}

	/** The holder of the page shown now, or null while no view shows it. */
	public FlipViewHolder getCurrentHolder() {
		View view = activeViews.get(currentPage);
		return view != null && view.getTag() instanceof FlipViewHolder ? (FlipViewHolder) view.getTag() : null;
	}

	/**
	 * Shows the page at once. Returns true when the view moved to another page (the flip
	 * listener is told), false for the page already shown or one out of range.
	 */
	public boolean flipTo(int page) {
		if (page < 0 || page >= pageCount || page == currentPage) {
			return false;
		}
		cancelAnimation();
		setFlipDistance(page * FLIP_DISTANCE_PER_PAGE);
		postFlippedToPage(page);
		return true;
	}

	/**
	 * Turns to the page with an animation; the flip listener is told when it ends. A page out of
	 * range is left alone.
	 */
	public void smoothFlipTo(int page) {
		if (page < 0 || page >= pageCount) {
			return;
		}
		animateTo(page);
	}

	private void animateTo(final int page) {
		cancelAnimation();
		final float target = page * FLIP_DISTANCE_PER_PAGE;
		if (flipDistance == target) {
			if (page != currentPage) {
				setFlipDistance(target);
				postFlippedToPage(page);
			}
			return;
		}
		flipAnimator = ValueAnimator.ofFloat(flipDistance, target);
		flipAnimator.setDuration(FLIP_DURATION);
		flipAnimator.addUpdateListener(animation -> setFlipDistance((Float) animation.getAnimatedValue()));
		flipAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled) {
					return;
				}
				int old = currentPage;
				setFlipDistance(target);
				if (page != old) {
					postFlippedToPage(page);
				}
			}
		});
		flipAnimator.start();
	}

	private void cancelAnimation() {
		if (flipAnimator != null) {
			flipAnimator.cancel();
			flipAnimator = null;
		}
	}

	private void postFlippedToPage(int page) {
		currentPage = page;
		if (onFlipListener != null && adapter != null) {
			onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
		}
	}

	/**
	 * Moves the pages to the given turn distance: keeps views for the pages the turn shows (the
	 * one it stands on and, while it is between two, the next), recycling the others.
	 */
	private void setFlipDistance(float distance) {
		if (pageCount == 0) {
			return;
		}
		flipDistance = distance;
		int first = (int) Math.floor(distance / FLIP_DISTANCE_PER_PAGE);
		int last = (int) Math.ceil(distance / FLIP_DISTANCE_PER_PAGE);
		first = Math.max(0, Math.min(first, pageCount - 1));
		last = Math.max(0, Math.min(last, pageCount - 1));
		if (flipping && !peekEnabled) {
			int shown = currentPage < 0 ? 0 : currentPage;
			first = shown;
			last = shown;
		}
		for (int i = activeViews.size() - 1; i >= 0; i--) {
			int page = activeViews.keyAt(i);
			if (page < first || page > last) {
				View view = activeViews.valueAt(i);
				activeViews.removeAt(i);
				removeView(view);
				int type = adapter.getItemViewType(page);
				if (type >= 0) {
					recycler.addScrapView(view, page, type);
				}
			}
		}
		for (int page = first; page <= last; page++) {
			if (activeViews.get(page) == null) {
				View view = obtainView(page);
				if (view != null) {
					activeViews.put(page, view);
					addView(view);
				}
			}
		}
		layoutPages();
		invalidate();
	}

	private View obtainView(int page) {
		int type = adapter.getItemViewType(page);
		View convertView = null;
		if (type >= 0) {
			Recycler.RecycledView recycled = recycler.getScrapView(page, type);
			if (recycled != null) {
				convertView = recycled.view;
			}
		}
		return adapter.getView(page, convertView, this);
	}

	private void layoutPages() {
		int size = flipVertically ? getHeight() : getWidth();
		for (int i = 0; i < activeViews.size(); i++) {
			int page = activeViews.keyAt(i);
			View view = activeViews.valueAt(i);
			float offset = (page * FLIP_DISTANCE_PER_PAGE - flipDistance) / FLIP_DISTANCE_PER_PAGE * size;
			if (flipping && !peekEnabled) {
				offset = 0;
			}
			if (flipVertically) {
				view.setTranslationX(0);
				view.setTranslationY(offset);
			} else {
				view.setTranslationY(0);
				view.setTranslationX(offset);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutPages();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (overFlipper != null && overFlipper.draw(canvas)) {
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!flipEnabled || pageCount < 1) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = lastY = ev.getY();
				flipping = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				if ((flipVertically ? dy : dx) > touchSlop && (flipVertically ? dy > dx : dx > dy)) {
					startDrag(ev);
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void startDrag(MotionEvent ev) {
		cancelAnimation();
		flipping = true;
		if (onFlipBlockListener != null) {
			onFlipBlockListener.onFlipStateChanged(currentPage);
		}
		lastX = ev.getX();
		lastY = ev.getY();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.clear();
		velocityTracker.addMovement(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!flipEnabled || pageCount < 1) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!flipping) {
					float dx = Math.abs(ev.getX() - downX);
					float dy = Math.abs(ev.getY() - downY);
					if ((flipVertically ? dy : dx) <= touchSlop) {
						return true;
					}
					startDrag(ev);
				}
				velocityTracker.addMovement(ev);
				float delta = flipVertically ? lastY - ev.getY() : lastX - ev.getX();
				lastX = ev.getX();
				lastY = ev.getY();
				int size = flipVertically ? getHeight() : getWidth();
				if (size > 0) {
					dragBy(delta / size * FLIP_DISTANCE_PER_PAGE);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (flipping) {
					endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
				}
				return true;
			default:
				return true;
		}
	}

	private void dragBy(float delta) {
		float distance = flipDistance + delta;
		float smallest = 0;
		float largest = (pageCount - 1) * FLIP_DISTANCE_PER_PAGE;
		if (distance < smallest || distance > largest) {
			overFlipping = true;
			overFlippingPrevious = distance < smallest;
			if (overFlipper != null) {
				distance = overFlipper.calculate(distance, smallest, largest);
			} else {
				distance = Math.max(smallest, Math.min(distance, largest));
			}
		}
		setFlipDistance(distance);
	}

	private void endDrag(boolean released) {
		flipping = false;
		float velocity = 0;
		if (velocityTracker != null) {
			velocityTracker.computeCurrentVelocity(1000);
			velocity = flipVertically ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
		}
		if (overFlipping) {
			overFlipping = false;
			float total = overFlipper == null ? 0 : overFlipper.getTotalOverFlip();
			if (overFlipper != null) {
				overFlipper.overFlipEnded();
			}
			if (onOverFlipListener != null && released) {
				boolean previous = overFlippingPrevious;
				if (previous) {
					onOverFlipListener.onOverFlipPrevious(this, overFlipMode, true, total, FLIP_DISTANCE_PER_PAGE);
				} else {
					onOverFlipListener.onOverFlipNext(this, overFlipMode, false, total, FLIP_DISTANCE_PER_PAGE);
				}
			}
		}
		int target = Math.round(flipDistance / FLIP_DISTANCE_PER_PAGE);
		if (released && Math.abs(velocity) > MIN_FLING_VELOCITY) {
			// A fling turns toward its direction: dragging left (negative) goes to the next page.
			int from = currentPage;
			target = velocity < 0 ? Math.max(target, from + 1) : Math.min(target, from - 1);
		}
		target = Math.max(0, Math.min(target, pageCount - 1));
		if (onFlipBlockListener != null && target != currentPage) {
			float offset = flipDistance / FLIP_DISTANCE_PER_PAGE - currentPage;
			boolean blocked = target > currentPage ? onFlipBlockListener.shouldBlockFlip(target, offset)
					: onFlipBlockListener.shouldBlockFlipBackward(target, offset);
			if (blocked) {
				target = currentPage;
			}
		}
		animateTo(target);
	}
}
