/*
 * View holder for the phone event header: it locates an event cover view, attaches the host
 * context as the join listener when the context implements that interface, and on each bind pushes
 * the item's header data, style config and parsed status into the cover. initView must run first,
 * because bindView does nothing while the cover is still null.
 */
package com.velreren.video.child.elrenia.sytevo.view;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.v2.ClubDetailRepository;
import com.velreren.video.child.elrenia.v2.view.EventHeaderView;
import com.velreren.video.child.annotation.ViewHolder;

import keep.KeepAnnotation;
import logging.Logger;
import com.velreren.video.child.R;

/**
 * AI内容创作活动HeaderViewHolder - 手机版
 */
@ViewHolder(mLayout = "layout_sytevo_event_header_phone", mType = 1289)
public class SyteVoEventHeaderPhoneViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    private SyteVoEventCoverViewPhone eventCoverView;

    @KeepAnnotation
    public SyteVoEventHeaderPhoneViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // 尝试复用现有的 SyteVoEventCoverViewPhone
        if (view instanceof SyteVoEventCoverViewPhone) {
            eventCoverView = (SyteVoEventCoverViewPhone) view;
        } else {
            // 如果不是目标View，尝试查找子View
            eventCoverView = view.findViewById(R.id.ai_event_cover);
        }

        // 设置JoinListener
        if (eventCoverView != null && mContext instanceof EventHeaderView.JoinListener) {
            eventCoverView.setJoinListener((EventHeaderView.JoinListener) mContext);
            Logger.log("SyteVoEventHeaderPhoneVH", "initView: OnJoinClickListener set");
        }
    }

    @Override
    protected void bindView(ClubListItemData data, int position) {
        super.bindView(data, position);

        // Skipping here also guards every cover call below against a null dereference.
        if (data == null || eventCoverView == null) {
            return;
        }

        ClubDetailRepository.HeaderData headerData = data.getHeaderData();
        ClubDetailRepository.EventStyleConfig styleConfig = data.getStyleConfig();

        if (headerData != null) {
            eventCoverView.bindHeaderData(headerData);
        }
        if (styleConfig != null) {
            eventCoverView.bindConfig(styleConfig);
        }

        // 绑定状态
        if (headerData != null) {
            // Any parse failure, including a null or non-numeric status, leaves 3; for example "2"
            // binds 2, and "abc" binds 3.
            int status = 3; // default when the status cannot be parsed
            try {
                status = Integer.parseInt(headerData.getStatus());
            } catch (Exception e) {
                // ignore
            }
            // bindItem runs even when styleConfig is null, unlike bindConfig above, so it receives
            // a null config in that case.
            eventCoverView.bindItem(status, styleConfig);
        }
    }
}
