/*
 * Card holder for type 626 that fills up to eleven item views from the card's items in order. The
 * constructor collects the views in a fixed order, which decides which item each one shows. It
 * wires click and long-click to the base handlers and sizes the views from the album height.
 * bindView gives the first min(11, items) views their tag, statistics and data, feeds the first
 * item to the mask and resets the remaining views to a placeholder. sendItemPingback only hides
 * each view's image.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BVerMaskView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_bar_sub_626, mType = 626)
public class CardSub626ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * List order is the binding order: view i shows card.bItems.get(i).
     */
    List<BItemView> itemViews;
    BVerMaskView maskView;

    public CardSub626ViewHolder(Context context, View view) {
        super(context, view);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) view.findViewById(R.id.image_one));
        itemViews.add((BItemView) view.findViewById(R.id.image_two));
        itemViews.add((BItemView) view.findViewById(R.id.image_three));
        itemViews.add((BItemView) view.findViewById(R.id.image_four));
        itemViews.add((BItemView) view.findViewById(R.id.image_five));
        itemViews.add((BItemView) view.findViewById(R.id.image_six));
        itemViews.add((BItemView) view.findViewById(R.id.image_seven));
        itemViews.add((BItemView) view.findViewById(R.id.image_eight));
        itemViews.add((BItemView) view.findViewById(R.id.image_nine));
        itemViews.add((BItemView) view.findViewById(R.id.image_ten));
        itemViews.add((BItemView) view.findViewById(R.id.image_eleven));
        maskView = (BVerMaskView) view.findViewById(R.id.mask);
        for (BItemView imageView : itemViews) {
            imageView.setOnClickListener(this::onClick);
            imageView.setOnLongClickListener(this::onLongClick);
        }
        resizeItems();
    }

    /**
     * Blanks the last num views, counting back from the end of the list. For example, 11 views and
     * 8 items give num 3 and count 10, so views 10, 9 and 8 lose their tag and get the
     * placeholder. It returns early when num < 1, meaning the items fill every view, or when the
     * list holds fewer than two views.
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
     * A height of -1 (MATCH_PARENT) marks a tall view, which gets twice the album height; other
     * views get one album height. Width is height times the view's aspect ratio. For example, with
     * an album height of 200 and a ratio of 0.75, a tall view is 400x300 and a normal one 200x150.
     */
    private void resizeItems() {
        for (BItemView imageView : itemViews) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp.height == -1) {
                lp.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                lp.height = ScreenUtils.getInstance().getAlbumHeight();
            }
            lp.width = (int) (lp.height * imageView.getAspectRatio());
            imageView.setLayoutParams(lp);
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
     * The pingback hook sends nothing here; it only hides each item view's image.
     */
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
        // A null card or an empty item list returns right after the base bind, so the views keep
        // what the previous bind put in them.
        if (card == null || ListUtils.isEmpty(card.bItems)) return;
        int total = card.bItems.size();
        int size = itemViews.size();
        // The loop is bounded by both counts, so items beyond the eleventh are ignored.
        for (int i = 0; i < size && i < total; i++ ) {
            itemViews.get(i).setTag(card.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(card.bItems.get(i));
            if (i == 0) {
                maskView.bindMark(card.bItems.get(i));
            }
        }
        // This is negative when there are more items than views, and clearTrailingItems treats
        // that as nothing to clear.
        clearTrailingItems(itemViews, size - total);
    }
}
