/*
 * Shows a card's items as a horizontally scrolling row of rounded images, with a title above and a
 * background image behind. The constructor computes the item size once from the screen width. A
 * posted step then sizes the background to cover the measured title plus one row of items. Each
 * bind rebuilds the image views in the row. When the scroll listener reports state 0,
 * sendItemPingback marks as sent each image for which getLocalVisibleRect reports a visible part.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PadCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.SentStateMarker;
import app.util6.ScreenUtils;

@ViewHolder(mType = 802, mLayoutId = R.layout.card_model_802_layout)
public class CardSub802ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    PadCardTitle titleView;
    LinearLayout itemContainer;
    FrescoImageView backgroundImage;
    ObservableHorizontalScrollView scrollView;
    /**
     * Field initializers run before the constructor body, so both values are ready when
     * computeItemSize uses them.
     */
    int horizontalPadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.r8);
    int itemGap = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.pad_topic_shadow);
    int itemWidth;
    int itemHeight;

    public CardSub802ViewHolder(Context context, View rootView) {
        super(context, rootView);
        titleView = (PadCardTitle) rootView.findViewById(R.id.title_view);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.item_container);
        backgroundImage = (FrescoImageView) rootView.findViewById(R.id.card_background);
        scrollView = (ObservableHorizontalScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(int scrollState) {
                // Exposure is recorded only when the listener reports state 0, not on other state
                // changes.
                if (scrollState == 0) {
                    sendItemPingback();
                }
            }
        });
        initBackgroundHeight(rootView);
    }

    private void initBackgroundHeight(View rootView) {
        computeItemSize();
        backgroundImage.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                // Runs after layout, once titleView's measured height is known. The background
                // then spans the title plus one item height.
                layoutParams.height = itemHeight + titleView.getMeasuredHeight();
                backgroundImage.setLayoutParams(layoutParams);
            }
        });
    }

    private void computeItemSize() {
        // Fits about 2.6 items across the screen after the padding and two gaps, with a 374:210
        // shape. Example: width 1920, padding 16 and gap 10 give (1920-16-20)/2.631 ≈ 716 px wide,
        // and 716/374*210 ≈ 402 px high.
        itemWidth = (int) ((ScreenUtils.getInstance().getScreenWidth() - horizontalPadding - itemGap * 2) / 2.631);
        itemHeight = (int) (itemWidth / 374.0F * 210.0F);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void sendItemPingback() {
        if (itemContainer.getChildCount() > 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                // Every child is a FrescoImageView added in bindView, which is why this cast
                // holds.
                FrescoImageView imageView = (FrescoImageView) itemContainer.getChildAt(i);
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                if (imageView.getLocalVisibleRect(rect)) {
                    SentStateMarker.INSTANCE.markSentFrescoItem(imageView);
                }
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        // Resets the scroll only when the item view's tag is not this same card object, so
        // rebinding the same card keeps the user's scroll position.
        if (itemView.getTag() != card) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(card, position);
        // All image views are rebuilt on every bind. A null item list leaves the row empty.
        itemContainer.removeAllViews();
        int len = card.bItems != null ? card.bItems.size() : 0;
        for (int i = 0; i < len; i++) {
            FrescoImageView image = new FrescoImageView(mContext);
            image.bindPingbackTag(card.bItems.get(i), mBabelStatics);
            image.setCornersRadius2(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.r8));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            if (i != 0) {
                layoutParams.leftMargin = itemGap;
            }
            itemContainer.addView(image, layoutParams);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardSub802ViewHolder.this.onClick(v);
                }
            });
            image.setImageUrl(card.bItems.get(i).img);
        }
        titleView.bind(card, mBabelStatics);
        // The background URL comes from the card's card_bg_pad extra, with an empty string as the
        // default.
        backgroundImage.setImageUrl(card.getOtherStr("card_bg_pad", ""));
    }
}
