/*
 * RecyclerView that acts as the PinnedSectionView for a PinnedSectionHelper, which draws a section
 * header over the top of the list. The scroll listener passes the first visible position and
 * visible count to the helper, a data observer registered on each adapter refreshes the pinned
 * view, touch events are offered to the helper before the list, and dispatchDraw lets the helper
 * draw after the children. The remaining interface methods adapt the adapter and layout manager
 * into list-style queries such as visible positions, padding, item ids and the section indexer,
 * with neutral defaults when no adapter is set.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.RecyclerPositions;
import logging.DebugLog;
import pinned.PinnedSectionHelper;
import ptrapi.PinnedSectionAdapter;
import ptrapi.PinnedSectionView;
import app.utils.CommonInteractFallback;
import passport.util.ExceptionLogger;

public class PinnedSectionRecyclerView extends RecyclerView implements PinnedSectionView {
    /**
     * Only notifyDataSetChanged lands here; item-range notifications reach the observer's empty
     * default methods and do not refresh the pinned view.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        /**
         * 有数据发生改变时回调，粘性布局需要在此重新计算一下各个view的宽高
         */
        @Override
        public void onChanged() {
            pinnedHelper.refreshPinnedView();

        }
    };
    private final RecyclerView.OnScrollListener scrollListener = new OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItem = RecyclerPositions.getFirstVisiblePosition(recyclerView);
            int visibleItemCount = RecyclerPositions.getVisibleItemCount(recyclerView);
            pinnedHelper.onScroll(firstVisibleItem, visibleItemCount);

        }

    };

    private String pageInfo = null;

    /**
     * Field initializers run only after the super constructor returns, so overrides such as
     * invalidate or onLayout called during super(...) see this as null; the null checks below
     * cover that window.
     */
    private final PinnedSectionHelper pinnedHelper = new PinnedSectionHelper(this, this);

    /**
     * Every constructor calls this once the helper exists.
     */
    private void init() {
        addOnScrollListener(scrollListener);
        pinnedHelper.init();
    }

    public PinnedSectionRecyclerView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

        // Posted so the refresh runs on a later message-loop pass, after this call has applied the
        // restored state.
        post(new Runnable() {
            @Override
            public void run() {
                if (pinnedHelper != null) {
                    pinnedHelper.refreshPinnedView();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pinnedHelper != null) {
            if (!pinnedHelper.dispatchTouchEvent(ev)) {
                try {
                    if (!super.dispatchTouchEvent(ev)) {
                        return false;
                    }
                } catch (IllegalArgumentException e) {
                    ExceptionLogger.log(e);
                    return false;
                }
            }
        } else {
            try {
                if (!super.dispatchTouchEvent(ev)) {
                    return false;
                }
            } catch (IllegalArgumentException e) {
                ExceptionLogger.log(e);
                return false;
            }

        }
        return true;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer is unregistered before it is registered, so setting the same adapter again
        // does not register it twice, which the adapter's observable rejects with an exception;
        // the helper is reset only when the adapter actually changes.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        if (oldAdapter != adapter) {
            if (pinnedHelper != null) {
                pinnedHelper.reset();
            }
        }
        super.setAdapter(adapter);

    }

    @Override
    public boolean performItemClick(View v, int position, long id) {
        // Position and id are ignored; the result is whether the view handled the click itself.
        if (v != null && v.performClick()) {
            return true;
        }
        return false;
    }

    @Override
    public View createPinnedView(int position, View recycledView) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            int type = adapter.getItemViewType(position);
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(this, type);
            if (viewHolder != null) {
                viewHolder.itemView.setTag("pinnedView");
                adapter.bindViewHolder(viewHolder, position);
                return viewHolder.itemView;
            }
        }

        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The helper draws after the children so the pinned view lies on top of them.
        super.dispatchDraw(canvas);
        if (pinnedHelper != null) {
            pinnedHelper.draw(canvas);
        }
    }

    @Override
    public boolean isItemPinned(int position) {
        // False unless the adapter implements PinnedSectionAdapter.
        Adapter adapter = getAdapter();
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemPinned(position);
    }

    @Override
    public boolean isPinnedEnabled() {
        Adapter adapter = getAdapter();
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isPinnedEnabled();
    }

    @Override
    public int getItemCount() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemViewType(position);
        }
        return 0;
    }

    @Override
    public View getLayoutChildAt(int index) {
        // The index counts attached child views of the layout manager, not adapter positions.
        if (getLayoutManager() != null) {
            return getLayoutManager().getChildAt(index);
        }
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return RecyclerPositions.getFirstVisiblePosition(this);
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerPositions.getLastVisiblePosition(this);
    }

    @Override
    public int getListPaddingLeft() {
        return getPaddingLeft();
    }

    @Override
    public int getListPaddingTop() {
        return getPaddingTop();
    }

    @Override
    public int getListPaddingRight() {
        return getPaddingRight();
    }

    @Override
    public int getListPaddingBottom() {
        return getPaddingBottom();
    }

    @Override
    public SectionIndexer getSectionIndexer() {
        if (getAdapter() instanceof SectionIndexer) {
            return (SectionIndexer) getAdapter();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEmpty() {
        return this.getAdapter() == null || this.getItemCount() == 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A NullPointerException during layout is logged with pageInfo, the adapter class and the
        // context class; release builds then carry on, debug builds rethrow it.
        try {
            super.onLayout(changed, l, t, r, b);
            if (pinnedHelper != null) {
                pinnedHelper.onLayout(changed, l, t, r, b);
            }
        } catch (NullPointerException e) {
            DebugLog.error("PinnedSectionRecyclerView", "PinnedSectionRecyclerView error: " + e.getMessage());

            Adapter adapter = getAdapter();
            Context context = getContext();
            CommonInteractFallback.logCommonInteractNull(e,
                    "PinnedSectionRecyclerView",
                    "PinnedSectionRecyclerView",
                    "1", " ptr pageInfo=" + pageInfo + " adapter: " + ( adapter!= null ? adapter.getClass().getName() : "null" ) + " context: " + (context != null ? context.getClass().getName() : "null " ));

            // rethrow in debug builds only
            if (DebugLog.isDebug()) {
                throw e;
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pinnedHelper != null) {
            pinnedHelper.onInvalidate();
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (pinnedHelper != null) {
            pinnedHelper.onPostInvalidate();
        }
    }

    @Override
    public long getItemId(int position) {

        Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemId(position);
        }
        return 0L;
    }

    @Override
    public void superDispatchTouchEvent(MotionEvent ev) {
        // Goes to RecyclerView's dispatch directly, skipping the override above, so events sent
        // this way do not pass through pinnedHelper.dispatchTouchEvent again; the result is
        // dropped.
        super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {

        // Only with a LinearLayoutManager is the default width widened to MATCH_PARENT; other
        // managers keep their defaults.
        final ViewGroup.LayoutParams params = super.generateDefaultLayoutParams();
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return params;
    }



}
