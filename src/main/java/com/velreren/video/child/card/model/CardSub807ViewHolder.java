/*
 * Binds a card's title and up to five fixed item tiles. The constructor finds the five slots,
 * routes their clicks to the base handlers and sizes each slot once with updateLayoutSize.
 * bindView then fills the slots in order and hides the rest.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.q6, mType = 807)
public class CardSub807ViewHolder extends BaseNewViewHolder<Card> {

    List<PadBItemView> itemViews;
    PadCardTitle cardTitle;

    public CardSub807ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews = new ArrayList<>();
        itemViews.add((PadBItemView) itemView.findViewById(R.id.ayj));
        itemViews.add((PadBItemView) itemView.findViewById(R.id.ayn));
        itemViews.add((PadBItemView) itemView.findViewById(R.id.ayp));
        itemViews.add((PadBItemView) itemView.findViewById(R.id.ayq));
        itemViews.add((PadBItemView) itemView.findViewById(R.id.ayr));

        cardTitle = (PadCardTitle) itemView.findViewById(R.id.master_card_title);


        for (PadBItemView view : itemViews) {
            view.setOnClickListener(this::onClick);
            view.setOnLongClickListener(this::onLongClick);
        }

        initItemViews();
    }

    private void initItemViews() {
        for (int i = 0, size = itemViews.size(); i < size; i++) {
            PadBItemView itemView = itemViews.get(i);
            itemView.updateLayoutSize();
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

    /**
     * Here the pingback hook calls hideImage on each of the five slot views, whether bound or not.
     */
    @Override
    public void sendItemPingback() {
        if (itemViews != null) {
            for (PadBItemView view : itemViews) {
                view.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card data, int pos) {
        super.bindView(data, pos);
        List<_B> items = data.bItems;
        // A null item list counts as zero items, so all five slots become GONE while the title is
        // still bound.
        int itemSize = items != null ? items.size() : 0;
        for (int i = 0, size = itemViews.size(); i < size; i++) {
            // Unused slots are set GONE, which collapses their space. Example: two items fill
            // slots 0 and 1 and take slots 2 to 4 out of the layout. A sixth item or any later one
            // is ignored.
            if (i >= itemSize) {
                itemViews.get(i).setVisibility(View.GONE);
                continue;
            }
            itemViews.get(i).setVisibility(View.VISIBLE);
            // Tag, statistics and content are set on every bind, so a reused slot never keeps an
            // earlier item.
            itemViews.get(i).setTag(data.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(data.bItems.get(i));
        }

        cardTitle.bind(data, mBabelStatics);
    }
}
