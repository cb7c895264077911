/*
 * Fills a staggered grid container from a card whose layouts list gives each item's layout type,
 * and shows an optional corner banner over it. bindView clears the container and pairs layouts[i]
 * with bItems[i]. It then chooses the vertical or horizontal banner view by icon_type and sets the
 * grid margin to match. An EventBus message carrying this adapter position makes the container
 * save its item views, and relese resets it.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.CustomStaggeredGridContainer;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.BVerMaskView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item.CardLayoutStyle;

import app.util6.ParamBuilder;
import app.util6.TextHelper;

import logging.Logger2;

/**
 * 瀑布流卡片，最上面可能带一个图
 */
@ViewHolder(mLayoutId = R.layout.card_sub_999, mType = 999)
public class CardSub999ViewHolder extends BaseNewViewHolder<Card> {
    CustomStaggeredGridContainer gridContainer;
    BVerMaskView verticalMask;
    BMaskView horizontalMask;

    public CardSub999ViewHolder(Context context, View itemView) {
        super(context, itemView);
        gridContainer = itemView.findViewById(R.id.container);
        verticalMask = itemView.findViewById(R.id.vertical_mask);
        horizontalMask = itemView.findViewById(R.id.horizontal_mask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Integer> paramBuilder) {
        // Acts only on messages with limit 4218 whose value equals this holder's current adapter
        // position, so other holders ignore the same message; delivery happens on the main thread.
        if (paramBuilder.getLimit() == 4218 && getAdapterPosition() == paramBuilder.getValue()) {
            Logger2.debug("dbg","getAdapterPosition()--"+getAdapterPosition()+"postData--"+paramBuilder.getValue());
            gridContainer.saveItemViews();
        }
    }
    @Override
    public void relese() {
        gridContainer.reset();
    }

    @Override
    protected void bindView(Card mCardModel, int position) {
        super.bindView(mCardModel, position);

        // Statics are set and items cleared before the empty check, so a card without layouts or
        // items ends up with an empty grid.
        gridContainer.setBabelStatics(mBabelStatics);
        gridContainer.clearItems();

        if (mCardModel == null || TextHelper.isCollectionEmpty(mCardModel.layouts) || TextHelper.isCollectionEmpty(mCardModel.bItems)) {
            return;
        }
        for (int i = 0; i < mCardModel.layouts.size(); i++) {
            CardLayoutStyle layout = mCardModel.layouts.get(i);
            // Pairs by index, so the number added is the smaller of the two list sizes: 5 layouts
            // with 3 items add 3.
            if (i < mCardModel.bItems.size()) {
                gridContainer.addItem(layout.layout_type, mCardModel.bItems.get(i));
            }
        }

        //验证是否显示卡片角标
        CardTopBanner topBanner = mCardModel.top_banner;
        // A banner shows only when it exists and has a non-empty card_name.
        if (topBanner != null && !TextHelper.isNullString(topBanner.card_name)) {
            // icon_type "1" picks the vertical mask; any other value, including null, picks the
            // horizontal one.
            if ("1".equals(mCardModel.top_banner.icon_type)) {
                verticalMask.setBanner(mCardModel.top_banner, true);
                verticalMask.setVisibility(View.VISIBLE);
                horizontalMask.setVisibility(View.GONE);
            } else {
                horizontalMask.setBanner(mCardModel.top_banner, true);
                horizontalMask.setVisibility(View.VISIBLE);
                verticalMask.setVisibility(View.GONE);
            }
            gridContainer.setMarginByType(mCardModel.top_banner.icon_type);

        } else {
            horizontalMask.setVisibility(View.GONE);
            verticalMask.setVisibility(View.GONE);
            // "-1" is passed as the margin type when no banner is shown.
            gridContainer.setMarginByType("-1");
        }
    }
}
