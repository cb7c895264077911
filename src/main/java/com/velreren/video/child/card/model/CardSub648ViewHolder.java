/*
 * Binds a card of up to four video items plus an optional fifth item that backs the button and the
 * background image. The constructor collects four item views and three ranked background views,
 * wires the click handlers, and sizes the items from the screen row height. bindView tags and
 * binds each item view, gives the first three their ranked drawables, turns unused trailing views
 * into placeholders, and tags the button and background with the fifth item. Taps on the button or
 * background open SpecialActivity for that fifth item, and item taps go to the base handler.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.player.dialog.LoginChecker;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.activity.SpecialActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;

import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.block_648, mType = 648)
public class CardSub648ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> itemViews;
    List<ImageView> itemBackgrounds;
    FrescoImageView backgroundImage;
    FrescoImageView buttonImage;
    /**
     * Indexed by item position; its three entries match the three background views, and bindView
     * reads it only for indexes below itemBackgrounds.size().
     */
    private static final int[] BG_RES_IDS = new int[]{R.drawable.bg_bvod_top1, R.drawable.bg_bvod_top2,
            R.drawable.bg_bvod_top3};

    public CardSub648ViewHolder(Context mContext, View mRootView) {
        super(mContext, mRootView);
        itemViews = new ArrayList<BItemView>();
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item1));
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item2));
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item3));
        itemViews.add((BItemView) mRootView.findViewById(R.id.block_item4));
        itemBackgrounds = new ArrayList<ImageView>();
        itemBackgrounds.add((ImageView) mRootView.findViewById(R.id.container_img1));
        itemBackgrounds.add((ImageView) mRootView.findViewById(R.id.container_img2));
        itemBackgrounds.add((ImageView) mRootView.findViewById(R.id.container_img3));
        backgroundImage = (FrescoImageView) mRootView.findViewById(R.id.card_bg);
        buttonImage = (FrescoImageView) mRootView.findViewById(R.id.button_image);

        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        // Only the button and the background are throttled; item taps reach onClick directly.
        buttonImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        backgroundImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        adjustItemSizes();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the button and background are throttled. When the network is off, the tap
        // only goes through the login check and opens nothing.
        if (id == R.id.button_image || id == R.id.card_bg) {
            if (NetworkUtils2.isOffline()) {
                LoginChecker.check(mContext, mBabelStatics, false);
            } else {
                PingbackHelper
                        .sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "card_video_top_rebo", "more"));
                Bundle b = new Bundle();
                b.putString("topic_type", "2");
                // The tag is null when the card had fewer than five items. The pingback above has
                // still been sent, but the null check below stops any activity from starting.
                _ITEM cardItem = (_B) v.getTag();
                b.putSerializable("key", cardItem);
                if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null) {
                    // open_type 2 with an empty from_type gets the default "84"; in every other
                    // case from_type is copied as is, even when it is null.
                    if (cardItem.click_event.data.open_type == 2 && TextUtils.isEmpty(cardItem.click_event.data.from_type)) {
                        b.putString("fromtype", "84");
                    } else {
                        b.putString("fromtype", cardItem.click_event.data.from_type);
                    }
                    b.putString("fromsubtype", cardItem.click_event.data.from_subtype);
                    Intent intent = new Intent(mContext, SpecialActivity.class);
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            }
            return;
        }
        super.onClick(v);
    }

    /**
     * Works back from the last view, clearing the tag and showing the placeholder image on holdNum
     * views. Nothing changes when holdNum is below 1 or the list has fewer than two views.
     */
    private void hidePlaceholders(List<BItemView> rowViews, int holdNum) {
        int lastPos = rowViews.size() - 1;
        if (holdNum >= 1 && lastPos >= 1) {
            for (int i = 0; i < holdNum; i++) {
                rowViews.get(lastPos - i).setTag(null);
                rowViews.get(lastPos - i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        // This holder's pingback hook calls hideImage on each item view.
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView view : itemViews) {
                view.hideImage();
            }
        }
    }

    @Override
    public void bindView(final Card model, int rowModelPos) {
        super.bindView(model, rowModelPos);
        // A null model or an empty item list returns early and leaves the views as they were last
        // bound.
        if (model != null && !ListUtils.isEmpty(model.bItems)) {
            backgroundImage.setImageUrl(model.getOtherStr("card_bg", ""));
            buttonImage.setImageUrl(model.getOtherStr("btn_bg", ""));
            int realNum =  model.bItems.size();
            int maxNum = itemViews.size();
            int bgMaxNum = itemBackgrounds.size();
            for (int index = 0; index < maxNum && index < realNum; index++) {
                itemViews.get(index).setTag(model.bItems.get(index));
                itemViews.get(index).setStatics(mBabelStatics);
                itemViews.get(index).bind(model.bItems.get(index));

                // The three background views cover only the first three positions, so the fourth
                // item's background is never set here.
                if (index < bgMaxNum) {
                    itemBackgrounds.get(index).setBackgroundResource(BG_RES_IDS[index]);
                }
            }
            // The count is maxNum - realNum, the number of empty slots; the fifth item belongs to
            // the button. For example, with 5 items holdNum is negative and no view changes; with
            // 3 items, 1 view becomes a placeholder. With a single item, holdNum is 3 and every
            // view but the first becomes a placeholder.
            hidePlaceholders(itemViews, maxNum - realNum);
            // Only the item at index 4 is used for the button and background; items past it are
            // ignored.
            if (realNum >= 5) {
                buttonImage.setTag(model.bItems.get(4));
                backgroundImage.setTag(model.bItems.get(4));
            } else {
                buttonImage.setTag(null);
                backgroundImage.setTag(null);
            }
        }
    }

    /**
     * Each view's height is the row height minus dimen_43dp, doubled when the layout declares
     * MATCH_PARENT, and its width is that height times the view's aspect ratio. For example, row
     * height 300 and dimen_43dp 86 give 214, or 428 when doubled; an aspect ratio of 1.5 then
     * gives a width of 321 or 642.
     */
    private void adjustItemSizes() {
        for (BItemView view : itemViews) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = (ScreenUtils.getInstance().getRowHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_43dp))  * 2;
            } else {
                params.height = ScreenUtils.getInstance().getRowHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_43dp);
            }
            params.width = (int)(params.height * view.getAspectRatio());
            view.setLayoutParams(params);
        }
        if (!ListUtils.isEmpty(itemViews)) {
            // Item views 1 and 3 (indexes 0 and 2) get a left margin of 0.89 times the row height,
            // truncated; a 300 px row gives 267 px.
            int leftMargin = (int)(ScreenUtils.getInstance().getRowHeight() * 0.89f);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams)itemViews.get(0).getLayoutParams();
            params1.leftMargin = leftMargin;
            itemViews.get(0).setLayoutParams(params1);

            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams)itemViews.get(2).getLayoutParams();
            params2.leftMargin = leftMargin;
            itemViews.get(2).setLayoutParams(params2);
        }
    }
}
