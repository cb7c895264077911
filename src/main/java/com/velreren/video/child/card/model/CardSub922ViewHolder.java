/*
 * Shows up to six images from a card's items in equally sized tiles, with a title. The constructor
 * collects the six image views in layout order and routes their clicks to the base onClick. It
 * also sizes every tile once from the screen width. bindView then fills the tiles by index, tags
 * each with its item and sets leftover tiles to GONE. A card with no items hides the row.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558821 ,mType = 922)
public class CardSub922ViewHolder extends BaseNewViewHolder<Card> {
    List<FrescoImageView> imageViews;
    PhoneCardTitle title;
    public CardSub922ViewHolder(Context context, View rootView) {
        super(context, rootView);
        imageViews = new ArrayList<>();
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.iv_1));
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.iv_2));
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.iv_3));
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.iv_4));
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.iv_5));
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.iv_6));
        title = (PhoneCardTitle) rootView.findViewById(R.id.title);

        for (FrescoImageView view : imageViews) {
            view.setOnClickListener(this::onClick);
        }
        adjustImageSize(rootView);
    }

    private void bindItems(Card card) {
        if (ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Items past the sixth are ignored; with four items, tiles five and six become GONE.
        for (int i = 0; i < imageViews.size(); i++) {
            FrescoImageView view = imageViews.get(i);
            if (i >= card.bItems.size()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                _B item = card.bItems.get(i);
                view.setImageUrl(item.img);
                view.setTag(item);
            }
        }

        title.bind(card, mBabelStatics);
    }

    private void adjustImageSize(View rootView) {
        for (FrescoImageView view : imageViews) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Each tile is half the screen width after removing two side paddings and one gap, and
            // its height keeps a 1.78 width-to-height ratio. For example, 1080 px with 30 px
            // padding and a 20 px gap gives a width of (1080 - 60 - 20) / 2 = 500 and a height of
            // 500 / 1.78 = 280 after truncation.
            int fullWidth = ScreenUtils.getInstance().getScreenWidth() - 2*mContext.getResources().getDimensionPixelOffset(2131165488) - mContext.getResources().getDimensionPixelOffset(2131165773);
            lp.width = fullWidth / 2 ;
            lp.height = (int) (lp.width / 1.78);
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindItems(data);
    }

}
