/*
 * Binds a Card's bItems into six BItemView slots under a PadCardTitleView on a pad layout. The
 * constructor finds the views, routes their clicks to this holder and sizes each slot once from
 * the screen card height. bindView does nothing when bItems is null. Otherwise it tags the title
 * with the last item when there are more than six, fills slot i from item i, binds the title from
 * item 0 and resets the unused slots. A title click sends a custom click pingback for the tagged
 * item and then goes to the base onClick.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import com.velreren.video.child.utils.StringUtils;
import app.util6.ScreenUtils;

@ViewHolder(mType = 10652, mLayoutId = R.layout.card_sub_10652_pad)
public class CardSub10652ViewHolder extends BaseNewViewHolderPad<Card> {
    /**
     * Slots in index order; slot i receives data item i.
     */
    List<BItemView> itemViews = new ArrayList<>();
    PadCardTitleView titleView;

    public CardSub10652ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item1));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item2));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item3));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item4));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item5));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item6));
        titleView = (PadCardTitleView) itemView.findViewById(R.id.padTile);
        for (BItemView itemView2 : itemViews) {
            itemView2.setOnClickListener(this::onClick);
            itemView2.setOnLongClickListener(this::onLongClick);
        }
        titleView.setOnClickListener(this::onClick);

        adjustItemSizes();
    }

    /**
     * Clears the last extraCount slots from the end. For example, 6 slots and 4 items clear
     * indexes 5 and 4. A zero or negative extraCount, as with seven or more items, leaves every
     * slot alone.
     */
    private void clearExtraItems(List<BItemView> itemViews, int extraCount) {
        int lastIndex = itemViews.size() - 1;
        if (extraCount >= 1 && lastIndex >= 1) {
            for (int i = 0; i < extraCount; i++) {
                itemViews.get(lastIndex - i).setTag(null);
                itemViews.get(lastIndex - i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    /**
     * A MATCH_PARENT slot becomes twice the card height and any other slot one card height. With
     * card height 200 that is 400 or 200. The width is the height times the aspect ratio,
     * truncated.
     */
    private void adjustItemSizes() {
        BItemView bItemView;
        ViewGroup.LayoutParams layoutParams;
        for (int i = 0; i < itemViews.size(); i++) {
            bItemView = itemViews.get(i);
            layoutParams = bItemView.getLayoutParams();
            if(layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT){
                layoutParams.height = ScreenUtils.getInstance().getCardHeight() * 2;
            }else{
                layoutParams.height = ScreenUtils.getInstance().getCardHeight() ;
            }
            layoutParams.width = (int) (layoutParams.height * bItemView.getAspectRatio());
            bItemView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onClick(View v) {
        // Reads the tag from titleView, as set in bindView; a null tag, which means six or fewer
        // items, skips the pingback.
        if(v.getId() ==R.id.padTile){
            _B _b = (_B) titleView.getTag();
            if(_b!=null) {
                PingbackHelper.sendCustomClick(mBabelStatics, _b);
            }
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (!StringUtils.isListEmpty(itemViews)) {
            for (BItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }
    @Override
    public void bindView(Card data, int position) {
        // This check comes before super.bindView, so a null bItems skips the base binding as well.
        if(data.bItems==null){
            return;
        }
        super.bindView(data, position);
        int dataSize = data.bItems.size();
        // With seven or more items the last one drives the title click; with six or fewer, the
        // title has no tag.
        if (dataSize > 6) {
            titleView.setTag(data.bItems.get(dataSize - 1));
        } else {
            titleView.setTag(null);
        }

        int itemViewSize = itemViews.size();
        // Loops over all six slots but binds only those with a matching item. With seven items,
        // item 6 reaches only the title tag and never a slot.
        for (int i = 0; i < itemViewSize; i++) {
            if (i < dataSize) {
                itemViews.get(i).setTag(data.bItems.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(data.bItems.get(i));
                // Item 0 binds the title and makes its more control visible.
                if(i==0){
                    titleView.setMoreVisibility(View.VISIBLE);
                    titleView.bindCard(data.bItems.get(i));
                }
            }
        }
        clearExtraItems(itemViews, itemViewSize - dataSize);
    }


}
