/*
 * Shows a card made of a poster image over a background image, using only the card's first item.
 * initView makes the item one card wide and two cards tall. bindView loads both image URLs from
 * that item and tags both views with it. onClick passes clicks to the base handler only when the
 * device is online.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.ScreenUtils;

import org.teldetix.video.cartoon.router.CartoonRouter;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558565, mType = 552)
public class CardSub552ViewHolder extends BaseNewViewHolder<Card> {

    @BindView(2131364613)
    FrescoImageView mPosterImg;
    @BindView(2131364615)
    FrescoImageView mPosterBgImg;

    public CardSub552ViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        ViewGroup.LayoutParams viewG = convertView.getLayoutParams();
        viewG.width = ScreenUtils.getInstance().getCardWidth();
        viewG.height = ScreenUtils.getInstance().getCardHeight() * 2;
        convertView.setLayoutParams(viewG);
    }

    @Override
    public void bindView(Card card, int position) {
        // With no items, it returns before super.bindView. The base binding therefore does not
        // run, and the views keep whatever they showed last.
        if (card.bItems == null || card.bItems.size() == 0) {
            return;
        }
        super.bindView(card, position);

        _B item = card.bItems.get(0);
        // An item with no image URL also leaves both images unchanged, including the background.
        if (TextUtils.isEmpty(item.img)) {
            return;
        }
        // The background URL comes from the item's "background_img" extra info, not from item.img.
        mPosterBgImg.setImageUrl(item.getStrOtherInfo("background_img"));
        mPosterBgImg.setTag(item);
        mPosterImg.bindPingbackTag(item, mBabelStatics);
        mPosterImg.setImageUrl(item.img);
        mPosterImg.setTag(item);

    }

    @OnClick
    @Override
    public void onClick(View v) {
        // When offline, the click is not passed to the base class; a network tip is shown with
        // this holder's statistics object instead.
        if (!NetworkUtils.isOffline()) {
            super.onClick(v);
        } else {
            CartoonRouter.showNetworkTip(mContext, mBabelStatics);
        }
    }

}
