/*
 * Shows one audio item in a phone list, with a shared item view for the content and a delete icon
 * on top. bindView puts the item in the tags of both views and sets a subtitle for history items.
 * onClick reads the tag back and posts a delete event for the delete icon; for the main view it
 * sends a history click event before handing the click to the base class. The constructor must
 * find the views before it attaches listeners and refreshes the item layout.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PhoneBItemView;

import app.pingback3.PingbackHelper;

import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;

@ViewHolder(mType = 1265, mLayoutId = R.layout.item_phone_audio_rc)
public class NPhoneAudioRCViewHolder extends BaseNewViewHolder<_B> {


    PhoneBItemView itemView;
    ImageView deleteIcon;

    public NPhoneAudioRCViewHolder(Context context, View root) {
        super(context, root);
        findViews(root);
        bindClickListeners();
        itemView.refreshLayout();
    }

    private void bindClickListeners() {
        itemView.setOnClickListener(this::onClick);
        deleteIcon.setOnClickListener(this::onClick);
    }

    private void findViews(View root) {
        itemView = root.findViewById(R.id.item);
        deleteIcon = root.findViewById(R.id.work_delete_view);
    }


    @Override
    public void onClick(View v) {
        if (ClickThrottle.recordRapidClick(600)){
            return;
        }
        // Both views carry the same item as their tag, so only the view id tells the two clicks
        // apart.
        _B cardItem = (_B) v.getTag();
        if (cardItem == null){
            return;
        }
        int id = v.getId();
        if (id == R.id.work_delete_view) {
            // Only history items send the delete click statistic, but every item posts the delete
            // event.
            if ("history".equals(cardItem.getStrOtherInfo("item_type"))){
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                        mBabelStatics, "history_radio", "delete"));
            }
            // The delete icon returns here, so the base class click handling never runs for it.
            EventBusUtils.post(new ParamBuilder<>().setLimit(4253)
                    .setValue(cardItem));
            return;
        }
        if (id == R.id.item) {
            if ("history".equals(cardItem.getStrOtherInfo("item_type"))){
                // History items are marked to send a custom click before the base class handles
                // the click, and they also send an event with the item's own rseat value.
                cardItem.setNeedSendCustomClick();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                        mBabelStatics, "history_radio", cardItem.getStrOtherInfo("rseat"))
                        .setIndex(1));
            }
            super.onClick(v);
        }
    }

    @Override
    public void bindView(_B data, int position) {
        super.bindView(data, position);
        itemView.setTag(data);
        itemView.setStatics(mBabelStatics);
        itemView.bind(data);
        // Series items show a playback progress text built from videoProgress, and other history
        // items show an episode text built from video_order.
        if (data.card != null && "history".equals(data.getStrOtherInfo("item_type"))) {
            if ("1".equals(data.getStrOtherInfo("isSeries"))) {
                itemView.setSubtitle("播放至" + data.getStrOtherInfo("videoProgress"), true, "#999999");
            }else{
                itemView.setSubtitle("观看至第" + data.getStrOtherInfo("video_order") + "集", true, "#999999");
            }
        } else {
            // Non-history items get an empty, hidden subtitle, so a recycled view drops the text
            // left by a history item.
            itemView.setSubtitle("", false, "#999999");
        }
        deleteIcon.setTag(data);
        // INVISIBLE keeps the icon's space in the layout when delete is off.
        deleteIcon.setVisibility(data.isShowDelete? View.VISIBLE : View.INVISIBLE);
    }
}
