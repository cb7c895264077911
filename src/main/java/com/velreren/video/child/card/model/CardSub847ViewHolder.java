/*
 * Lays out a card as a single row of up to five video item views under a title. Each bind clears
 * the row, creates new item views for the first five bItems entries and routes their clicks to the
 * holder. onViewRecycled also clears the row, so a recycled holder drops its old views.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.log5.ListUtils;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.ClubVideoItemView;
import com.velreren.video.child.widget.PadCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.card_sub_847, mType = 847)
public  class CardSub847ViewHolder extends BaseNewViewHolder<Card> {
    LinearLayout itemsLayout;
    PadCardTitle titleView;
    /**
     * Pixel sizes are read once per holder from app resources: the gap between items and the
     * padding on each side of the row.
     */
    private int itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f23dp);
    private int edgePadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f80dp);

    public CardSub847ViewHolder(Context context, View rootView) {
        super(context, rootView);
        titleView = rootView.findViewById(R.id.card_title);
        itemsLayout = rootView.findViewById(R.id.items_layout);
    }




    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
    }


    @Override
    protected void bindView(Card data, int position) {
        super.bindView(data, position);


        // A null card hides the whole row and skips the title bind.
        if (data == null) {
            this.itemView.setVisibility(View.GONE);
            return;

        }

        this.itemView.setVisibility(View.VISIBLE);

        itemsLayout.removeAllViews();
        // A null or empty item list leaves the row empty but still shows the row and binds the
        // title.
        if (!ListUtils.isEmpty(data.bItems)) {
            int itemCount = Math.min(5, data.bItems.size());

            // widths are always laid out for five items per row
            int availableWidth = ScreenUtils.getInstance().getScreenWidth() - edgePadding * 2;
            int totalSpacing = itemSpacing * (5 - 1);
            // The width counts five slots even when fewer items exist, so items keep the same
            // size. For a 2000 px screen with 160 px padding and 46 px gaps, the available width
            // is 2000 − 320 = 1680, the gaps take 184 px, and each item is (1680 − 184) / 5 = 299
            // px.
            int itemWidth = (availableWidth - totalSpacing) / 5;

            for (int i = 0; i < itemCount; i++) {
                ClubVideoItemView itemView = new ClubVideoItemView(mContext);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Only items after the first get a left gap, so n items have n − 1 gaps.
                if (i > 0) {
                    itemParams.leftMargin = itemSpacing;
                }

                itemView.setLayoutParams(itemParams);
                // The params stay WRAP_CONTENT; the computed width is handed to the item view
                // itself.
                itemView.applyWidth(itemWidth);
                itemView.bindItem(data.bItems.get(i));
                itemView.setTag(data.bItems.get(i));
                // The holder is the click listener, so onClick receives the item view, whose tag
                // is its bound entry.
                itemView.setOnClickListener(this);
                itemsLayout.addView(itemView);
            }
        }

        titleView.bind(data, mBabelStatics);
    }
}
