/*
 * Fills a tablet card of seven item views, in layout order, with the card's items and shows a
 * placeholder in each view left over. The constructor collects the views, routes their clicks and
 * long clicks to the base class and sizes them once from the album height. On large screens the
 * first item also fills the title view.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.v6_card_602_viewholder, mType = 602)
public class CardSub602ViewHolder extends BaseNewViewHolderPad<Card> {

    List<BItemView> itemViews;
    PadCardTitleView titleView;

    public CardSub602ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews = new ArrayList<BItemView>();
        itemViews.add((BItemView) itemView.findViewById(R.id.subview1));
        itemViews.add((BItemView) itemView.findViewById(R.id.subview2));
        itemViews.add((BItemView) itemView.findViewById(R.id.subview3));
        itemViews.add((BItemView) itemView.findViewById(R.id.subview4));
        itemViews.add((BItemView) itemView.findViewById(R.id.subview5));
        itemViews.add((BItemView) itemView.findViewById(R.id.subview6));
        itemViews.add((BItemView) itemView.findViewById(R.id.subview7));
        titleView = (PadCardTitleView) itemView.findViewById(R.id.title_view);
        for (BItemView bItemView : itemViews) {
            bItemView.setOnClickListener(this::onClick);
            bItemView.setOnLongClickListener(this::onLongClick);
        }
        adjustItemSizes();
    }

    /**
     * Walks back from the last view. With 7 views and 4 items the count is 3, so views 6, 5 and 4
     * lose their tag and get the placeholder. A count below 1, as when items outnumber views, or a
     * list of fewer than two views returns at once. Because bindView passes at most the size minus
     * 1, view 0 is never cleared.
     */
    private void clearPlaceholders(List<BItemView> itemViews, int placeHolderCount) {
        int index = itemViews.size() - 1;
        if (placeHolderCount < 1 || index < 1) {
            return;
        }
        int i = 0;
        while (i < placeHolderCount) {
            int hodlerIndex = index - i;
            itemViews.get(hodlerIndex).setTag(null);
            itemViews.get(hodlerIndex).setPlaceholder(getPlaceHodlerImgId());
            i++;
        }
    }

    private void adjustItemSizes() {
        for (BItemView itemView : itemViews) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // A layout height of MATCH_PARENT marks a double-height view: an album height of 300
            // and an aspect ratio of 0.75 give 600 by 450. Because the params are rewritten, this
            // check only sees the layout values on the first call.
            if(params.height == ViewGroup.LayoutParams.MATCH_PARENT){
                params.height = ScreenUtils.getInstance().getAlbumHeight() << 1;
            }else {
                params.height = ScreenUtils.getInstance().getAlbumHeight();
            }
            params.width = (int) (params.height * itemView.getAspectRatio());
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        // In this pingback hook the holder calls hideImage on every item view.
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            return;
        }
        int bItemsSize = card.bItems.size();
        int itemViewSize = itemViews.size();
        // Stops at the shorter of the two lists. Each bound view gets its item as its tag and also
        // gets the holder's statics.
        for (int i = 0; i < itemViewSize && i < bItemsSize; i++) {
            itemViews.get(i).setTag(card.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(card.bItems.get(i));
            if (i == 0) {
                if (DeviceUtils2.isLargeScreen()) {
                    titleView.bindCard(card.bItems.get(i));
                }
            }
        }
        clearPlaceholders(itemViews, itemViewSize - bItemsSize);
    }
}
