/*
 * Binds a pad-mode card of eleven BItemViews (b_0 to b_8, b_VIP, b_DAILY) to the card's items in
 * order, and binds the first item to the title view too. The constructor sizes every view from the
 * album height, and views left without an item get their tag cleared and a placeholder.
 * sendItemPingback hides the image on every view.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import app.log5.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

import app.util6.TextHelper;
import app.util6.ScreenUtils;

/**
 * 10626 PAD模式横版图卡片
 */
@ViewHolder(mLayoutId = R.layout.card_10626, mType = 10626)
public class CardSub10626ViewHolder extends BaseNewViewHolderPad<Card> {
    List<BItemView> itemViews;
    PadCardTitleView titleView;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    public CardSub10626ViewHolder(Context context, View rootView) {
        super(context, rootView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) rootView.findViewById(R.id.b_0));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_1));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_2));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_3));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_4));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_5));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_6));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_7));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_8));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_VIP));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_DAILY));
        titleView = rootView.findViewById(R.id.big_card_title);
        for (BItemView b : itemViews) {
            b.setOnClickListener(this);
            b.setOnLongClickListener(this);
        }
        resizeItems();
    }

    /**
     * 多余item清除tag并显示占位图
     *
     * @param itemViews items
     * @param diff      多余组件数量
     */
    private void clearExtraTags(List<BItemView> itemViews, int diff) {
        // Clears the last diff views counting back from the end. Example: 11 views and 8 items
        // give diff 3, so views 10, 9 and 8 are cleared. A non-positive diff or fewer than two
        // views does nothing.
        int last = itemViews.size() - 1;
        if (diff < 1 || last < 1) {
            return;
        } else {
            for (int i = 0; i < diff; i++) {
                itemViews.get(last - i).setTag(null);
                itemViews.get(last - i).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    private void resizeItems() {
        for (BItemView b : itemViews) {
            ViewGroup.LayoutParams params = b.getLayoutParams();
            // A MATCH_PARENT height in the layout marks a double-height view: 2× album height.
            // Width is height × aspect ratio. Example: album height 200 and ratio 1.6 give
            // 200×320, or 400×640 when doubled.
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                params.height = ScreenUtils.getInstance().getAlbumHeight();
            }
            params.width = (int) (params.height * b.getAspectRatio());
            b.setLayoutParams(params);
        }
    }

    @Override
    public void bindView(Card mCard, int rawPosition) {
        // A null or empty card returns before super.bindView, so the views keep their previous
        // binding.
        if (mCard == null || ListUtils.isEmpty(mCard.bItems)) {
            return;
        }
        super.bindView(mCard, rawPosition);

        // bind items
        int itemCount = mCard.bItems.size();
        int capacity = itemViews.size();
        // Bounded by both counts, so items past eleven are not shown.
        for (int i = 0; i < capacity && i < itemCount; i++) {
            itemViews.get(i).setTag(mCard.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(mCard.bItems.get(i));
            if (i == 0) {
                titleView.bindCard(mCard.bItems.get(i));
            }
        }
        // A negative difference, when there are more items than views, is ignored by
        // clearExtraTags.
        clearExtraTags(itemViews, capacity - itemCount);
    }

    @Override
    public void sendItemPingback() {
        // Hides the image on every view; nothing is sent here.
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView b : itemViews) {
                b.hideImage();
            }
        }
    }
}
