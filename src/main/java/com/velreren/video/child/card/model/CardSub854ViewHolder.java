/*
 * Shows a card as a row of rounded, center-cropped images under a banner title, with one image per
 * bItems entry. ScoreActivityBaseViewHolder supplies markActiveShown and bindImage. Each bind
 * marks the card shown, sets the title and rebuilds the row with a new image view per item, and
 * every image's click goes to the holder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.log5.ListUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.card_854_layout, mType = 854)
public class CardSub854ViewHolder extends ScoreActivityBaseViewHolder {
    LinearLayout itemsLayout;
    FontTextView bannerTitle;
    RelativeLayout contentLayout;
    /**
     * Final pixel sizes read once per holder: the outer padding and the gap between images.
     */
    final private int sidePadding = getDimenPixelSize(R.dimen.f80dp);
    final private int itemSpacing = getDimenPixelSize(R.dimen.f23dp);

    public CardSub854ViewHolder(Context context, View rootView) {
        super(context, rootView);
        bannerTitle = rootView.findViewById(R.id.banner_title);
        itemsLayout = rootView.findViewById(R.id.scroll_layout);
        contentLayout = rootView.findViewById(R.id.content);
    }

    private FrescoImageView createItemView(_B item, int index) {
        // Recomputed for every item from the current screen width. For 2000 px with 160 px padding
        // and 46 px gaps: available = 2000 − 160 − 92 = 1748, width = (int)(1748 / 2.631) = 664,
        // height = (int)(664 / 1.78) = 373.
        int availableWidth = (ScreenUtils.getInstance().getScreenWidth() - sidePadding - itemSpacing * 2);
        double aspectRatio = 2.631;
        int itemWidth = (int) (availableWidth / aspectRatio);
        int itemHeight = (int) (itemWidth / 1.78F);

        FrescoImageView itemView = new FrescoImageView(mContext);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                itemWidth,
                itemHeight
        );

        // Only images after the first get a left gap.
        if (index != 0) {
            itemParams.leftMargin = itemSpacing;
        }

        itemView.setLayoutParams(itemParams);
        itemView.setCornersRadius2(getDimenPixelSize(R.dimen.f23dp));
        itemView.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // bindImage from the base class runs before the click listener and the image URL are set.
        CardSub854ViewHolder.this.bindImage(itemView,item);
        itemView.setOnClickListener(this);
        itemView.setImageUrl(item.img);

        return itemView;
    }

    /**
     * getDimensionPixelSize rounds to a whole pixel size, whereas the getDimensionPixelOffset
     * calls in the other holders truncate.
     */
    private int getDimenPixelSize(int resId) {
        return AppContext.getContext().getResources().getDimensionPixelSize(resId);
    }


    @Override
    protected void bindView(Card data, int position) {
        super.bindView(data, position);

        // A null or empty card is hidden before markActiveShown runs, so only cards with items are
        // marked shown.
        if (data == null || ListUtils.isEmpty(data.bItems)) {
            this.itemView.setVisibility(View.GONE);
            return;
        }

        this.itemView.setVisibility(View.VISIBLE);

        markActiveShown(data);

        // Falls back to an empty title when the card has no top_banner.
        bannerTitle.setText(data.top_banner == null ? "" : data.top_banner.card_name);

        // Every bind rebuilds the row with new image views; none are reused.
        itemsLayout.removeAllViews();
        for (int i = 0; i < data.bItems.size(); i++) {
            _B currentItem = data.bItems.get(i);
            FrescoImageView itemView = createItemView(currentItem, i);
            itemsLayout.addView(itemView);
        }
    }
}
