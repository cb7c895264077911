/*
 * Tablet knowledge-history cell: hands the KnowledgeRecordHistoryItem's data to a
 * RecentStudyAlbumView. It gives that view a copy of the page statistics, with block
 * history_knowledge and the item's rseat as the seat.
 */
package com.velreren.video.child.card.model;

import app.item.KnowledgeRecordHistoryItem;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.studyrecoard.RecentStudyAlbumView;

import app.pingback3.PingbackHelper;

/**
 * 平板端知识卡片
 */
@ViewHolder(mType = 1239, mLayoutId = 2131559565)
public class NpadKnowledgeRCViewHolder extends BaseNewViewHolder<KnowledgeRecordHistoryItem> {
    RecentStudyAlbumView albumView;

    public NpadKnowledgeRCViewHolder(Context context, View rootView) {
        super(context, rootView);
        this.albumView = rootView.findViewById(2131365031);
    }

    @Override
    public void bindView(KnowledgeRecordHistoryItem historyItem, int viewType) {
        super.bindView(historyItem, viewType);
        // Null data skips both the album binding and the statistics, so a recycled view keeps what
        // it showed before.
        if (historyItem.getData() == null) return;
        this.albumView.bindItem(historyItem.getData());
        albumView.setStatics(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "history_knowledge", historyItem.getRseat()).withMode(1));
    }
}
