/*
 * Adds spacing around each list item except the one at position 0. Items that are a card's TOP
 * row, or that carry library data, get a grid-spacing gap above; the rest get none. Each of them
 * also gets a side margin, read from resources once and cached.
 */
package com.velreren.video.child.viewholder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardItemState;
import com.velreren.video.child.common.SubCardPos;
import com.velreren.video.child.common.AppConfig;

public class SpaceDecorator extends BaseItemDecoration {

    /**
     * Set to 2 when AppConfig.isTwoColumn is true, otherwise left at 3.
     */
    private int row = 3;
    private int leftAndRightPadding = -1;

    public SpaceDecorator() {
        if (AppConfig.isTwoColumn) {
            row = 2;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildPosition(view);
        if (pos != 0) {
            // Every view holder in a list that uses this decorator must be a CardItemState, or
            // this cast throws.
            CardItemState cardItemState = (CardItemState) parent.getChildViewHolder(view);
            if (cardItemState.order == SubCardPos.TOP.ordinal() || cardItemState.isLibData) {
                outRect.top = view.getContext().getResources().getDimensionPixelOffset(R.dimen.homepage_grid_spacing);
            } else {
                outRect.top = 0;
            }
            // -1 marks the margin as not yet read, so the resource lookup runs only on the first
            // decorated item.
            if (leftAndRightPadding < 0) {
                leftAndRightPadding = view.getContext().getResources().getDimensionPixelSize(R.dimen.commont_card_margin_left);
            }
            outRect.left = outRect.right = leftAndRightPadding;
        }
    }

}
