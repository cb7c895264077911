package com.velreren.video.child.cocos_puzzle.view;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gallery list: the item nearest the list's center snaps to the center, and that item is the
 * selected one. The listener hears of each new selection when the list comes to rest, and, with
 * callbackInFling, also while it is still flinging. smoothScrollSpeed scales how fast
 * smoothScrollToPosition moves (1.0 is the list's normal speed, smaller is slower).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View view, int position);
    }

    public float smoothScrollSpeed = 1.0F;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean callbackInFling;
    private int selectedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                notifySelection();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (callbackInFling && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                notifySelection();
            }
        }
    };

    /** @param orientation RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1) */
    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /**
     * Makes this the list's layout manager, with centering snap, and brings position to the
     * center.
     */
    public void attach(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        if (position >= 0) {
            scrollToPosition(position);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    centerOn(position);
                }
            });
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Whether the listener also hears of selections made while the list is flinging. */
    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The item's center goes to the box's center.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                float speed = smoothScrollSpeed > 0 ? smoothScrollSpeed : 1.0F;
                return super.calculateSpeedPerPixel(displayMetrics) / speed;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private void centerOn(int position) {
        View view = findViewByPosition(position);
        if (view == null || recyclerView == null) {
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(this, view);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            recyclerView.scrollBy(distance[0], distance[1]);
        }
        notifySelection();
    }

    /** Tells the listener when the centered item is a new one. */
    private void notifySelection() {
        View center = snapHelper.findSnapView(this);
        if (center == null || recyclerView == null) {
            return;
        }
        int position = getPosition(center);
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(recyclerView, center, position);
        }
    }
}
