/*
 * Offsets list items and places card corner images in a topic page. getItemOffsets adds a
 * resource-defined gap above each card's TOP row, past the first two positions, and clears the
 * side offsets. getCornerRect computes where a corner drawable sits relative to the item and the
 * corner view. It uses the inherited flags isItemsWithCardNameBg and isSingleItem to shift the
 * vertical position.
 */
package com.velreren.video.child.viewholder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardItemState;
import com.velreren.video.child.common.SubCardPos;

public class SpacesTopicItemDecoration extends BaseItemDecoration {
    private static final String TAG = "SpacesVipItemDecoration";
    private int topPadding = -1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildPosition(view);
        // Positions 0 and 1 are left as passed in. Every later holder must be a CardItemState for
        // the cast below.
        if (pos != 0 && pos != 1) {
            CardItemState cardItemState = (CardItemState) parent.getChildViewHolder(view);
            if (cardItemState.order == SubCardPos.TOP.ordinal()) {
                if (topPadding < 0) {
                    topPadding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.vip_page_item_decoration_mar);
                }
                outRect.top = topPadding;
            } else {
                outRect.top = 0;
            }
            outRect.right = 0;
            outRect.left = 0;
        }
    }

    @Override
    protected Rect getCornerRect(View item, View cornerView, Drawable cornerImg, int cornerOrientation) {
        int w = cornerImg.getIntrinsicWidth();
        int h = cornerImg.getIntrinsicHeight();
        // By default the image is centred on the item's top edge. For example h = 30 with an item
        // top of 100 gives top 85 and bottom 115.
        int top = item.getTop() - (h >> 1);
        if (isItemsWithCardNameBg) {
            View cardContainer = (View) cornerView.getParent();
            int vmat = 0;
            // The container's top margin is read only for FrameLayout or RelativeLayout params.
            // The RelativeLayout case also moves top by the container's top padding minus half the
            // image height.
            if (cardContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                vmat = ((FrameLayout.LayoutParams) cardContainer.getLayoutParams()).topMargin;
            } else if (cardContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                vmat = ((RelativeLayout.LayoutParams) cardContainer.getLayoutParams()).topMargin;
                top += cardContainer.getPaddingTop() - (h >> 1);
            }
            // This adds the container's top, the item's top padding and that margin to the running
            // top, plus half the image height.
            top = cardContainer.getTop() + top + item.getPaddingTop() + vmat + (h >> 1);
        }
        if (isSingleItem) {
            top = ((View) item.getParent()).getTop() + top + item.getPaddingTop();
        }

        int bottom = top + h;
        // The two getPaddingLeft terms cancel, so this is the width minus the right padding.
        // Orientation 1 doubles it and adds the horizontal grid spacing and the right padding.
        int right = cornerView.getPaddingLeft() + cornerView.getWidth() - cornerView.getPaddingRight() - cornerView.getPaddingLeft();
        if (cornerOrientation == 1) {
            right = (right << 1) + cornerView.getContext().getResources().getDimensionPixelOffset(R.dimen.homepage_grid_horizontal_spacing) + cornerView.getPaddingRight();
        }
        // This centres the image on that x. With right = 190 and w = 40, left becomes 170 and
        // right becomes 210.
        int left = right - w + (w >> 1);
        right += w >> 1;

        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }
}
