/*
 * Lays out up to four of a card's items as a two-column grid of rounded, center-cropped images
 * under a title. bindView hides the card when it is empty. Otherwise it calls markActiveShown,
 * binds the title, then calls bindItems, which builds one horizontal row per pair of items and
 * fills it with cells from createCell. Every cell uses this holder as its click listener.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;
import app.util6.ScreenUtils;

/**
 * 卡片id：964，2*2排列
 */
@ViewHolder(mLayoutId = R.layout.card_sub_964, mType = 964)
public class CardSub964ViewHolder extends ScoreActivityBaseViewHolder {
    PhoneCardTitle title;
    LinearLayout container;

    public CardSub964ViewHolder(Context context, View itemView) {
        super(context, itemView);
        title = itemView.findViewById(R.id.title);
        container = itemView.findViewById(R.id.content);
    }

    /**
     * Reads dimensions from the application context rather than mContext.
     */
    private int getPixelSize(int id) {
        return AppContext.getContext().getResources().getDimensionPixelSize(id);
    }

    private void bindItems(Card mCardModel) {
        container.removeAllViews();
        // Items beyond the fourth are ignored.
        int itemCount = Math.min(mCardModel.bItems.size(), 4);

        // One row per pair. For example, 3 items give row 0 with items 0 and 1, and row 1 with
        // item 2 only, where the inner loop breaks at index 3.
        for (int i = 0; i * 2 < itemCount; i++) {
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows after the first are spaced by px_8_750.
            if (i > 0) {
                layoutParams.topMargin = getPixelSize(R.dimen.px_8_750);
            }
            ll.setLayoutParams(layoutParams);
            for (int j = 0; j < 2; j++) {

                if (i * 2 + j >= itemCount) {
                    break;
                }
                int itemIndex = i * 2 + j;

                _B cardItem = mCardModel.bItems.get(itemIndex);
                FrescoImageView image = createCell(cardItem, j);
                ll.addView(image);
            }
            container.addView(ll);
        }
    }

    private FrescoImageView createCell(_B cardItem, int pos) {
        int maxWidth = ScreenUtils.getInstance().getScreenWidth();
        // Space not available to the images is two px_32_750, two px_8_750 and the single
        // px_20_750 gap before the second column. With 46, 12 and 29 px that is 145, so on a 1080
        // px screen each cell is (1080 - 145) / 2 = 467 wide and 467 / 1.78 = 262 high after
        // truncation.
        int full = getPixelSize(R.dimen.px_32_750) * 2 + getPixelSize(R.dimen.px_8_750) * 2 + getPixelSize(R.dimen.px_20_750);
        int itemWidth = (maxWidth - full) / 2;
        FrescoImageView simpleDraweeView = new FrescoImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth / 1.78f));
        // Only the second cell in a row gets the left margin.
        if (pos > 0) {
            layoutParams.leftMargin = getPixelSize(R.dimen.px_20_750);
        }

        simpleDraweeView.setLayoutParams(layoutParams);
        simpleDraweeView.setCornersRadius2(getPixelSize(R.dimen.px_14_750));
        simpleDraweeView.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        // The base class's bindImage runs before the image URL is set.
        bindImage(simpleDraweeView, cardItem);
        simpleDraweeView.setOnClickListener(this);
        simpleDraweeView.setImageUrl(cardItem.img);
        return simpleDraweeView;
    }


    @Override
    protected void bindView(Card mCardModel, int position) {
        super.bindView(mCardModel, position);
        // A null model or empty item list hides the whole card; rows from an earlier bind stay in
        // the container but hidden.
        if (mCardModel == null || ListUtils.isEmpty(mCardModel.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        markActiveShown(mCardModel);

        title.bind(mCardModel, mBabelStatics);

        bindItems(mCardModel);
    }
}
