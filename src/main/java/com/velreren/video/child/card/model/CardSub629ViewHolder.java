/*
 * Card holder for type 629: three item views with rank badges, sized from the card's own measured
 * height rather than the album height. The constructor wires clicks and long-clicks and schedules
 * a one-shot pre-draw resize. bindView fills the views in order, badges each bound position and
 * blanks the unused views.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

import app.util6.TextHelper;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_bar_sub_629, mType = 629)
public class CardSub629ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> itemViews;
    /**
     * One badge per item view, indexed alongside itemViews.
     */
    List<ImageView> badgeViews;
    public CardSub629ViewHolder(Context context, View view) {
        super(context, view);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) view.findViewById(R.id.image_one));
        itemViews.add((BItemView) view.findViewById(R.id.image_two));
        itemViews.add((BItemView) view.findViewById(R.id.image_three));

        badgeViews = new ArrayList<>();
        badgeViews.add((ImageView) view.findViewById(R.id.item_index_one));
        badgeViews.add((ImageView) view.findViewById(R.id.item_index_two));
        badgeViews.add((ImageView) view.findViewById(R.id.item_index_three));

        for (BItemView imageView : itemViews) {
            imageView.setOnClickListener(this::onClick);
            imageView.setOnLongClickListener(this::onLongClick);
        }
        resizeOnPreDraw(view);
    }

    /**
     * Blanks num views from the end. For example, 3 views and 1 item give num 2, so views 2 and 1
     * are cleared. It does nothing when every view is filled.
     */
    private void clearTrailingItems(List<BItemView> childViews, int num) {
        int count = childViews.size() - 1;
        if (num < 1 || count < 1) return;
        for (int i = 0; i < num; i++) {
            childViews.get(count - i).setTag(null);
            childViews.get(count - i).setPlaceholder(getPlaceHodlerImgId());
        }
    }

    /**
     * Index 0 holds the computed width and index 1 the height. Only the pre-draw listener writes
     * them.
     */
    private int[] cachedSize = new int[2];
    private void resizeOnPreDraw(View contentView) {
        contentView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if(contentView.getViewTreeObserver().isAlive()){
                            // Unregistered on the first pass, so the sizes are computed only once,
                            // from the first measured height.
                            contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        // width is 3/4 of the card height; half-size items get half of both
                        cachedSize[1] = contentView.getHeight();
                        cachedSize[0] = (int)((double)cachedSize[1] * 0.75);
                        for (BItemView imageView : itemViews) {
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // MATCH_PARENT views take the full size and others take half. For
                            // example, a card height of 400 gives 300x400 for full views and
                            // 150x200 for the rest.
                            if (lp.height == -1) {
                                lp.height = cachedSize[1];
                                lp.width = cachedSize[0];
                            } else {
                                lp.height = cachedSize[1] / 2;
                                lp.width = cachedSize[0] / 2;
                            }
                            imageView.setLayoutParams(lp);
                        }
                        // Returning true lets the frame draw with the new params.
                        return true;
                    }
                });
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
            for (BItemView imageView : itemViews) {
                imageView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int position){
        super.bindView(card, position);
        // A null card or empty list returns after the base bind, leaving earlier content in place.
        if (card == null || ListUtils.isEmpty(card.bItems)) return;
        int total = card.bItems.size();
        int size = itemViews.size();
        int sizeBage = badgeViews.size();
        for (int i = 0; i < size && i < total; i++ ) {
            itemViews.get(i).setTag(card.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(card.bItems.get(i));
            // sizeBage is 3, which also keeps i within the three-entry bgResIds.
            if (i < sizeBage) {
                badgeViews.get(i).setBackgroundResource(bgResIds[i]);
            }
        }
        // This is negative when there are more items than views, so nothing is cleared.
        clearTrailingItems(itemViews, size - total);
    }

    private static final int[] bgResIds = new int[]{
            R.drawable.vip_vod_badge_1,
            R.drawable.vip_vod_badge_2,
            R.drawable.vip_vod_badge_3
    };
}
