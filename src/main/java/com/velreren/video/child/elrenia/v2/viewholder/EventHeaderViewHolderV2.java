/*
 * Hosts an EventHeaderView as the event page header row. initView finds the view, passes it the
 * holder's statistics object and wires it to the hosting context through whichever interfaces that
 * context implements: a play-condition check, a join listener and a click listener. bindView then
 * pushes the item's header data and style config into the same view. If the layout lacks the
 * header view, both stages do nothing to it.
 */
package com.velreren.video.child.elrenia.v2.viewholder;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.v2.ClubDetailRepository;
import com.velreren.video.child.elrenia.v2.view.EventHeaderView;
import com.velreren.video.child.annotation.ViewHolder;

import keep.KeepAnnotation;

import com.velreren.video.child.R;

import logging.Logger2;

@ViewHolder(mType = 1276, mLayout = "club_event_header_layout_v2")
public class EventHeaderViewHolderV2 extends AbstractClubViewHolder<ClubListItemData> {
    private EventHeaderView headerView;

    @KeepAnnotation
    public EventHeaderViewHolderV2(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        headerView = (EventHeaderView) rootView.findViewById(R.id.eventHeaderView);
        // Without the view, no wiring is done, and bindView guards each call on the same null
        // check.
        if (headerView == null) {
            return;
        }
        headerView.setBabelStatics(this.mBabelStatics);
        // Check if context implements condition methods
        boolean playConditionMet = (mContext instanceof EventHeaderView.ConditionCheck)
                ? ((EventHeaderView.ConditionCheck) mContext).isConditionMet()
                : false;
        // When the context does not implement ConditionCheck, the flag is false. The condition is
        // read once here, not on each bind.
        headerView.setPlayVideoEnabled(playConditionMet);
        // Each listener is set only when the context implements its interface; otherwise no
        // listener is set by this holder.
        if (mContext instanceof EventHeaderView.JoinListener) {
            headerView.setJoinListener((EventHeaderView.JoinListener) mContext);
            Logger2.info("EventHeaderViewHolderV2", "initView: set OnJoinClickListener from context");
        }
        if (mContext instanceof EventHeaderView.ClickListener) {
            headerView.setClickListener((EventHeaderView.ClickListener) mContext);
            Logger2.info("EventHeaderViewHolderV2", "initView: set OnEntryClickListener from context");
        }
    }

    @Override
    protected void bindView(ClubListItemData itemData, int j) {
        // super.bindView runs before the null check, so it also receives null data.
        super.bindView(itemData, j);
        if (itemData == null) {
            Logger2.warn("EventHeaderViewHolderV2", "bindView: data is null");
            return;
        }
        Logger2.info("EventHeaderViewHolderV2", "bindView: binding header data");

        // Display header content
        ClubDetailRepository.HeaderData headerData = itemData.getHeaderData();
        // Header data and style config are applied independently. A null value skips its call, so
        // a reused holder keeps what the view last showed for that part.
        if (headerData != null && headerView != null) {
            headerView.bindData(headerData);
            Logger2.info("EventHeaderViewHolderV2", "bindView: headerData set successfully");
        }

        // Apply style config
        ClubDetailRepository.EventStyleConfig styleConfig = itemData.getStyleConfig();
        if (styleConfig != null && headerView != null) {
            headerView.applyStyleConfig(styleConfig);
            Logger2.info("EventHeaderViewHolderV2", "bindView: styleConfig applied");
        }
    }

}
