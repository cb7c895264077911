/*
 * Pad variant that binds up to four short-video views and a title view from a card's items. The
 * constructor sizes each view from the landscape width. bindView works on a copy of the item list,
 * filters it for the "card_cainizaizhui" card, binds the first four items, and binds the title
 * from the first item. Views left without an item lose their tag and become invisible.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.view.PadShortVideoCardView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.block_649, mType = 649)
public class CardSub649ViewHolder extends BaseNewViewHolderPad<Card> {

    List<PadShortVideoCardView> shortVideoViews;
    PadCardTitleView titleView;

    public CardSub649ViewHolder(Context mContext, View mRootView) {
        super(mContext, mRootView);
        shortVideoViews = new ArrayList<>();
        shortVideoViews.add(mRootView.findViewById(R.id.block_item1));
        shortVideoViews.add(mRootView.findViewById(R.id.block_item2));
        shortVideoViews.add(mRootView.findViewById(R.id.block_item3));
        shortVideoViews.add(mRootView.findViewById(R.id.block_item4));
        titleView = mRootView.findViewById(R.id.title_view);
        for (PadShortVideoCardView view : shortVideoViews) {
            view.setOnClickListener(this::onClick);
            view.setOnLongClickListener(this::onLongClick);
        }
        adjustItemWidths();
    }

    private void adjustItemWidths() {
        // The bound of 4 matches the four views added in the constructor.
        for (int i = 0; i < 4; i++) {
            View parentView = shortVideoViews.get(i);
            ViewGroup.LayoutParams params = parentView.getLayoutParams();
            // For example, a landscape width of 2000 px and a dimen_548dp of 1096 px give a height
            // of 452 and a width of 452 × 1.26 = 569 after truncation.
            params.height = (ScreenUtils.getInstance().getLandWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_548dp)) / 2;
            params.width = (int)(params.height * 1.26);
            parentView.setLayoutParams(params);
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
    public void bindView(Card cardModel, int rowModelPos) {
        super.bindView(cardModel, rowModelPos);
        if (cardModel.bItems != null) {
            // Removing entries from this copy leaves cardModel.bItems unchanged.
            List<_B> cardItems = new ArrayList<>(cardModel.bItems);
            // Throws if the card id is null. Views past the filtered count are cleared and hidden.
            if (cardModel.id.equals("card_cainizaizhui")) {
                doFilterHistoryCard(cardItems);
            }
            int count = Math.min(cardItems.size(), shortVideoViews.size());
            for (int i = 0; i < count; i++) {
                _B item = cardItems.get(i);
                shortVideoViews.get(i).setVisibility(View.VISIBLE);
                shortVideoViews.get(i).setTag(item);
                shortVideoViews.get(i).setStatics(mBabelStatics);
                shortVideoViews.get(i).bindItem(item);
                // The title follows the first item; with no items the title view keeps its
                // previous binding.
                if (i == 0) {
                    titleView.bindCard(item);
                }
            }
            for (int i = count; i < shortVideoViews.size(); i++) {
                shortVideoViews.get(i).setTag(null);
                // INVISIBLE keeps each empty slot's space, so the remaining views do not shift.
                shortVideoViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
