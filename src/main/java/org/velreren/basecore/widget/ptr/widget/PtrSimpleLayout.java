/*
 * Abstract pull-to-refresh layout that builds its header, footer and content view through
 * overridable factory methods, then turns content scrolling into automatic load-more. Every
 * constructor runs initLayout, which installs the three views before registering a UI handler and
 * a scroll callback, because the subclass hooks behind those registrations work on the content
 * view. The scroll callback calls autoRefresh at most once per bottom position, and on an idle
 * stop after a slow fling it scrolls the indicator just past the load offset. Subclasses supply
 * emptiness, top and bottom detection, scroll-by and listener wiring, which isReadyToPullDown and
 * isReadyToPullUp combine with the indicator state.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import org.velreren.basecore.widget.ptr.footer.FooterView;
import org.velreren.basecore.widget.ptr.header.HeaderView;
import org.velreren.basecore.widget.ptr.internal.BasePtrUICallback;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

import app.list.RecyclerPositions;

import paint.PaintHolder;

import listscroll.ListScrollCallback;

public abstract class PtrSimpleLayout<V extends View> extends PtrAbstractLayout<V> {
    /**
     * Last visible position recorded when load-more last fired; -1 matches no real position, so
     * the first time the bottom is reached always passes this check.
     */
    private int lastCheckedPosition = -1;
    /**
     * Kept in step by setPullUpEnabled; isReadyToPullUp accepts either this or mPullUpEnabled.
     */
    protected boolean loadMoreEnabled = true;// 是否开启上拉加载更多的功能
    int defaultVisibility = 8;

    private PaintHolder shadowHelper = new PaintHolder();

    public PtrSimpleLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Runs inside this class's constructor, which finishes before a subclass's own field
     * initializers run, so the factory methods and addScrollListener must not rely on subclass
     * fields being set yet.
     */
    private void initLayout(Context context) {
        setHeaderView(createHeaderView(context));
        setFooterView(createFooterView(context));
        setContentView(createContentView(context));
        addPtrHandler();
        addScrollListener(new ListScrollCallback<V>() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore(RecyclerPositions.getFirstVisiblePosition(rv), RecyclerPositions.getVisibleItemCount(rv));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkLoadMore(firstVisibleItem, visibleItemCount);
            }

            @Override
            public void onContentScroll(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

			// Fires only when there is content, pull-up and position keeping are on, a footer
			// exists, the content is at the bottom and the last visible position differs from the
			// one recorded at the previous trigger.
			private void checkLoadMore(int firstVisibleItem, int visibleItemCount) {
				if (!PtrSimpleLayout.this.isEmpty()
						&& PtrSimpleLayout.this.mPullUpEnabled
						&& PtrSimpleLayout.this.mKeepPosition
						&& (PtrSimpleLayout.this.mFooterView != null)
						&& (PtrSimpleLayout.this.getLastVisiblePosition() != lastCheckedPosition)
						&& PtrSimpleLayout.this.isContentAtBottom2()
						&& (PtrSimpleLayout.this.mStatus.ordinal() < PtrStatus.PTR_STATUS_LOADING.ordinal())) {
					PtrSimpleLayout.this.autoRefresh();
					// For example first item 40 with 10 visible records 49, which equals the last
					// visible position while that screen stays put, so further scroll events there
					// are ignored.
					lastCheckedPosition = firstVisibleItem + visibleItemCount - 1;
				}
			}

            @Override
            public void onScrollStateChanged(V view, int state) {
                if (!isEmpty() && mPullUpEnabled && mFooterView != null) {
					// State 0 is the idle state for both list and RecyclerView scrolling; the snap
					// only happens once scrolling has stopped, over-scroll is enabled and the
					// content is ready to pull up.
					if (state == 0 && overScrollEnabled && isReadyToPullUp()) {
						if (flingVelocity <= minFlingVelocity) {
							// With a load offset of 150 the target is -151, one pixel beyond the
							// load offset on the pull-up side; 200 is passed to scrollToOffset as
							// its second argument.
							int overScrollToPosition = -mPtrIndicator.getOffsetToLoad() - 1;
							scrollToOffset(overScrollToPosition, 200);
						}
					}
				}
			}
        });

    }

    public abstract int getLastVisiblePosition();

    public abstract void addScrollListener(ListScrollCallback<V> listener);


    /**
     * 是否开启上拉加载更多的功能
     *
     * @param loadMoreEnabled true为开启，false为不开启load more功能
     */
    @Override
    public void setPullUpEnabled(boolean loadMoreEnabled) {
        super.setPullUpEnabled(loadMoreEnabled);
        this.loadMoreEnabled = loadMoreEnabled;
        // The footer's enabled state is only touched once both footer and content exist.
        if (this.mFooterView != null && this.mContentView != null) {
            this.mFooterView.setEnabled(loadMoreEnabled);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Non-RecyclerView children are drawn into an offscreen layer that is composited through
        // the helper's paint on restore; saveLayer and restore must stay paired so later children
        // are drawn normally.
        if (shadowHelper.isEnabled() && !(child instanceof RecyclerView)) {
            canvas.saveLayer(null, shadowHelper.getPaint(), Canvas.ALL_SAVE_FLAG);
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return more;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    @Override
    protected boolean isReadyToPullDown() {
        // When the content does not move with the pull, readiness is judged against fixedView
        // instead of the header.
        if (!mContentMoves) return canRefreshFromTop();
        if (mContentView == null || mHeaderView == null || this.isEmpty()) {
            return false;
        }
        // Once the indicator has left its start position a pull is under way, so the layout keeps
        // reporting ready and the gesture can continue or retract.
        if (!mPtrIndicator.isAtStart()) {
            return true;
        }

        // mHeaderOffset lets the header sit that many pixels above the content top and still count
        // as aligned.
        boolean contentIsOnTopOfFixed = mHeaderView.getTop() - mHeaderOffset <= mContentView.getTop();

        return mPullDownEnabled && isContentAtTop2() && contentIsOnTopOfFixed;
    }

    /**
     * Same rules as isReadyToPullDown, but the content must sit at or above fixedView's top
     * instead of below the header.
     */
    private boolean canRefreshFromTop() {
        if (fixedView == null || mContentView == null || this.isEmpty()) {
            return false;
        }
        if (!mPtrIndicator.isAtStart()) {
            return true;
        }
        boolean contentIsHigherThanFixed = mContentView.getTop() <= fixedView.getTop();
        return mPullDownEnabled && isContentAtTop2() && contentIsHigherThanFixed;
    }

    @Override
    protected boolean isReadyToPullUp() {
        // Pull-up is refused when the views are missing, there is no content, or both pull-up
        // flags are off.
        if (mContentView == null || mFooterView == null || this.isEmpty() || !(mPullUpEnabled || loadMoreEnabled)) {
            return false;
        }
        if (!mPtrIndicator.isAtStart()) {
            return true;
        }
        return isContentAtBottom2();
    }

    protected abstract boolean isEmpty();

    protected abstract V createContentView(Context context);

    protected abstract void scrollContentBy(int distance);

    protected abstract boolean isContentAtTop2();

    protected abstract boolean isContentAtBottom2();


    /**
     * Overridable factory; initLayout installs its result before the content view.
     */
    protected FooterView createFooterView(Context context) {
        return new FooterView(context);
    }

	/**
	 * Defined ptr handler
	 */
	protected void addPtrHandler() {
		// scrolling and scrolled persist across callbacks for one load-more cycle and are cleared
		// together when it ends.
		mEventHandler.addUIHandler(new BasePtrUICallback() {
			private boolean scrolling = false;
			private int scrolled = 0;

			@Override
			public void onPositionChanged(boolean changedWhilePressed, PtrStatus currentStatus) {
                if (mContentView == null || mFooterView == null) {
					return;
				}
				// While in a cycle and the indicator is between -offsetToLoad and 0 with positive
				// movement, the content scrolls by the same amount, so it follows the footer as it
				// moves back.
				if (scrolling && indicator.getCurPos() <= 0 && indicator.getCurPos() >= -indicator.getOffsetToLoad() && indicator.getMoveOffset() > 0) {
                    scrollContentBy(indicator.getMoveOffset());
					scrolled += indicator.getMoveOffset();
				}
				// Example: footer height 120 and moves of 50, 50 and 30 bring scrolled to 130,
				// which ends the cycle; returning to start from below also ends it.
				if (indicator.isAtStartFromBelow() || scrolled >= mFooterView.getMeasuredHeight()) {
					scrolling = false;
					scrolled = 0;
				}
			}

			@Override
			public void onBeginRefresh() {
                if (mPullUpEnabled) {
					// A cycle starts only for a pull-up that went past the load offset.
					if (mPtrIndicator.isBelowStart() && mPtrIndicator.isOverLoadOffset()) {
						scrolling = true;
						scrolled = 0;
					}
				}
			}


		});
	}

    /**
     * Overridable factory; initLayout installs its result first.
     */
    protected HeaderView createHeaderView(Context context) {
        return new HeaderView(context);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

}
