/*
 * Shows a card of four item views and sizes them twice. The views are sized at once from the row
 * height and their aspect ratio, then once more on the first pre-draw pass, with the width taken
 * from the root view's height. bindView copies the card's items, filters them for one card id,
 * binds up to four of them and turns the remaining slots into placeholders.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.card_sub32, mType = 32)
public class CardSub32ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * A width-to-height ratio, applied to half of the root height to get each item's width in the
     * pre-draw pass.
     */
    private static final double HORIZONTAL_IAMGE_ASPECT = 1.77;
    /**
     * Filled during pre-draw: index 0 holds the item width and index 1 holds the root height.
     */
    private int[] imageSize = new int[2];
    BMaskView maskView;
    List<BItemView> itemViews;

    public CardSub32ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item1));
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item2));
        itemViews.add((BItemView) itemView.findViewById(R.id.card_sub20_item3));
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item4));
        maskView = itemView.findViewById(R.id.bl_mark);
        for (BItemView view : itemViews) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        initItemLayout(itemView);
    }

    /**
     * Counts back from the last slot. For example, with four slots and one displayed item, slots
     * 3, 2 and 1 are cleared. Counts below 1 do nothing.
     */
    private void clearTrailingItems(List<BItemView> itemViews, int appendNumber) {
        int endIndex = itemViews.size() - 1;
        if (appendNumber < 1 || endIndex < 1) {
            return;
        }
        for (int i = 0; i < appendNumber; i++) {
            BItemView item = itemViews.get(endIndex - i);
            item.setTag(null);
            item.setPlaceholder(getPlaceHodlerImgId());
        }
    }

    private void initItemLayout(View rootView) {
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so that the resize runs on the first pre-draw pass
                // only, and it returns true so that the frame still draws.
                if (rootView.getViewTreeObserver().isAlive()) {
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                imageSize[1] = rootView.getHeight();
                // Integer division happens before the multiply. For example, a root height of 401
                // gives 200 × 1.77 = 354.0, which becomes 354.
                imageSize[0] = (int) (rootView.getHeight()/2 * HORIZONTAL_IAMGE_ASPECT);
                for (BItemView item: itemViews) {
                    ViewGroup.LayoutParams lp = item.getLayoutParams();
                    // Every item gets one row height here, which replaces the double height that
                    // the first pass gave MATCH_PARENT items.
                    lp.height = ScreenUtils.getInstance().getRowHeight();
                    lp.width = imageSize[0];
                    item.setLayoutParams(lp);
                }
                return true;
            }
        });
        // The first sizing pass applies before any draw and is then overridden by the pre-draw
        // listener above.
        for (BItemView itemView : itemViews) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp.height == -1) {
                lp.height = ScreenUtils.getInstance().getRowHeight() * 2;
            } else {
                lp.height =  ScreenUtils.getInstance().getRowHeight();
            }
            lp.width = (int) (lp.height * itemView.getAspectRatio());
            itemView.setLayoutParams(lp);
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
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView item : itemViews) {
                item.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        if (data.bItems == null) {
            return;
        }
        super.bindView(data, position);

        // Filtering works on a copy of the list, so removing entries does not change data.bItems.
        List<_B> cardItems = new ArrayList<>(data.bItems);

        // data.id must be non-null here.
        if(data.id.equals("card_cainizaizhui")){
            doFilterHistoryCard(cardItems);
        }

        int resSize = cardItems.size();
        int maxResSize = itemViews.size();

        // The smaller of the item count and the slot count. For example, two items give two bound
        // slots and leave two to clear.
        int displaySize = Math.min(resSize, maxResSize);

        for (int i = 0; i < displaySize; i++) {
            _B item = cardItems.get(i);
            itemViews.get(i).setTag(item);
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(item);
            if (i == 0) {
                maskView.bindMark(item);
            }
        }
        // Never negative here, because displaySize is at most the slot count.
        int appendNumber = maxResSize - displaySize;
        clearTrailingItems(itemViews, appendNumber);
    }
}
