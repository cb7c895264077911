/*
 * Binds a Card's bItems into four fixed BItemView slots under a PadCardTitleView header on a pad
 * layout. The constructor looks up the views, routes their clicks and long clicks to this holder,
 * and sizes every slot once from the screen card height. bindView works on a copy of the item
 * list, which is filtered for one card id. It fills the slots in order, feeds the first item to
 * the title, tags the title with the fifth item, and resets the slots the data cannot fill.
 * onClick reads that title tag to send a custom click pingback before delegating to the base
 * class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

@ViewHolder(mType = 10643, mLayoutId = R.layout.card_sub_10643_pad)
public class CardSub10643ViewHolder extends BaseNewViewHolderPad<Card> {
    /**
     * Slots in index order; slot i receives data item i, and adjustItemSizes assumes at least four
     * entries.
     */
    List<BItemView> itemViews = new ArrayList<>();
    PadCardTitleView titleView;
    ImageView coverImage;

    public CardSub10643ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item1));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item2));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item3));
        itemViews.add((BItemView) itemView.findViewById(R.id.b_item4));
        titleView = (PadCardTitleView) itemView.findViewById(R.id.padTile);
        coverImage=itemView.findViewById(R.id.mImages);
        // Method references send slot events through this class's overrides, so the title check in
        // onClick runs before the base handling.
        for (BItemView itemView2 : itemViews) {
            itemView2.setOnClickListener(this::onClick);
            itemView2.setOnLongClickListener(this::onLongClick);
        }
        titleView.setOnClickListener(this::onClick);

        adjustItemSizes();
    }

    /**
     * Walks back from the last slot, dropping each tag and showing the placeholder image. For
     * example, 4 slots and 2 items give extraCount 2, which clears indexes 3 and 2. Nothing
     * happens when extraCount is below 1 or the list has fewer than two slots.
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
     * A slot laid out as MATCH_PARENT gets twice the screen card height and any other slot gets
     * one card height. With card height 200 that is 400 or 200. The width is the height times the
     * slot's aspect ratio, truncated by the cast.
     */
    private void adjustItemSizes() {
        BItemView bItemView;
        ViewGroup.LayoutParams layoutParams;
        for (int i = 0; i < 4; i++) {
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
        // The pingback is sent only when bindView left a tag on the title, which needs at least
        // five items; the base onClick runs for every view.
        if (v.getId() == R.id.padTile) {
            if(v.getTag()!=null ){
                PingbackHelper.sendCustomClick(mBabelStatics, (_B) v.getTag());
            }

        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    /**
     * Calls hideImage on every slot; the body itself makes no pingback call.
     */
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
        // Base binding runs before the null check, so it still happens when bItems is null.
        super.bindView(data, position);

        if (data.bItems == null) {
            return;
        }
        // A new list, so any removal made by doFilterHistoryCard applies only here and not to
        // data.bItems.
        List<_B> _bs = new ArrayList<>(data.bItems);
        if (data.id.equals("card_cainizaizhui")) {
            doFilterHistoryCard(_bs);
        }

        int dataSize = _bs.size();
        int itemViewSize = itemViews.size();
        // For example, 6 items fill 4 slots, and 2 items fill 2 slots.
        int displaySize = Math.min(dataSize, itemViewSize);
        for (int i = 0; i < displaySize; i++) {
            _B bs = _bs.get(i);
            itemViews.get(i).setTag(bs);
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(bs);
            // Only item 0 binds the title and makes its more control visible.
            if(i==0){
                titleView.setMoreVisibility(View.VISIBLE);
                titleView.bindCard(bs);
            }
        }
        // The title is tagged with the fifth item when one exists; otherwise its tag is cleared.
        if(_bs.size()>=5){
            _B _b=_bs.get(4);
            titleView.setTag(_b);
        }else{
            titleView.setTag(null);
        }

        // Passes the count of unfilled slots, e.g. 4 - 2 = 2; this is 0 when the data covers every
        // slot.
        clearExtraItems(itemViews, itemViewSize - displaySize);
    }
}
