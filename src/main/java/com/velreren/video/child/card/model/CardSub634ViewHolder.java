/*
 * Binds a type-634 card into five fixed item views sized from the screen row height, plus a mask
 * view bound to the first item. The constructor collects the five views, sends their clicks to the
 * base handler and sizes them once. bindView shows one view per list item and hides and untags the
 * rest.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BVerMaskView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mType = 634, mLayoutId = R.layout.card_sub_634)
public class CardSub634ViewHolder extends BaseNewViewHolder<Card> {

    BItemView[] itemViews;
    BVerMaskView maskView;

    public CardSub634ViewHolder(Context context, View itemView) {
        super(context, itemView);
        BItemView item1 = itemView.findViewById(R.id.i1);
        BItemView item2 = itemView.findViewById(R.id.i2);
        BItemView item3 = itemView.findViewById(R.id.i3);
        BItemView item4 = itemView.findViewById(R.id.i4);
        BItemView item5 = itemView.findViewById(R.id.i5);
        itemViews = new BItemView[]{item1, item2, item3, item4, item5};
        maskView = itemView.findViewById(R.id.mask_view);
        for (BItemView item : itemViews) {
            item.setOnClickListener(this::onClick);
        }
        resizeItems();
    }

    private void resizeItems() {
        for (BItemView item : itemViews) {
            ViewGroup.LayoutParams params = item.getLayoutParams();
            // The height is twice the row height and the width is that height times the view's
            // aspect ratio, truncated. Example: a 120 px row gives a 240 px height, and a 0.75
            // ratio gives a 180 px width.
            params.height = ScreenUtils.getInstance().getRowHeight() * 2;
            params.width = (int) (params.height * item.getAspectRatio());
            item.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(Card card, int rowIndex) {
        super.bindView(card, rowIndex);
        // A null list leaves every view and the mask as they were from the previous bind.
        if (card.bItems == null)
            return;
        int size = itemViews.length;
        int limit = card.bItems.size();
        for (int i = 0; i < size; i++) {
            // Example: with 3 items, views 0 to 2 are shown and views 3 and 4 are hidden; items
            // beyond the fifth are ignored.
            if (i > limit - 1) {
                itemViews[i].setVisibility(View.GONE);
                // Clearing the tag keeps a hidden view from holding the item of an earlier bind.
                itemViews[i].setTag(null);
            } else {
                itemViews[i].setVisibility(View.VISIBLE);
                _B item = card.bItems.get(i);
                itemViews[i].bind(item);
                itemViews[i].setTag(item);
            }
            // 列表为空时没有首项可供遮罩展示
            if (i == 0 && limit > 0) {
                maskView.bindMark(card.bItems.get(i));
            }
        }
    }
}
