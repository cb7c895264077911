/*
 * Binds a search card of twelve image views, search_image0 to 8 then search_text0 to 2, to the
 * card's items in order. Each bound view is tagged with its item, and a "pos" equal to its index
 * is stored on the item. Clicks outside SearchActivity send a pingback and use base click
 * handling. Inside SearchActivity they send the pingback and report the item's "tag" info to
 * SearchListenerHub: as a searched keyword unless open_type is 2, when it is reported as a
 * selection.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.search.SearchListenerHub;

import app.pingback3.PingbackHelper;
import app.log5.ListUtils;
import app.globals.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * 10619 搜索-多图
 */
@ViewHolder(mLayoutId = R.layout.card_10619, mType = 10619)
public class CardSub10619ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * The add order fixes each view's index and so the "pos" stored on its item.
     */
    List<FrescoImageView> imageViews;

    public CardSub10619ViewHolder(Context context, View rootView) {
        super(context, rootView);
        imageViews = new ArrayList<>();
        imageViews.add(rootView.findViewById(R.id.search_image0));
        imageViews.add(rootView.findViewById(R.id.search_image1));
        imageViews.add(rootView.findViewById(R.id.search_image2));
        imageViews.add(rootView.findViewById(R.id.search_image3));
        imageViews.add(rootView.findViewById(R.id.search_image4));
        imageViews.add(rootView.findViewById(R.id.search_image5));
        imageViews.add(rootView.findViewById(R.id.search_image6));
        imageViews.add(rootView.findViewById(R.id.search_image7));
        imageViews.add(rootView.findViewById(R.id.search_image8));
        imageViews.add(rootView.findViewById(R.id.search_text0));
        imageViews.add(rootView.findViewById(R.id.search_text1));
        imageViews.add(rootView.findViewById(R.id.search_text2));
        for (FrescoImageView iv : imageViews) {
            iv.setOnClickListener(this);
        }
    }

    private void bindImages(Card boundedCard) {
        // Empty items return early, so the views keep their previous binding.
        if (ListUtils.isEmpty(boundedCard.bItems)) {
            return;
        }
        int i = 0;
        // Views past the item count are made invisible. Example: 5 items make views 0 to 4 visible
        // with pos "0" to "4", and views 5 to 11 invisible.
        for (FrescoImageView iv : imageViews) {
            if (i >= boundedCard.bItems.size()) {
                iv.setVisibility(View.INVISIBLE);
                continue;
            } else {
                imageViews.get(i).setVisibility(View.VISIBLE);
            }
            iv.setImageUrl(boundedCard.bItems.get(i).img);
            _B item = boundedCard.bItems.get(i);
            // When hasOtherInfo reports false, a new map replaces other before pos is stored.
            item.other = item.hasOtherInfo() ? item.other : new HashMap<String, String>();
            item.putStrOtherInfo("pos", "" + i);
            iv.setTag(item);
            i++;
        }
    }

    @Override
    public void bindView(Card mCard, int rawPosition) {
        super.bindView(mCard, rawPosition);
        bindImages(mCard);
    }

    @Override
    public void onClick(View v) {
        // Outside SearchActivity only tagged views react, through the base click after the
        // pingback.
        if (!(mContext instanceof SearchActivity)) {
            if (v.getTag() instanceof _B) {
                PingbackHelper.sendBItemWithBlock(
                        mBabelStatics,
                        (_B) v.getTag(),
                        "");
                super.onClick(v);
            }
            return;
        }
        if (v.getTag() instanceof _B) {
            _B item = (_B) v.getTag();
            // Items without click data are ignored, with no pingback.
            if(item == null || item.click_event == null || item.click_event.data == null) {
                return;
            }
            PingbackHelper.sendBItemWithBlock(
                    mBabelStatics,
                    (_B) v.getTag(),
                    "");
            // Searched keywords are reported with source "6".
            if(item.click_event.data.open_type!=2) {
                SearchListenerHub.getInstance().notifyKeywordSearched(((_B) v.getTag()).getStrOtherInfo("tag"), "6");
            }else {
                SearchListenerHub.getInstance().notifyKeywordSelected(((_B) v.getTag()).getStrOtherInfo("tag"));
            }
        }
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams rootParams) {
        rootParams.leftMargin = (int) AppContext.getInstance().getResources().getDimension(R.dimen.common_horizontal_margin_pad);
        rootParams.rightMargin = (int) AppContext.getInstance().getResources().getDimension(R.dimen.common_horizontal_margin_pad_left);
    }
}
