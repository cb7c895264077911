/*
 * Shows up to two merchandise items side by side in fixed MerchItemView slots, each 2.2 times as
 * wide as it is tall. bindView fills or hides the slots from the card's items and stores each item
 * in its view's tag. onClick and onViewAttachedToWindow read those tags to send click and exposure
 * pingbacks named from the item's tabCode and goodsId; the base class handles the click
 * afterwards.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.score.NewScoreCenterActivity;
import com.velreren.video.child.score.view.MerchItemView;

import app.pingback3.PingbackHelper;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131559572, mType = 664)
public class CardSub664ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    MerchItemView firstItemView;
    MerchItemView secondItemView;

    public CardSub664ViewHolder(Context context, View itemView) {
        super(context, itemView);

        firstItemView = itemView.findViewById(R.id.item_1);
        secondItemView = itemView.findViewById(R.id.item_2);

        firstItemView.setOnClickListener(this::onClick);
        secondItemView.setOnClickListener(this::onClick);

        initItemSizes();
    }

    /**
     * Height comes from NewScoreCenterActivity's item width, and width is 2.2 times that,
     * truncated: 100 gives 220.
     */
    private void setItemSize(MerchItemView itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = NewScoreCenterActivity.Companion.getItemWidth();
        layoutParams.width = (int) ((double) layoutParams.height * 2.2);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Sends an exposure pingback at most once per item object: after sending, it writes
     * hasShown=true into the item, so later attaches skip it. A view whose tag is not an item does
     * nothing.
     */
    private void trackItemExposure(MerchItemView itemView) {
        if (itemView.getTag() instanceof _B) {
            _B item = (_B) itemView.getTag();
            if (!"true".equals(item.getStrOtherInfo("hasShown"))) {
                final String block = "goods_" + item.getStrOtherInfo("tabCode")
                        + "_" + item.getStrOtherInfo("goodsId");
                PingbackHelper.sendBlock(mBabelStatics, block);
                item.putStrOtherInfo("hasShown", "true");
            }
        }
    }

    private void initItemSizes() {
        setItemSize(firstItemView);
        setItemSize(secondItemView);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof _B) {
            _B item = (_B) v.getTag();
            // The click pingback goes out only when the item carries click statistics;
            // super.onClick runs in every case.
            if (item.click_event != null && item.click_event.eventStatistics != null) {
                final String block = "goods_" + item.getStrOtherInfo("tabCode")
                        + "_" + item.getStrOtherInfo("goodsId");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, block, "click"));
            }
        }
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {
        // Only visible slots are checked, since a hidden slot may still hold the tag of an item
        // from an earlier bind.
        if (firstItemView.getVisibility() == View.VISIBLE) {
            trackItemExposure(firstItemView);
        }
        if (secondItemView.getVisibility() == View.VISIBLE) {
            trackItemExposure(secondItemView);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    /**
     * Null items hide both slots. Two or more items bind the first two and ignore the rest,
     * exactly one shows only the first slot, and an empty list hides both.
     */
    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);

        List<_B> items = card.bItems;
        if (items == null) {
            firstItemView.setVisibility(View.GONE);
            secondItemView.setVisibility(View.GONE);
            return;
        }

        if (items.size() >= 2) {
            firstItemView.setVisibility(View.VISIBLE);
            secondItemView.setVisibility(View.VISIBLE);

            firstItemView.bindItem(card.bItems.get(0));
            firstItemView.setTag(card.bItems.get(0));

            secondItemView.bindItem(card.bItems.get(1));
            secondItemView.setTag(card.bItems.get(1));
        } else if (card.bItems.size() == 1) {
            firstItemView.setVisibility(View.VISIBLE);
            secondItemView.setVisibility(View.GONE);

            firstItemView.bindItem(card.bItems.get(0));
            firstItemView.setTag(card.bItems.get(0));
        } else {
            firstItemView.setVisibility(View.GONE);
            secondItemView.setVisibility(View.GONE);
        }
    }
}
