/*
 * Renders a card as a horizontally scrolling row of equally sized work tiles, three of which fit
 * across the screen. The constructor looks up the row's views and computes the tile size once.
 * Each bindView then resets the scroll if the card changed, hides the row when there are no items,
 * rebuilds one NPhoneHomeClubWorkView per item at the cached size, and binds the title. Clicks and
 * long clicks on tiles are forwarded to the holder's own handlers, and each tile stores its item
 * as its tag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.log5.ListUtils;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.NPhoneHomeClubWorkView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558808, mType = 905)
    public class CardSub905ViewHolder extends BaseNewViewHolder<Card> {

        LinearLayout container;
        PhoneCardTitle titleView;
        HorizontalScrollView scrollView;
        int itemWidth;
        int itemHeight;

        public CardSub905ViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.container = (LinearLayout) itemView.findViewById(2131362984);
            this.titleView = (PhoneCardTitle) itemView.findViewById(2131362770);
            this.scrollView = (HorizontalScrollView) itemView.findViewById(2131362985);
            setupSize(itemView);
        }

        private void setupSize(View itemView) {
            computeItemSize();
        }

        private void computeItemSize() {
            // Width is the screen width minus two side paddings and two gaps between tiles, split
            // three ways. For example, a 1080 px screen with offsets of 30 and 20 gives (1080 - 60
            // - 40) / 3 = 326 after truncation, and the height then starts from 326 / 106 * 146 =
            // 449.
            this.itemWidth = (int) ((ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources().getDimensionPixelOffset(2131166082) * 2
                    - AppContext.getContext().getResources().getDimensionPixelOffset(2131165759) * 2) / 3f);
            // cover keeps a 106:146 ratio, plus the space below it
            this.itemHeight
                    = (int) (itemWidth / 106f * 146f) +
                    AppContext.getContext().getResources().getDimensionPixelOffset(2131165666) +
                    AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);
        }

        @Override
        public void bindView(Card data, int position) {
            // The card is compared by identity against the view's tag before super.bindView runs,
            // so the scroll returns to the start only when a different card object arrives.
            if (data != itemView.getTag()) {
                scrollView.scrollTo(0, 0);
            }
            super.bindView(data, position);
            // A null card or one with no items hides the whole row; a card with items shows it
            // again.
            if (data == null || ListUtils.isEmpty(data.bItems)) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // Tiles are rebuilt from scratch on every bind, so no tile view from an earlier card
            // survives.
            container.removeAllViews();
            if (data.bItems != null) {
                for (int i = 0; i < data.bItems.size(); i++) {
                    NPhoneHomeClubWorkView item = new NPhoneHomeClubWorkView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    // Only the gaps between tiles get a margin; the first tile sits flush with the
                    // start of the container.
                    if (i != 0) {
                        layoutParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165759);
                    }
                    container.addView(item, layoutParams);
                    item.bindItem(data.bItems.get(i), itemHeight);
                    item.setTag(data.bItems.get(i));
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CardSub905ViewHolder.this.onClick(v);
                        }
                    });
                    item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return CardSub905ViewHolder.this.onLongClick(v);
                        }
                    });
                }
            }
            titleView.bind(data, mBabelStatics);

        }

    }
