/*
 * Binds one history or favourite entry in a phone card list to a PhoneBItemView and a delete
 * button, and routes their taps. The constructor looks up the views, makes onClick the listener,
 * then calls refreshLayout on the item view. bindView stores the current _B as the tag of both the
 * item view and the delete layout. onClick reads that tag back from the tapped view and either
 * posts a delete event or sends a click pingback before handing the click to the base class. The
 * item's isShowDelete flag decides which of the two paths can act.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PhoneBItemView;

import app.pingback3.PingbackHelper;

import java.util.Objects;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ImageUrlUtil;

@ViewHolder(mType = 1264, mLayoutId = 2131559581)
public class NPhoneRCAndFavorViewHolder extends BaseNewViewHolder<_B> {
    /**
     * An item whose _id equals this value is a placeholder, and bindView keeps its delete button
     * hidden whatever isShowDelete says.
     */
    public static String placeIdKey = "placeId";
    PhoneBItemView itemView;
    FrameLayout deleteLayout;
    RelativeLayout favorLayout;

    public NPhoneRCAndFavorViewHolder(Context context, View rootView) {
        super(context, rootView);
        initViews(rootView);
        setClickListeners(rootView);
        this.itemView.refreshLayout();
    }

    //点击事件
    private void setClickListeners(View rootView) {
        this.itemView.setOnClickListener(this::onClick);
        this.deleteLayout.setOnClickListener(this::onClick);
        // The favour view is optional in the layout; findViewById returns null when it is absent,
        // and the check avoids a NullPointerException.
        View favorView = rootView.findViewById(2131363929);
        if (favorView != null) {
            favorView.setOnClickListener(this::onClick);
        }
    }

    //查找布局中的控件
    private void initViews(View root) {
        itemView = root.findViewById(2131369108);
        deleteLayout = root.findViewById(2131369907);
        favorLayout = root.findViewById(2131367928);
    }


    @Override
    public void onClick(View view) {
        //频繁点击时不响应
        if (ClickThrottle.recordRapidClick(600)) {
            return;
        }
        // The tag is the _B set in bindView; a view that was never bound has no tag, so the click
        // is dropped.
        _B item = (_B) view.getTag();
        if (item != null) {
            final int viewId = view.getId();
            // For a delete tap, the removal event is posted only when the item carries click_event
            // data, and history items send a delete pingback first.
            if (viewId == 2131369907) {
                if (item.click_event != null && item.click_event.data != null) {
                    if ("history".equals(item.getStrOtherInfo("item_type"))) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "history_video", "delete"));
                    }
                    EventBusUtils.post(new ParamBuilder<>().setLimit(4252).setValue(item));
                }
            } else if (viewId == 2131369108) {
                // While delete mode is on, a tap on the card body does nothing. Otherwise
                // item_type, isRecommand and isVideo pick the block name, e.g. a history item with
                // isRecommand "true" reports "guess_you_like_n" with its show_order as the seat.
                if (!item.isShowDelete) {
                    //历史记录
                    if ("history".equals(item.getStrOtherInfo("item_type"))) {
                        if (Objects.equals(item.getStrOtherInfo("isRecommand"), "true")) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "guess_you_like_n", item.getStrOtherInfo("show_order")));
                        } else {
                            boolean isVideo = Objects.equals(item.getStrOtherInfo("isVideo"), "true");
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, isVideo ? "history_video" : "history_radio", item.getStrOtherInfo("show_order")));
                        }
                    } else {
                        if (Objects.equals(item.getStrOtherInfo("isRecommand"), "true")) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "guess_you_like_1", item.getStrOtherInfo("show_order")));
                        } else {
                            boolean isCartoon = Objects.equals(item.getStrOtherInfo("isVideo"), "true");
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, isCartoon ? "dhw_col_donghua_content" : "dhw_my_audio_favourite_1", item.getStrOtherInfo("show_order")));
                        }
                    }
                    // The base handler runs after the pingback, so the statistic goes out before
                    // the base class handles the click.
                    super.onClick(view);
                }
            }
        }
    }

    //刷新数据
    @Override
    public void bindView(_B cardItem, int viewType) {
        super.bindView(cardItem, viewType);
        itemView.setVisibility(View.VISIBLE);
        // TextHelper.contentEquals compares the text, so any item whose _id reads "placeId" counts
        // as a placeholder.
        boolean isPlaceItem = TextHelper.contentEquals(NPhoneRCAndFavorViewHolder.placeIdKey, cardItem._id);
        //允许点击
        this.itemView.setTag(cardItem);
        this.itemView.setStatics(mBabelStatics);
        // The model's own img field is rewritten with the _480_270.jpg suffix before bind, so the
        // item keeps the changed URL after this call.
        cardItem.img = ImageUrlUtil.replaceImageSuffix(cardItem.img, "_480_270.jpg");
        itemView.bind(cardItem);
        if (cardItem.card != null && "history".equals(cardItem.getStrOtherInfo("item_type"))) {//显示
            // Only items with a card and item_type "history" get a visible subtitle; with IVG
            // enabled it is shown but left empty.
            if (CardUtils.isIvgEnabled(cardItem)) {
                itemView.setSubtitle("", true, "#999999");
            } else {
                // Series items or videoType "2" show the text in videoProgress. Others show the
                // episode from the order field, e.g. order 3 gives "观看至第3集".
                if ("1".equals(cardItem.getStrOtherInfo("isSeries")) || "2".equals(cardItem.getStrOtherInfo("videoType"))) {
                    itemView.setSubtitle("播放至" + cardItem.getStrOtherInfo("videoProgress"), true, "#999999");
                } else {
                    String text = "观看至";
                    text += "第" + cardItem.order + "集";
                    itemView.setSubtitle(text, true, "#999999");
                }
            }
        } else {//隐藏
            itemView.setSubtitle("", false, "#999999");
        }
        deleteLayout.setTag(cardItem);
        // INVISIBLE keeps the button's space in the layout. A placeholder with isShowDelete true
        // still resolves to INVISIBLE because the placeholder test comes first.
        deleteLayout.setVisibility(isPlaceItem || !cardItem.isShowDelete ? View.INVISIBLE : View.VISIBLE);
    }
}
