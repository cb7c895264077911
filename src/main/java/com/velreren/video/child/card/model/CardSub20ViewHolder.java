/*
 * Shows a card of five item views, with an autoplay container laid over slot 3. The constructor
 * collects the slots in index order, routes their clicks and long clicks to this holder and sizes
 * them from the screen row height. bindView fills the slots from the card's items and stores the
 * slot-3 item as the container's tag. When the holder is attached, that tag decides whether the
 * container is shown and registered with AutoPlayManager under a key built from hashCode();
 * detaching unregisters the same key. onClick may record the bound card id in preferences before
 * passing the click on.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.autoplay.AutoPlayManager;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BVerMaskView;

import java.util.ArrayList;
import java.util.List;

import app.mode.PrefsStore;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import utils.DeviceUtils;
import app.util6.ScreenUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_sub20, mType = 20)
public class CardSub20ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    BVerMaskView maskView;
    /**
     * List position is the slot index; index 3 is the slot that autoplay sizes against and
     * registers.
     */
    List<BItemView> itemViews;
    RelativeLayout autoPlayContainer;
    private String cardId;

    public CardSub20ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item1));
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item2));
        itemViews.add((BItemView) itemView.findViewById(R.id.card_sub20_item3));
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item4));
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item5));

        maskView = itemView.findViewById(R.id.bl_mark);
        autoPlayContainer = (RelativeLayout) itemView.findViewById(R.id.container);
        for (BItemView view : itemViews) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        autoPlayContainer.setOnClickListener(this);
        // Runs after autoPlayContainer is looked up, because the pass for slot 3 resizes that
        // container.
        layoutItems();
    }

    private void layoutItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            BItemView itemView = itemViews.get(i);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // A height of -1 (MATCH_PARENT in the layout) becomes two row heights, and any other
            // value becomes one. For example, with a row height of 200 the heights are 400 or 200,
            // and an aspect ratio of 1.5 gives widths of 600 or 300.
            if (lp.height == -1) {
                lp.height = ScreenUtils.getInstance().getRowHeight() * 2;
            } else {
                lp.height = ScreenUtils.getInstance().getRowHeight();
            }
            lp.width = (int) (lp.height * itemView.getAspectRatio());
            itemView.setLayoutParams(lp);
            // The container covers slot 3, less the title margin at the bottom and the side
            // margin, so the slot's title stays visible below it.
            if (i == 3) {
                int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.cartoon_px_25);
                int titleMarginBottom = mContext.getResources().getDimensionPixelOffset(R.dimen.cartoon_px_59);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) autoPlayContainer.getLayoutParams();
                layoutParams.height = lp.height - titleMarginBottom;
                layoutParams.width = lp.width - margin;
                autoPlayContainer.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int webTabStatus = PrefsStore.getInt(AppContext.getContext(), "key_req_num_for_home_page", 0);
        // The card id is stored as both key and value only when the stored count is 1, 2 or 3 and
        // the card is one of two ids. Until bindView runs with items, cardId is null and nothing
        // is stored.
        if (webTabStatus > 0 && webTabStatus < 4 && ("card_video_rebo".equals(cardId) || "card_video_jingcai".equals(cardId))) {
            PrefsStore.put(mContext, cardId, cardId);
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {
        // The tag holds the item bound at slot 3. It is null when the bound card has fewer than
        // four items.
        _B item = (_B) autoPlayContainer.getTag();
        // When DeviceUtils reports the forced flag, autoplay is never shown, even for an autoplay
        // item.
        if (item != null && item.getStrOtherInfo("coming_player_type").equals("autoplay") && !DeviceUtils.getForcedFlag()) {
            autoPlayContainer.setVisibility(View.VISIBLE);
            // The string of hashCode() is the key, and onViewDetachedFromWindow unregisters with
            // the same key.
            AutoPlayManager.INSTANCE.register(hashCode() + "", autoPlayContainer, itemViews.get(3), item, false, mBabelStatics);
        } else {
            autoPlayContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        AutoPlayManager.INSTANCE.unregister(hashCode() + "");
    }

    @Override
    public void sendItemPingback() {
        // Here the pingback hook only calls hideImage on every slot.
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView item : itemViews) {
                item.hideImage();
            }
        }

    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // With null or empty data the method returns early, so cardId, the slot tags and the
        // container tag keep the values from the previous bind.
        if (data == null || ListUtils.isEmpty(data.bItems)) {
            return;
        }
        cardId = data.id;
        // Cleared first so that a card with fewer than four items does not leave the previous
        // card's slot-3 item for autoplay.
        autoPlayContainer.setTag(null);

        int resSize = data.bItems.size();
        int itemSize = itemViews.size();

        // The loop stops at the shorter of the slot count and the item count, so items past the
        // fifth are not shown.
        for (int i = 0; i < itemSize && i < resSize; i++) {
            BItemView item = itemViews.get(i);
            item.setTag(data.bItems.get(i));
            item.setStatics(mBabelStatics);
            item.bind(data.bItems.get(i));
            if (i == 0) {
                // The mask is bound only from the first item.
                maskView.bindMark(data.bItems.get(i));
            }
            if (i == 3) {
                autoPlayContainer.setTag(data.bItems.get(3));
            }
        }
        // every slot left without data shows the placeholder
        for (int i = resSize; i < itemSize; i++) {
            // Each slot past the bound items is cleared. For example, with five slots and three
            // items, slots 3 and 4 show the placeholder.
            BItemView lastItem = itemViews.get(i);
            lastItem.setTag(null);
            lastItem.setPlaceholder(getPlaceHodlerImgId());
        }
    }
}
