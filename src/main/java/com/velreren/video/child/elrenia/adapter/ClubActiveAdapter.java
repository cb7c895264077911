/*
 * Feeds `_B` items to ClubActiveViewHolder rows, each built from the club_active_item layout and
 * given the presenter for its clicks. With three or more items the count becomes Integer.MAX_VALUE
 * and positions wrap by modulo, so the list seems to repeat without end; fewer items show once.
 * Data arrives only through setItemList, and until it has been called no row binds anything.
 */
package com.velreren.video.child.elrenia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.contracts.ClubActiveContract;
import com.velreren.video.child.adapter.BaseRecyclerAdapter;
import com.velreren.video.child.card.model.ClubActiveViewHolder;

import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.item._B;

public class ClubActiveAdapter extends BaseRecyclerAdapter {

    private List<_B> itemList;
    private int itemCount;
    private ClubActiveContract.IPresenter presenter;

    public ClubActiveAdapter(ClubActiveContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClubActiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.club_active_item, parent, false), presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (itemList != null &&itemCount > 0) {
            // Maps the virtual position back onto the real list, e.g. 4 items and position 9 give
            // index 1.
            position = position % itemCount;
            ((ClubActiveViewHolder)holder).setItemData(itemList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // three or more items scroll endlessly
        return itemCount < 3?itemCount : Integer.MAX_VALUE;
    }

    public void setItemList(List<_B> itemList) {
        // A null or empty list keeps the previous items and count; the change notice below still
        // fires for the old range.
        if (!CollectionUtils.isNullOrEmpty(itemList)) {
            this.itemList = itemList;
            this.itemCount = itemList.size();
        }
        notifyItemRangeChanged(0, itemCount);
    }
}
