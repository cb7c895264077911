/*
 * Lists account transaction records with an optional footer row. When showFootView is set the
 * footer adds one to the count and takes the last position. View type 1 is the footer and 2 a
 * record row, and binding fills only record rows from dataList at the same index. setDatas and
 * insertNewData change the list without notifying, so callers refresh the adapter themselves.
 */
package com.velreren.video.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.model.AccountDealDetail;
import com.velreren.video.child.viewholder.DealDetailViewHolder;
import com.velreren.video.child.viewholder.FootViewHolderNormal;

import java.util.ArrayList;

public class DealDetailRecyclerAdapter extends BaseRecyclerAdapter {
    private ArrayList<AccountDealDetail> dataList;
    private boolean showFootView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 1: 底部footer, 2: 普通条目
        if (this.showFootView && viewType == 1) {
            return new FootViewHolderNormal(LayoutInflater.from(parent.getContext()).inflate(R.layout.footview_simple, parent, false));
        }
        return new DealDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_accout_deal_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has no entry in dataList, so it is never indexed.
        if (getItemViewType(position) != 1) {
            ((DealDetailViewHolder) holder).setItemData(dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        int count = (dataList == null ? 0 : dataList.size());
        // E.g. 20 records with the footer gives 21, and position 20 is the footer.
        return (this.showFootView ? ++count : count);
    }

    public void setDatas(ArrayList list) {
        this.dataList = list;
    }

    public void insertNewData(ArrayList list) {
        // Needs a list from setDatas first; it appends in place, so the list passed in grows as
        // well.
        dataList.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        return (this.showFootView && this.showFootView && position == getItemCount() - 1 ? 1 : 2);
    }

    public void setShowFootView(boolean show) {
        this.showFootView = show;
    }
}
