/*
 * Shows UserRankInfo rows in a RecyclerView, each inflated from club_rank_item_layout and bound
 * through ClubRankViewHolder. setItemList stores the list and its size, and getItemCount reports
 * that cached size.
 */
package org.teldetix.video.cartoon.score.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.score.model.UserRankInfo;
import org.velreren.basecard.common.utils.CollectionUtils;

/**
 * 社区积分排行adapter
 */

public class ClubRankAdapter extends RecyclerView.Adapter {
    private List<UserRankInfo>  rankList;
    private int itemCount;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.club_rank_item_layout, parent, false);
        ClubRankViewHolder holder = new ClubRankViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The guard skips binding when no list was set or when the position is past the cached
        // count.
        if(rankList != null && itemCount > 0 && position < itemCount){
            ClubRankViewHolder vh = (ClubRankViewHolder)holder;
            vh.setItemData(rankList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setItemList(List<UserRankInfo> list){
        // A null or empty list sets the count to 0 but keeps the old list reference, so nothing
        // shows until a non-empty list arrives.
        if(!CollectionUtils.isNullOrEmpty(list)){
            rankList = list;
            itemCount = rankList.size();
        }else{
            itemCount = 0;
        }
        notifyDataSetChanged();
    }
}
