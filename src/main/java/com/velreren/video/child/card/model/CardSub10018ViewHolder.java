/*
 * Fills two item views and a title from a card's items, sizing the views in two passes: an
 * aspect-ratio size in the constructor, then a width recomputed from the root's measured height
 * just before the first draw. bindView binds items in order, first passing the copy through
 * doFilterHistoryCard for the card with id "card_cainizaizhui", and resets views left without an
 * item to the placeholder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mType = 10018, mLayoutId = 2131558662)
public class CardSub10018ViewHolder extends BaseNewViewHolderPad<Card> {
    List<BItemView> itemViews;
    PadCardTitleView titleView;
    LinearLayout tagContainer;
    RelativeLayout root;

    /**
     * Index 0 holds the item width and index 1 the root height; both are written by the pre-draw
     * listener.
     */
    private int[] itemSizes = new int[2];


    public CardSub10018ViewHolder(Context mContext, View root) {
        super(mContext, root);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) root.findViewById(2131362059));
        itemViews.add((BItemView) root.findViewById(2131362063));

        titleView = (PadCardTitleView) root.findViewById(2131362768);
        tagContainer = (LinearLayout) root.findViewById(2131369964);
        this.root = (RelativeLayout) root.findViewById(R.id.root);

        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }

        applyItemSizeOnPreDraw(root);
    }


    // Resets the last trailingSize item views to the placeholder
    private void clearTrailingItems(List<BItemView> itemViews, int trailingSize) {
        int lastIndex = itemViews.size() - 1;
        if (trailingSize >= 1 && lastIndex >= 1) {
            for (int m = 0; m < trailingSize; m++) {
                int index = lastIndex - m;
                itemViews.get(index).setTag(null);
                itemViews.get(index).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    /**
     * Until the listener fires, the loop after it gives each view a provisional size from its
     * aspect ratio; the listener then replaces the width.
     */
    private void applyItemSizeOnPreDraw(View root) {
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing a listener through an observer that is no longer alive throws
                // IllegalStateException, hence the check.
                if (root.getViewTreeObserver().isAlive()) {
                    root.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                TypedValue type = new TypedValue();
                mContext.getResources().getValue(2131165872, type, true);
                float f = type.getFloat();
                itemSizes[1] = root.getHeight();
                // The division is integer division before the float multiply: a 301-pixel root and
                // a factor of 1.5 give 150 * 1.5 = 225.
                itemSizes[0] = (int) (root.getHeight() / 2 * f);
                for (BItemView itemView : itemViews) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
                    layoutParams.width = itemSizes[0];
                    itemView.setLayoutParams(layoutParams);
                }
                // Returning true lets the current frame draw while the new layout params take
                // effect.
                return true;
            }
        });
        for (BItemView itemView : itemViews) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            layoutParams.width = (int) (layoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(layoutParams);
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
     * Zeroes the horizontal margins passed in from the base class, so this card has no side gaps.
     */
    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams layoutParams) {
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
    }

    @Override
    public void bindView(Card cardItems, int pos) {
        // super.bindView runs before the null check, so base binding still happens when bItems is
        // null.
        super.bindView(cardItems, pos);
        if (cardItems.bItems == null) {
            return;
        }
        List<_B> cardItemList = new ArrayList<>(cardItems.bItems);
        // Filtering a copy keeps the card's own bItems list at its size and order.
        if (cardItems.id.equals("card_cainizaizhui")) {
            doFilterHistoryCard(cardItemList);
        }
        int length = cardItemList.size();
        int viewCount = itemViews.size();
        int validSize = Math.min(length, viewCount);
        for (int i = 0; i < validSize; i++) {
            if (i < viewCount) {
                _B cardItem = cardItemList.get(i);
                itemViews.get(i).setTag(cardItem);
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(cardItem);
                itemViews.get(i).setVisibility(View.VISIBLE);
                if (i == 0) {
                    titleView.bindCard(cardItem);
                }
            } else {
                itemViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // Example: one item and two views bind view 0 and reset view 1; three items and two views
        // reset none.
        clearTrailingItems(itemViews, viewCount - validSize);
    }
}
