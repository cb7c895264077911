/*
 * Sends exposure pingbacks for what is on screen: when scrolling stops it resumes image loading
 * and walks the visible adapter positions, sending card and item pingbacks through
 * BaseNewViewHolder, and while scrolling it pauses image requests. A one-time global layout
 * listener sends the first card pingbacks after the window lays out. cardShowOrderCache makes a
 * card re-send only when its show_order changes, and a non-card holder only when its position
 * changes. Visible ranges come from Grid, Linear or StaggeredGrid layout managers; any other
 * manager yields no pingbacks.
 */
package com.velreren.video.child.baseview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.imageloader.ImageLoader;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import logging.Logger2;

public class BaseRecyclerView extends RecyclerView {
    /**
     * True until the layout listener has sent the initial card pingbacks once.
     */
    private boolean pingbackPending = true;
    /**
     * Maps a card's hashCode to its last sent show_order and a non-card holder's hashCode to its
     * last sent adapter position; both kinds share this map and entries are never removed.
     */
    private androidx.collection.ArrayMap<Integer, Integer> cardShowOrderCache = new androidx.collection.ArrayMap<>();

    public BaseRecyclerView(Context context) {
        super(context);
        initScrollListeners();
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListeners();
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListeners();
    }

    private static int[] mergeVisibleRange(int[] firstVisibleItem, int[] lastVisibleItem) {
        // Example: first {4, 2} and last {9, 11} from two spans give [2, 11], the union over all
        // columns.
        int[] rangeArray = new int[2];
        int minStartPosition = firstVisibleItem[0];
        int maxEndPosition = lastVisibleItem[0];
        for (int i = 1; i < firstVisibleItem.length; i++) {
            if (minStartPosition > firstVisibleItem[i]) {
                minStartPosition = firstVisibleItem[i];
            }
        }

        for (int i = 1; i < lastVisibleItem.length; i++) {
            if (maxEndPosition  < lastVisibleItem[i]) {
                maxEndPosition  = lastVisibleItem[i];
            }
        }

        rangeArray[0] = minStartPosition;
        rangeArray[1] = maxEndPosition;

        return rangeArray;
    }

    private static int[] getGridVisibleRange(GridLayoutManager gridLayoutManager) {
        return new int[] { gridLayoutManager.findFirstVisibleItemPosition(), gridLayoutManager.findLastVisibleItemPosition() };
    }

    private static int[] getLinearVisibleRange(LinearLayoutManager linearLayoutManager) {
        return new int[] { linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition() };
    }

    private static int[] getStaggeredVisibleRange(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        // 按列分别取首尾位置，再合并为整体区间
        int[] firstVisibleItem = new int[staggeredGridLayoutManager.getSpanCount()];
        int[] lastVisibleItem = new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItem);
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItem);
        return mergeVisibleRange(firstVisibleItem, lastVisibleItem);
    }

    private void initScrollListeners() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading resumes before pingbacks are sent; both dragging and settling
                // pause it.
                if (newState == SCROLL_STATE_IDLE) {
                    ImageLoader.resumeRequests();
                    sendVisibleCardPingbacks();
                    sendItemPingbacks();
                } else {
                    ImageLoader.pauseRequests();
                }
            }
        });

        // The listener is registered only when the view's context is itself an Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Adapter adapter = getAdapter();
                            if (adapter instanceof BaseNewRecyclerAdapter) {
                                // Returning here skips the removal below, so the listener stays
                                // and retries on the next layout while the adapter disallows
                                // pingbacks; every other path removes it after one run.
                                if (!((BaseNewRecyclerAdapter) adapter).shouldSendPingback()) return;
                                if (getContext() instanceof Activity && pingbackPending) {
                                    sendVisibleCardPingbacks();
                                    pingbackPending = false;
                                }
                            }
                            ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    private void sendVisibleCardPingbacks() {
        Adapter adapter = getAdapter();
        boolean shouldSendPingback = true;
        if(adapter instanceof BaseNewRecyclerAdapter){
            shouldSendPingback = ((BaseNewRecyclerAdapter) adapter).shouldSendPingback();
        }else if(adapter instanceof BaseNewRecyclerListAdapter){
            shouldSendPingback = ((BaseNewRecyclerListAdapter) adapter).isPingbackEnabled();
        }
        if(!shouldSendPingback) return;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            int[] range = new int[]{};
            // GridLayoutManager extends LinearLayoutManager, so it is tested first; an unmatched
            // manager leaves an empty range, which the length check skips.
            if (layoutManager instanceof GridLayoutManager) {
                range = getGridVisibleRange((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof LinearLayoutManager) {
                range = getLinearVisibleRange((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                range = getStaggeredVisibleRange((StaggeredGridLayoutManager) layoutManager);
            }

            if (range != null && range.length >= 2) {
                // Walks each adapter position in the inclusive range; positions with no attached
                // view are skipped.
                for (int i = range[0]; i <= range[1]; i++) {
                    View childAt = layoutManager.findViewByPosition(i);
                    if (childAt != null) {
                        // 获取对应childView的持有者holder.
                        Object tag = childAt.getTag();
                        Card card = null;
                        // A _B tag contributes its parent card and a Card tag itself; any other
                        // tag goes to the holder-based branch.
                        if (tag instanceof _B) {
                            card = ((_B) tag).card;
                        } else if (tag instanceof Card) {
                            card = (Card) tag;
                        }
                        ViewHolder holder = findViewHolderForAdapterPosition(i);
                        // position comes from the child view while i is the layout position; the
                        // card path sends i, the non-card cache stores position.
                        int position = getChildAdapterPosition(childAt);
                        if (card != null) {
                            Logger2.debug("pbpb", "get_card.hashCode=" + card.hashCode() + " card_name" + card.name + " card.show_order=" + cardShowOrderCache.get(card.hashCode()));
                            // Example: a card first seen with show_order 3 is cached and sent; on
                            // the next idle, still at 3, it is skipped; after a reload with
                            // show_order 5 it is sent again.
                            if (cardShowOrderCache.get(card.hashCode()) == null || card.show_order != cardShowOrderCache.get(card.hashCode())) {
                                Logger2.debug("pbpb", "put_card.hashCode=" + card.hashCode() + " card_name=" + card.name + " card.show_order=" + card.show_order);
                                cardShowOrderCache.put(card.hashCode(), card.show_order);
                                if(holder instanceof BaseNewViewHolder) {
                                    ((BaseNewViewHolder) holder).sendCardPingback(i, card);
                                }
                            }
                        } else {
                            // Skips just this row when a child has no holder at that adapter
                            // position.
                            if (holder == null) continue;
                            // card is always null in this branch, so sendNonCardPingback receives
                            // null as its data.
                            if (cardShowOrderCache.get(holder.hashCode()) == null || position != cardShowOrderCache.get(holder.hashCode())) {
                                cardShowOrderCache.put(holder.hashCode(), position);
                                if(holder instanceof BaseNewViewHolder) {
                                    ((BaseNewViewHolder) holder).sendNonCardPingback(i, card);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike card pingbacks these are neither gated by the adapter nor deduplicated: each idle
     * scroll calls sendItemPingback on every visible BaseNewViewHolder.
     */
    public void sendItemPingbacks() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            int[] range = new int[]{};
            if (layoutManager instanceof GridLayoutManager) {
                range = getGridVisibleRange((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof LinearLayoutManager) {
                range = getLinearVisibleRange((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                range = getStaggeredVisibleRange((StaggeredGridLayoutManager) layoutManager);
            }

            if (range != null && range.length >= 2) {
                for (int i = range[0]; i <= range[1]; i++) {
                    ViewHolder holder = findViewHolderForAdapterPosition(i);
                    if(holder instanceof BaseNewViewHolder) {
                        ((BaseNewViewHolder) holder).sendItemPingback();
                    }
                }
            }
        }
    }
}
