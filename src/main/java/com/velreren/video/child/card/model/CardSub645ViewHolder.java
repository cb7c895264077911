/*
 * Shows a card's first two items in two BItemView slots, each sized to half of the root view's
 * height in a pre-draw pass that runs once. bindView binds the items in order and first rewrites
 * an image URL ending in 120_160.jpg to the _480_270.jpg suffix. Any slot without an item gets a
 * null tag and a placeholder. Item clicks and long clicks pass straight to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import com.velreren.video.child.utils.StringUtils;
import app.util6.ImageUrlUtil;
import app.util6.DeviceUtils2;

@ViewHolder(mLayoutId = R.layout.layout_card_645, mType = 645)
public class CardSub645ViewHolder extends BaseNewViewHolder<Card> {
    private int[] sizes = new int[2];

    List<BItemView> itemViews;
    public CardSub645ViewHolder(Context context, View view) {
        super(context, view);

        itemViews = new ArrayList<>();
        itemViews.add((BItemView)view.findViewById(R.id.first_item));
        itemViews.add((BItemView)view.findViewById(R.id.second_item));

        for(BItemView itemView : itemViews){
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }

        setupLayout(view);
    }
    /**
     * The slot sizes are set only here, once the root has been measured. The listener removes
     * itself on its first call, so later changes to the root height do not resize the slots.
     */
    private void setupLayout(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                sizes[1] = view.getHeight();
                for(BItemView itemView : itemViews){
                    ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
                    // Each slot takes half the root height by integer division. On a screen that
                    // is not large, the width is 1.77 × that height, so a 300 px root gives 150 ×
                    // 265 px slots; large screens use each item's own aspect ratio instead.
                    itemLayoutParams.height = sizes[1] / 2;
                    float scale = DeviceUtils2.isLargeScreen()?itemView.getAspectRatio():1.77f;
                    itemLayoutParams.width = (int)(itemLayoutParams.height * scale);
                    itemView.setLayoutParams(itemLayoutParams);
                }



                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View view){
        return super.onLongClick(view);
    }

    @Override
    public void bindView(final Card card, int position) {
        // A null item list skips everything, including the base bind, so the views keep their
        // previous state.
        if (card.bItems != null){
            super.bindView(card, position);
            List<_B> filterCardItems = new ArrayList<>(card.bItems);
            int itemSize = filterCardItems.size();

            for (int i = 0; i < itemViews.size(); i++) {
                if(i < itemSize) {
                    _B cardItem = filterCardItems.get(i);
                    String img = cardItem.img;
                    // The new URL is written back into the item object, which the copied list
                    // shares with card.bItems. The card therefore keeps the rewritten URL, and a
                    // later bind no longer matches the suffix. If replaceImageSuffix returns a
                    // null or empty string, the original URL is kept.
                    if(img != null && img.endsWith("120_160.jpg")) {
                        String s = ImageUrlUtil.replaceImageSuffix(img,"_480_270.jpg");
                        if(!StringUtils.isNullString(s)) {
                            cardItem.img = s;
                        }
                    }
                    itemViews.get(i).setTag(cardItem);
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(cardItem);
                    // Visibility is set only for filled slots; an empty slot keeps whatever
                    // visibility it had before.
                    itemViews.get(i).setVisibility(View.VISIBLE);
                }else{
                    itemViews.get(i).setTag(null);
                    itemViews.get(i).setPlaceholder(getPlaceHodlerImgId(true));
                }

            }
        }
    }
}
