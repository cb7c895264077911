/*
 * Tablet history row for audio items: binds a _B to a PadBItemView and a delete icon and turns
 * their taps into events. The constructor wires both views to onClick and then calls
 * updateLayoutSize. bindView puts the item in both views' tags, and onClick reads it back. A
 * delete tap posts a ParamBuilder with limit 4253 carrying the item, and a body tap sends a
 * history_radio pingback before passing the click to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PadBItemView;

import app.pingback3.PingbackHelper;

import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;

/**
 * 平板历史记录
 */
@ViewHolder(mType = 1238, mLayoutId = 2131559524)
public class NpadAudioRCViewHolder extends BaseNewViewHolder<_B> {
    PadBItemView itemView;
    ImageView deleteView;

    public NpadAudioRCViewHolder(Context context, View rootView) {
        super(context, rootView);
        initViews(rootView);
        setClickListeners();
        this.itemView.updateLayoutSize();
    }

    //点击事件
    private void setClickListeners() {
        this.itemView.setOnClickListener(this::onClick);
        this.deleteView.setOnClickListener(this::onClick);
    }

    //查找布局中的控件
    private void initViews(View root) {
        itemView = root.findViewById(2131369108);
        deleteView = root.findViewById(2131369907);
    }


    @Override
    public void onClick(View view) {
        //频繁点击时不响应
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }
        // The tag is null for views that bindView has not tagged yet, and the click is then
        // ignored.
        _B cardItem = (_B) view.getTag();
        if (cardItem != null) {
            final int viewId = view.getId();
            // Unlike the video holders, this one posts the delete event without checking
            // click_event, and no delete-mode check guards the body tap.
            if (viewId == 2131369907) {
                if ("history".equals(cardItem.getStrOtherInfo("item_type"))) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "history_radio", "delete"));
                }
                ParamBuilder<Object> mParamBuilder = new ParamBuilder<>().setLimit(4253).setValue(cardItem);
                EventBusUtils.post(mParamBuilder);
            } else if (viewId == 2131369108) {
                if ("history".equals(cardItem.getStrOtherInfo("item_type"))) {
                    // History taps mark the item for a custom click and report its rseat value as
                    // the seat with index 1 before the base handler runs.
                    cardItem.setNeedSendCustomClick();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "history_radio", cardItem.getStrOtherInfo("rseat")).setIndex(1));
                }
                super.onClick(view);
            }
        }
    }

    //刷新数据
    @Override
    public void bindView(_B cardItem, int viewType) {
        super.bindView(cardItem, viewType);
        //允许点击
        this.itemView.setTag(cardItem);
        this.itemView.setStatics(mBabelStatics);
        itemView.bind(cardItem);
        if (cardItem.card != null && "history".equals(cardItem.getStrOtherInfo("item_type"))) {//显示
            // Series items show videoProgress. Other items take the episode number from the
            // video_order extra, not the order field, e.g. video_order "5" gives "观看至第5集".
            if ("1".equals(cardItem.getStrOtherInfo("isSeries"))) {
                itemView.setSubtitle("播放至" + cardItem.getStrOtherInfo("videoProgress"), true);
            } else {
                String text2 = "观看至";
                text2 += "第" + cardItem.getStrOtherInfo("video_order") + "集";
                itemView.setSubtitle(text2, true);
            }
        } else {//隐藏
            itemView.setSubtitle("", false);
        }
        deleteView.setTag(cardItem);
        // The icon is hidden but still takes space unless the item's isShowDelete is true.
        deleteView.setVisibility(!cardItem.isShowDelete ? View.INVISIBLE : View.VISIBLE);
    }
}
