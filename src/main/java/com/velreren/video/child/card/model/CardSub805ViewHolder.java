/*
 * Builds a horizontally scrolling row of fixed-size work tiles under a card title. The constructor
 * computes the tile size once from the screen width and two dimension resources. On every bind,
 * bindView discards the old tiles and creates one new tile per item, and each tile's clicks lead
 * back to the holder's handlers.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.HomeClubWorkView;
import com.velreren.video.child.widget.PadCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.ScreenUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.q4, mType = 805)
public class CardSub805ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Both spacing values are read from the application context when the holder is created, before
     * the constructor body runs.
     */
    int sidePadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.kt);
    int itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.kf);

    int itemWidth;
    int itemHeight;

    LinearLayout itemContainer;
    PadCardTitle cardTitle;
    HorizontalScrollView scrollView;

    public CardSub805ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemContainer = (LinearLayout) itemView.findViewById(R.id.b4k);
        cardTitle = (PadCardTitle) itemView.findViewById(R.id.master_card_title);
        scrollView = (HorizontalScrollView) itemView.findViewById(R.id.b4l);
        setupViews(itemView);
    }

    private void setupViews(View view) {
        computeItemSize();
    }

    private void computeItemSize() {
        // The width leaves room for the side padding and four gaps, then splits the rest into 4.85
        // tile widths, so part of a fifth tile shows. Example: screen 1080, padding 40 and spacing
        // 20 give (1080 - 40 - 80) / 4.85 = 197. The height is then 197 / 198 * 274 = 272, a
        // 198:274 width-to-height ratio.
        itemWidth = (int) ((ScreenUtils.getInstance().getScreenWidth() - sidePadding - 4 * itemSpacing) / 4.85);
        itemHeight = (int) (itemWidth / 198f * 274f);
    }

    @Override
    public void bindView(Card cardData, int pos) {
        // A card object other than the one held as the item view's tag resets the scroll to the
        // left edge. Binding the same card again keeps its scroll position.
        if (cardData != this.itemView.getTag()) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(cardData, pos);
        if (cardData == null || ListUtils.isEmpty(cardData.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemContainer.removeAllViews();
        if (cardData.bItems != null) {
            for (int i = 0; i < cardData.bItems.size(); i++) {
                HomeClubWorkView bItemView = new HomeClubWorkView(mContext);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                // Only tiles after the first get a left margin, so n tiles have n - 1 gaps.
                if (i != 0) {
                    lp.leftMargin = itemSpacing;
                }
                itemContainer.addView(bItemView, lp);

                bItemView.bindItem(cardData.bItems.get(i), itemHeight);

                bItemView.setTag(cardData.bItems.get(i));
                bItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardSub805ViewHolder.this.onClick(v);
                    }
                });
                bItemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return CardSub805ViewHolder.this.onLongClick(v);
                    }
                });
            }
        }

        cardTitle.bind(cardData, mBabelStatics);
    }
}
