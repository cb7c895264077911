/*
 * Shows a card's items as a horizontally scrolling row of movie tiles under a title, and records
 * which tiles are on screen. On each bind, bindView clears the row and creates one tile per item.
 * The scroll listener set up in the constructor calls sendItemPingback whenever the scroll state
 * changes to 0, and that method checks each child against the scroll view's bounds. The casts in
 * sendItemPingback rely on bindView adding only PadBItemView children.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.SentStateMarker;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.q5, mType = 806)
public class CardSub806ViewHolder extends BaseNewViewHolder<Card> {

    int itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.kf);

    LinearLayout itemContainer;
    PadCardTitle cardTitle;
    ObservableHorizontalScrollView scrollView;

    public CardSub806ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemContainer = (LinearLayout) itemView.findViewById(R.id.bog);
        cardTitle = (PadCardTitle) itemView.findViewById(R.id.master_card_title);
        scrollView = (ObservableHorizontalScrollView) itemView.findViewById(R.id.bwh);
        bindScrollListener(itemView);
    }


    private void bindScrollListener(View view) {
        scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                if (newState == 0) {
                    sendItemPingback();
                }
            }
        });
    }



    @Override
    public void sendItemPingback() {
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PadBItemView view = (PadBItemView) itemContainer.getChildAt(i);
            // r starts as the scroll view's hit rectangle. getLocalVisibleRect then overwrites it
            // with the tile's visible part and returns true when any of the tile is on screen.
            // Only those tiles are marked as sent.
            Rect r = new Rect();
            scrollView.getHitRect(r);
            if (view.getLocalVisibleRect(r)) {
                SentStateMarker.INSTANCE.markSentPadItem(view);
            }
        }
    }

    @Override
    public void bindView(Card cardData, int pos) {
        // This check runs before super.bindView. Binding a different card object starts the row at
        // the left edge, while binding the same card again keeps its scroll offset.
        if (cardData != this.itemView.getTag()) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(cardData, pos);
        if (cardData == null || ListUtils.isEmpty(cardData.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored here because an earlier bind with no items may have hidden this
        // reused view.
        itemView.setVisibility(View.VISIBLE);
        itemContainer.removeAllViews();
        if (cardData.bItems != null) {
            for (int i = 0; i < cardData.bItems.size(); i++) {
                PadBItemView bItemView = new PadBItemView(mContext, "MOVIE_ITEM");

                // Tiles use wrap-content params with a left margin on every tile but the first, so
                // n tiles have n - 1 gaps.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    lp.leftMargin = itemSpacing;
                }
                itemContainer.addView(bItemView, lp);

                bItemView.updateLayoutSize();

                bItemView.setTag(cardData.bItems.get(i));
                bItemView.setStatics(mBabelStatics);
                bItemView.bind(cardData.bItems.get(i));
                bItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardSub806ViewHolder.this.onClick(v);
                    }
                });
                bItemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return CardSub806ViewHolder.this.onLongClick(v);
                    }
                });
            }
        }

        cardTitle.bind(cardData, mBabelStatics);
    }
}
