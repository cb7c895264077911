/*
 * Shows up to two items side by side in a card of type 639. Each slot is sized at construction
 * from screen metrics, and its width is replaced once from the root view's height at the first
 * pre-draw. bindView works on a copy of the card's items, runs a history filter for one card id,
 * switches small poster image URLs to a wide variant, and binds each slot or gives it a
 * placeholder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ImageUrlUtil;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.card_item_639, mType = 639)
public class CardSub639ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Holds width at index 0 and height at index 1; only the width is applied to the item views.
     */
    private int[] itemSize = new int[2];
    List<BItemView> itemViews;
    LinearLayout container;

    public CardSub639ViewHolder(Context context, View rootView) {
        super(context, rootView);
        itemViews = new ArrayList<>();
        itemViews.add(rootView.findViewById(R.id.b_item1));
        itemViews.add(rootView.findViewById(R.id.b_item2));
        container = rootView.findViewById(R.id.root);
        for (BItemView view : itemViews) {
            view.setOnClickListener(this::onClick);
            view.setOnLongClickListener(this::onLongClick);
        }
        adjustItemSizes(rootView);
    }

    /**
     * Each view gets the screen utility's album size at once, then a one-shot pre-draw listener
     * replaces only the width. For a root height of 300, the width is 300 / 2 = 150 (integer
     * division), times 1.77 = 265.5, truncated to 265.
     */
    private void adjustItemSizes(View rootView) {
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself makes the resize run once; returning true lets that frame draw.
                if (rootView.getViewTreeObserver().isAlive()) {
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                itemSize[1] = rootView.getHeight(); //将高度设为控件的高度
                itemSize[0] = (int) (rootView.getHeight() / 2 * 1.77);
                for (BItemView view : itemViews) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
                    layoutParams.width = itemSize[0];
                    view.setLayoutParams(layoutParams);
                }
                return true;
            }
        });

        //初始化时先设置一个默认宽度
        for (BItemView view : itemViews) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            layoutParams.width = ScreenUtils.getInstance().getAlbumWidth();
            view.setLayoutParams(layoutParams);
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
    public void bindView(Card card, int pos) {
        super.bindView(card, pos);
        // With null items nothing is rebound, so the views keep their earlier content.
        if (card.bItems != null) {
            // Copying means doFilterHistoryCard changes only this list, but the image URL rewrite
            // below writes into the shared item objects.
            List<_B> itemList = new ArrayList<>(card.bItems);
            if(card.id.equals("card_cainizaizhui")){
                doFilterHistoryCard(itemList);
            }

            int size = itemList.size();
            for (int i = 0; i < itemViews.size(); i++) {
                if (i < size) {
                    _B item = itemList.get(i);
                    String imgUrl = item.img;
                    // Only URLs ending in 120_160.jpg get the _480_270.jpg suffix, and the new URL
                    // is kept only when it is non-empty.
                    if (imgUrl != null && imgUrl.endsWith("120_160.jpg")) {
                        imgUrl = ImageUrlUtil.replaceImageSuffix(imgUrl, "_480_270.jpg");
                        if (!TextHelper.isNullString(imgUrl)) {
                            item.img = imgUrl;
                        }
                    }
                    itemViews.get(i).setTag(item);
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(item);
                    itemViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    // Slots past the list get a null tag and the placeholder image; their
                    // visibility is not changed here.
                    itemViews.get(i).setTag(null);
                    itemViews.get(i).setPlaceholder(getPlaceHodlerImgId());
                }

            }
        }
    }

}
