/*
 * Tablet history or favourite video cell: binds a _B to a PadBItemView and a delete icon and
 * dispatches their taps. The constructor finds the views, attaches the listeners, then calls
 * updateLayoutSize on the item view. bindView tags both views with the item, and onClick reads the
 * tag back. A delete tap posts the limit 4252 event; a body tap sends a history_video pingback for
 * history items and then delegates to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PadBItemView;

import app.pingback3.PingbackHelper;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ImageUrlUtil;

@ViewHolder(mType = 1237, mLayoutId = 2131559580)
public class NpadRCAndFavorViewHolder extends BaseNewViewHolder<_B> {
    /**
     * An item whose _id equals this value is a placeholder, and its delete icon stays hidden even
     * when isShowDelete is set.
     */
    public static String placeIdKey = "placeId";
    PadBItemView itemView;
    ImageView deleteView;
    RelativeLayout favorLayout;

    public NpadRCAndFavorViewHolder(Context context, View rootView) {
        super(context, rootView);
        initViews(rootView);
        setClickListeners(rootView);
        this.itemView.updateLayoutSize();
    }

    //点击事件
    private void setClickListeners(View rootView) {
        this.itemView.setOnClickListener(this::onClick);
        this.deleteView.setOnClickListener(this::onClick);
        // The favour view may be absent from the layout, and findViewById then returns null, so
        // the listener is attached only when it exists.
        View favorView = rootView.findViewById(2131363929);
        if (favorView != null) {
            favorView.setOnClickListener(this::onClick);
        }
    }

    //查找布局中的控件
    private void initViews(View root) {
        itemView = root.findViewById(2131369108);
        deleteView = root.findViewById(2131369907);
        favorLayout = root.findViewById(2131367928);
    }


    @Override
    public void onClick(View view) {
        //频繁点击时不响应
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }
        // A view not yet tagged by bindView yields null, and the tap is ignored.
        _B item = (_B) view.getTag();
        if (item != null) {
            final int viewId = view.getId();
            if (viewId == 2131369907) {
                // The delete event and its history pingback need click_event and its data; without
                // them a delete tap has no effect.
                if (item.click_event != null && item.click_event.data != null) {
                    if ("history".equals(item.getStrOtherInfo("item_type"))) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "history_video", "delete"));
                    }
                    EventBusUtils.post(new ParamBuilder<>().setLimit(4252).setValue(item));
                }
            } else if (viewId == 2131369108) {
                //历史记录
                if ("history".equals(item.getStrOtherInfo("item_type"))) {
                    // Only history items are marked for a custom click and report rseat with index
                    // 1. Unlike the phone holder, the tap reaches the base handler even while the
                    // delete icon is showing.
                    item.setNeedSendCustomClick();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "history_video", item.getStrOtherInfo("rseat")).setIndex(1));
                }
                super.onClick(view);
            }
        }
    }

    //刷新数据
    @Override
    public void bindView(_B cardItem, int viewType) {
        super.bindView(cardItem, viewType);
        itemView.setVisibility(View.VISIBLE);
        boolean isPlaceItem = TextHelper.contentEquals(NpadRCAndFavorViewHolder.placeIdKey, cardItem._id);
        //允许点击
        this.itemView.setTag(cardItem);
        this.itemView.setStatics(mBabelStatics);
        // This writes the resized-suffix URL back into the model's img field before the item view
        // binds it.
        cardItem.img = ImageUrlUtil.replaceImageSuffix(cardItem.img, "_480_270.jpg");
        itemView.bind(cardItem);
        if (cardItem.card != null && "history".equals(cardItem.getStrOtherInfo("item_type"))) {//显示
            // Only history items with a card show a subtitle, and with IVG enabled it is shown but
            // empty.
            if (CardUtils.isIvgEnabled(cardItem)) {
                itemView.setSubtitle("", true);
            } else {
                // Series items or videoType "2" use videoProgress. Otherwise the order field
                // builds the text, e.g. order 12 gives "观看至第12集".
                if ("1".equals(cardItem.getStrOtherInfo("isSeries")) || "2".equals(cardItem.getStrOtherInfo("videoType"))) {
                    itemView.setSubtitle("播放至" + cardItem.getStrOtherInfo("videoProgress"), true);
                } else {
                    String text2 = "观看至";
                    text2 += "第" + cardItem.order + "集";
                    itemView.setSubtitle(text2, true);
                }
            }
        } else {//隐藏
            itemView.setSubtitle("", false);
        }
        deleteView.setTag(cardItem);
        // The placeholder test wins over isShowDelete, and INVISIBLE keeps the icon's space in the
        // row.
        deleteView.setVisibility(isPlaceItem || !cardItem.isShowDelete ? View.INVISIBLE : View.VISIBLE);
    }
}
