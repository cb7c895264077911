/*
 * Turns a map of cards, keyed by row position, into RecyclerView rows. getItemViewType computes
 * each row's type and stores a sample card per type in viewTypeCards, and CardViewHolderFactory
 * reads that map when onCreateViewHolder builds a holder. RecyclerView asks for a row's type
 * before it creates a holder of that type, so this order holds. Rows are the cards, then one
 * load-more row (type 699) when hasMore is set. A footer row (type 696) is added when a replacing
 * setCards call brings no cards. setCards either replaces the map with a full refresh or appends
 * load-more results with a ranged insert. Show pingbacks are sent from onBindViewHolder and
 * de-duplicated through positionMap.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.facebook.common.util.HashCodeUtil;
import com.velreren.video.child.card.CardViewHolderFactory;
import com.velreren.video.child.card.model.BaseCardViewHolder;
import com.velreren.video.child.listener.ChildPageListener;
import com.velreren.video.child.mvp.ChildPresenter;
import logging.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger2;
import org.velreren.basecore.card.model.Card;

public class ChildBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps a view type to a sample card of that type. getItemViewType writes it and the holder
     * factory reads it.
     */
    protected final SparseArray viewTypeCards = new SparseArray();
    protected Context context;
    protected boolean headerEnabled;
    protected boolean hasMore = false;

    /**
     * Its current value is handed to the load-more row each time that row is bound.
     */
    protected final AtomicBoolean loading = new AtomicBoolean(false);
    private String rpage;
    protected ChildPageListener pageListener;
    protected ChildPresenter presenter;
    /**
     * Key is a card's hashCode and value is the last position a show pingback was sent for.
     */
    private ArrayMap<Integer, Integer> positionMap = new ArrayMap<>();
    protected SimpleArrayMap<Integer, Card> cards;
    /**
     * Recomputed only on the replacing path of setCards: true when that call got a null or empty
     * map.
     */
    private boolean hasFooter;

    public ChildBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return CardViewHolderFactory.createViewHolder(context, viewType, viewTypeCards, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder == null) {
                return;
            }
            int viewType = getItemViewType(position);
            // Type 699 is the load-more row, which takes the loading flag in place of a card.
            if (viewType == 699) {
                ((BaseCardViewHolder) viewHolder).bindData(loading.get(), position);
            } else {
                BaseCardViewHolder cardViewHolder = (BaseCardViewHolder) viewHolder;
                cardViewHolder.setPresenter(presenter);
                cardViewHolder.setPageListener(pageListener);
                cardViewHolder.setHeaderEnabled(headerEnabled);
                Logger2.log("ChildBaseAdapter", "onBindViewHolder position=", position, " mPingbackSendMap=", positionMap.get(position), cardViewHolder," setRpage:" ,rpage, ChildBaseAdapter.this);
                // While the footer is on, every row reports type 696 and is bound with no card.
                if (hasFooter) {
                    cardViewHolder.bindData(null, position);
                } else {
                    Card card = cards.get(position);
                    cardViewHolder.bindData(cards.get(position), position);
                    // A pingback goes out only for a card not seen before or one that has moved.
                    // Example: a card bound at 3, scrolled away and bound at 3 again sends once;
                    // if it later binds at 5, it sends again.
                    if (positionMap.get(card.hashCode()) == null || position != positionMap.get(card.hashCode())) {
                        positionMap.put(card.hashCode(), position);
                        cardViewHolder.sendShowPingback(rpage, position, card);
                    }
                }
            }
    }

    @Override
    public int getItemCount() {
        // Example: 10 cards with hasMore gives 11 rows, and a footer would add one more. A
        // replacing call with an empty map gives 0 + 1 = 1 row.
        int count = (cards == null ? 0 : cards.size());
        Logger.log("adapter","count="+count);
        if (hasMore) {
            count = count + 1;
        }
        return hasFooter ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so it overrides card types for every position. Each call
        // stores a fresh card carrying only show_type.
        if (hasFooter) {
            Card card = new Card();
            card.show_type = 696;
            viewTypeCards.put(696, card);
            return 696;
        }
        // The load-more row is always the last row.
        if (hasMore && position == getItemCount() - 1) {
            Card card = new Card();
            card.show_type = 699;
            viewTypeCards.put(699, card);
            return 699;
        }
        // The type falls back to the position when no card is mapped there. Otherwise cards
        // sharing show_type and subshow_type share a view type and so share holders.
        int viewType = position;
        if (cards.get(position) instanceof Card) {
            Card card = cards.get(position);
            if (card != null) {
                viewType = HashCodeUtil.hashCode(card.show_type, card.subshow_type);
                viewTypeCards.put(viewType, card);
            }
        }
        return viewType;
    }


    public void setRpage(String rpage) {
        Logger2.d("ChildBaseAdapter", "setRpage:", rpage, ChildBaseAdapter.this);
        this.rpage = rpage;
    }

    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * Load-more results are appended and announced as a ranged insert, unless no map is held yet,
     * in which case the new one is adopted. Any other call replaces the map by reference and
     * redraws everything.
     */
    public void setCards(SimpleArrayMap<Integer, Card> cards, boolean fromLoadMore) {
        if (fromLoadMore) {
            if (this.cards == null) {
                this.cards = cards;
                refresh();
            } else {
                // The insert starts at the current card count, which excludes the load-more row
                // when hasMore is set.
                int start = this.cards.size();
                // A null load-more result is ignored and nothing is notified.
                if (cards != null) {
                    appendCards(cards);
                    notifyItemRangeInserted(start, cards.size());
                }
            }
        } else {
            this.cards = cards;
            // Example: a null or size-0 map sets hasFooter, and a map with one or more cards
            // clears it.
            hasFooter = this.cards == null || this.cards.size() < 1;
            refresh();
        }
    }

    /**
     * Each new card is keyed by the current card count, so keys continue from the end; the count
     * excludes the load-more and footer rows when those are set.
     */
    private void appendCards(SimpleArrayMap<Integer, Card> cards) {
        int size = cards.size();
        for (int index = 0; index < size; index++) {
            // The incoming map's own keys are ignored; its values are taken in index order. The
            // held map is changed in place.
            this.cards.put(this.cards.size(), cards.valueAt(index));
        }
    }

    public void setPresenter(ChildPresenter presenter) {
        this.presenter = presenter;
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }
}
