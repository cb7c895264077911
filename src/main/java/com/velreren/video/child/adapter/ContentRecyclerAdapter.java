/*
 * Feeds lists of Card items into the base recycler adapter and picks how the RecyclerView is told
 * about each change. Appending to a non-empty list adds the items in place and announces only the
 * inserted range. Replacing, or appending to an empty list, diffs the old and new lists with
 * CardDiffCallback, dispatches the updates and then installs the new list.
 */
package com.velreren.video.child.adapter;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

import card.diff.CardDiffCallback;

import java.util.List;

import org.velreren.basecore.card.model.Card;

/**
 * 列表结果集数据刷新包装adapter
 */
public class ContentRecyclerAdapter<T extends Card> extends BaseNewRecyclerAdapter<T> {
    public ContentRecyclerAdapter(Context context) {
        super(context);
    }

    public ContentRecyclerAdapter(Context context, int seat, String adAreaId) {
        super(context, seat, adAreaId);
    }

    @Override
    public void setDataInternal(List<T> cardList, boolean append) {
        if (append) {
            if (cardList != null && !cardList.isEmpty()) {
                int size = getDataCount();
                if (size > 0) {
                    getDataList().addAll(cardList);
                    // With 10 cards shown and 5 appended, this reports 5 inserts starting at
                    // position 10.
                    notifyItemRangeInserted(size, cardList.size());
                } else {
                    List<T> oldList = getDataList();
                    // The diff is dispatched before setDataDirect swaps the list in, and moves are
                    // not detected.
                    DiffUtil.calculateDiff(new CardDiffCallback<>(oldList, cardList), false).dispatchUpdatesTo(this);
                    setDataDirect(cardList);
                }
            }
        } else {
            List<T> oldList = getDataList();
            DiffUtil.calculateDiff(new CardDiffCallback<>(oldList, cardList), false).dispatchUpdatesTo(this);
            setDataDirect(cardList);
        }
    }

    private int getDataCount() {
        if (getDataList() == null) {
            return 0;
        } else {
            return getDataList().size();
        }
    }
}
