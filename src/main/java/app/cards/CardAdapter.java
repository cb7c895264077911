/*
 * Adapts a list of CardItem objects, preceded by header views, to a RecyclerView. Header views
 * take adapter positions 0 to headerViews.size()-1 and are keyed by their view type.
 * getItemViewType and onBindViewHolder subtract the header count to reach the items list. Card
 * holders come from CardHolderFactory by item type, while headers get a PlainHolder around the
 * stored view. Every card bind receives the same listener and pingback.
 */
package app.cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.pingback3.PingbackHelper;
import androidx.collection.SparseArrayCompat;

public class CardAdapter extends RecyclerView.Adapter<BaseCardHolder> {

    /**
     * Keys are view types and values are the header views; a key equal to a card type would make
     * onCreateViewHolder build a header for that card.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();

    private List<CardItem> items = new ArrayList<>();

    private HashMap<Integer, Integer> viewTypeSpans = new HashMap<>();

    private BabelStatics mPingback;

    private Listener mListener;

    private int spanCount;

    public CardAdapter(Listener listener, int spanCount, BabelStatics pingback) {
        mListener = listener;
        this.spanCount = spanCount;
        mPingback = pingback;
    }

    /**
     * A position is a header when it is below the header count; with 2 headers, positions 0 and 1
     * are headers and position 2 is items[0].
     */
    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    public void removeItem(CardItem item) {
        if (items == null) return;

        int position = items.indexOf(item);
        if (position >= 0) notifyItemChanged(position);
    }

    /**
     * Returns the index in items, without the header offset, of the first item of the given type,
     * or -1.
     */
    public int findPositionByType(int type) {
        if (items == null || items.isEmpty()) return -1;

        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getType() == type) return i;
        }

        return -1;
    }

    public CardItem getItem(int position) {
        // Out-of-range positions give null instead of an exception.
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    public void insertItems(int position, List<CardItem> items) {
        insertItems(position, items, true);
    }

    public void insertItems(int position, List<CardItem> items, boolean notify) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // A position past the end inserts at the front instead; with 3 items, position 5 becomes
        // 0.
        if (position > this.items.size()) {
            position = 0;
        }

        this.items.addAll(position, items);

        if (notify) {
            notifyItemRangeInserted(position, items.size());
        }
    }

    public void addItems(List<CardItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        int positionStart = this.items.size();
        this.items.addAll(items);

        // New items are appended after the current last item and announced as one inserted range.
        notifyItemRangeInserted(positionStart, items.size());
    }

    @Override
    public void onBindViewHolder(BaseCardHolder holder, int position) {
        if (holder == null) return;

        if (!isHeaderPosition(position)) {
            position -= headerViews.size();
            holder.bind(items.get(position), spanCount, mListener, mPingback);

            // A pingback for the item's block and data is sent on every bind, so rebinding the
            // same position sends it again.
            PingbackHelper.sendBItemClick(mPingback,
                    items.get(position).getBlockId(),
                    items.get(position).getData());
        }
    }

    @Override
    public BaseCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return new PlainHolder(headerViews.get(viewType)) {
            };
        }

        return CardHolderFactory.create(parent, viewType);
    }

    @Override
    public void onViewRecycled(BaseCardHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size() + headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        }

        position -= headerViews.size();
        // Returns 999 for a position past the items.
        if (position >= items.size()) return 999;
        return items.get(position).getType();
    }

    public void removeItems(int position, List<CardItem> items) {
        removeItems(position, items, true);
    }

    public void removeItems(int position, List<CardItem> items, boolean notify) {
        if (this.items != null) {
            // removeAll drops every equal element, including duplicates, while the notification
            // uses the caller's position and list size.
            this.items.removeAll(items);
            if (notify) this.notifyItemRangeRemoved(position, items.size());
        }
    }

    public void replaceItems(List<CardItem> cardItems, BabelStatics pingback) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        this.mPingback = pingback;
        // The list is replaced without any notify call, so the caller has to refresh the adapter
        // itself.
        this.items.clear();
        if (cardItems != null) this.items.addAll(cardItems);
    }

    public void setupSpanSizeLookup(GridLayoutManager glm) {

        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Headers are recognised through headerViews; every other type falls to the fixed
                // list below.
                int viewType = getItemViewType(position);
                // header views take the full row
                if (headerViews.get(viewType) != null) {
                    return 6;
                }

                // these card types take half a row
                if (viewType == 998
                        || viewType == 1001
                        || viewType == 1007
                        || viewType == 1016
                        || viewType == 1010
                        || viewType == 1011
                        || viewType == 1013
                        || viewType == 1014
                ) {
                    return 3;
                }

                return 6;
            }
        });

    }

    public interface Listener {
        void onPlayStarted();
    }

}
