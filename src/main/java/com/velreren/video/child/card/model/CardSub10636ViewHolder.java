/*
 * Shows up to four card images in a two-row grid under an optional banner title, plus a more link.
 * Image sizes are first estimated from screen width in the constructor, then reset once from the
 * content layout's measured height by a pre-draw listener, keeping a 1.25 width-to-height ratio.
 * bindView tags each image with its bItem and hides unused slots. onClick sends the more pingback
 * and opens the comic page for the more link, sends a block pingback for game-history items, and
 * then hands every click to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitleView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

/**
 * Pad card with four image items in a grid; item sizes follow the measured content height.
 */
@ViewHolder(mLayoutId = R.layout.card_10636_layout, mType = 10636)
public class CardSub10636ViewHolder extends BaseNewViewHolder<Card> {
    List<FrescoImageView> imageViews;
    RelativeLayout contentLayout;
    PadCardTitleView titleView;
    /**
     * Width at index 0 and the full two-row height at index 1, both written by the pre-draw
     * listener.
     */
    private int[] itemSize = new int[2];

    public CardSub10636ViewHolder(Context context, View convertView) {
        super(context, convertView);
        imageViews = new ArrayList<>();
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.item_1));
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.item_2));
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.item_3));
        imageViews.add((FrescoImageView) convertView.findViewById(R.id.item_4));
        contentLayout = convertView.findViewById(R.id.content_layout);
        titleView = (PadCardTitleView) convertView.findViewById(R.id.titleView);
        for (FrescoImageView itemView : imageViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        convertView.findViewById(R.id.right_more).setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        adjustImageSizes();
    }

    private void adjustImageSizes() {
        // One-shot listener: it removes itself on the first pre-draw and then resizes from the
        // measured height of contentLayout, so later layout changes do not resize the images.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (contentLayout.getViewTreeObserver().isAlive())
                    contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: a content height of 500 that leaves 400 after the paddings and the
                // vertical padding gives each image a height of 200 and a width of 250; the
                // halving is integer division done before the 1.25 scale.
                itemSize[1] = contentLayout.getHeight() - contentLayout.getPaddingTop() - contentLayout.getPaddingBottom() - mContext.getResources().getDimensionPixelOffset(R.dimen.card_vertical_padding);
                itemSize[0] = (int) (itemSize[1] / 2 * 1.25f);
                for (FrescoImageView itemView : imageViews) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.height = itemSize[1] / 2;
                    layoutParams.width = itemSize[0];
                    itemView.setLayoutParams(layoutParams);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });

        // Until the listener runs, sizes are estimated from twice the screen width instead of the
        // measured height; MATCH_PARENT views get the full value and others half, both at a 1.25
        // width ratio.
        for (FrescoImageView itemView : imageViews
        ) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int fullHeight = ScreenUtils.getInstance().getScreenWidth() * 2 - contentLayout.getPaddingTop() - contentLayout.getPaddingBottom() - mContext.getResources().getDimensionPixelOffset(R.dimen.card_vertical_padding);
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = fullHeight;
            } else {
                layoutParams.height = fullHeight / 2;
            }
            layoutParams.width = (int) (layoutParams.height * 1.25f);
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The more click does not return, so the tag check and super.onClick also run for it.
        if (v.getId() == R.id.right_more) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                    mBabelStatics, "dhw_my_town", "more"));
            CartoonRouterUtils.openComic(mContext, "child_home");
        }
        _B cardItem = (_B) v.getTag();
        // Only items whose card's internal_name is game_history send a block pingback, using
        // show_order as text or an empty string.
        if (cardItem != null && cardItem.card != null && TextHelper.contentEquals(cardItem.card.internal_name, "game_history")) {
            PingbackHelper.sendBItemWithBlock(mBabelStatics, cardItem, TextHelper.toStringOrDefault(cardItem.show_order, ""));
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // data itself is not null-checked, only its bItems; slots beyond the data are hidden
        // and lose their tags.
        int actualCount = data.bItems == null ? 0 : data.bItems.size();
        int expectCount = imageViews.size();
        // The title shows only for a non-null, effective top banner; otherwise it is GONE.
        if (data.top_banner != null && data.top_banner.effective) {
            titleView.bindBanner(data.top_banner);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        for (int i = 0; i < expectCount; i++) {
            FrescoImageView imageView = imageViews.get(i);
            // INVISIBLE keeps the slot's space in the grid, so the remaining images stay in place.
            if (i >= actualCount) {
                imageView.setTag(null);
                imageView.setVisibility(View.INVISIBLE);
                continue;
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(data.bItems.get(i));
            imageView.setBabelStatics(mBabelStatics);
            // The 1.25 aspect ratio matches the width-to-height ratio used when sizing.
            imageView.setAspectRatio(1.25f);
            imageView.setImageUrl(data.bItems.get(i).img);
        }

    }

}
