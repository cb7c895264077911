/*
 * Shows a card's items as fixed-width cells in a horizontal scroller and reports which cover
 * images are on screen. The constructor sizes every cell once from the screen width, with a
 * narrower cell when the host is the search activity, and hooks the scroll listener. bindView
 * rebuilds the row from the card's bItems through createItemView on each bind. sendItemPingback
 * runs when the listener reports state 0, or when called through the override, and marks each
 * visible cover via SentStateMarker.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.search.SearchNPhoneActivity;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.SentStateMarker;
import app.log5.ListUtils;
import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * 横向滑动的卡片列表，滚动停止时发送可见项投递
 */

@ViewHolder(mLayoutId = R.layout.card_sub_963, mType = 963)
public class CardSub963ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    ObservableHorizontalScrollView scrollView;
    LinearLayout itemContainer;

    /**
     * Width shared by every cell, computed once in the constructor from the screen width read at
     * that time.
     */
    private final int itemWidth;
    private final int itemMargin;
    private final boolean inSearch;

    public CardSub963ViewHolder(Context context, View itemView) {
        super(context, itemView);
        scrollView = itemView.findViewById(R.id.horizontal_scroll_view);
        itemContainer = itemView.findViewById(R.id.item_list_container);
        inSearch = context instanceof SearchNPhoneActivity;
        itemMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.px_20_750);
        // pl is taken off twice, and itemMargin four times in search (three otherwise), before the
        // remaining width is divided.
        int pl = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.px_32_750);
        if (inSearch) {
            // In search the remaining width is split so that 4.5 cells fit. With screen 1080, pl
            // 46 and margin 29 this gives (1080 - 92 - 116) * 2 / 9 = 193. Multiplying before
            // dividing keeps integer precision.
            itemWidth = (ScreenUtils.getInstance().getScreenWidth() - pl * 2 - itemMargin * 4) * 2 / 9;
        } else {
            // Otherwise three cells fill the width: (1080 - 92 - 87) / 3 = 300 with the same
            // values.
            itemWidth = (ScreenUtils.getInstance().getScreenWidth() - pl * 2 - itemMargin * 3) / 3;
        }

        scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                // Only state 0 triggers reporting, so the other scroll states send nothing.
                if (newState == 0) {
                    sendItemPingback();
                }
            }
        });
    }


    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void sendItemPingback() {
        Rect scrollBounds = new Rect();
        // An empty row does no work.
        if (itemContainer.getChildCount() > 0) {
            scrollView.getHitRect(scrollBounds);
            for (int index = 0; index < itemContainer.getChildCount(); index++) {
                View v = itemContainer.getChildAt(index);
                FrescoImageView iv = v.findViewById(R.id.card_cover_image);
                // getLocalVisibleRect reuses scrollBounds as output, writing the image's visible
                // part into it. It returns true when any of the image is on screen, so cells
                // scrolled out of the clipped viewport are left out. Cells without a cover image
                // are skipped.
                if (iv != null && iv.getLocalVisibleRect(scrollBounds)) {
                    SentStateMarker.INSTANCE.markSentFrescoItem(iv);
                }
            }
        }
    }

    private View createItemView(_B item) {
        // Inflated without a parent, so the root's layout params may be null; the branch below
        // covers both cases.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.card_963_item_layout, null);
        LinearLayout rootView = itemView.findViewById(R.id.root);
        FrescoImageView bgImg = itemView.findViewById(R.id.ll_card_bg);

        FrescoImageView iv = itemView.findViewById(R.id.card_cover_image);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Either way the root gets itemWidth and wrap-content height, the same size bindView
        // passes to addView.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        rootView.setLayoutParams(layoutParams);

        // Tags the cover with the item and mBabelStatics; sendItemPingback later finds covers by
        // the same id, card_cover_image.
        iv.bindPingbackTag(item, mBabelStatics);

        // Covers are square.
        iv.setAspectRatio(1.0f);
        if (!TextHelper.isNullString(item.img)) {
            iv.setImageUrl(item.img);
        }

        // The background image comes from the item's "bg_img" extra value; when that is empty the
        // view is set to GONE and takes no space.
        String bgImgUrl = item.getStrOtherInfo("bg_img");
        if (!TextHelper.isNullString(bgImgUrl)) {
            bgImg.setVisibility(View.VISIBLE);
            bgImg.setImageUrl(bgImgUrl);
        } else {
            bgImg.setVisibility(View.GONE);
            bgImg.refreshDrawableState();
        }

        // Cover clicks go through the holder's own onClick; the item is also stored as the root's
        // tag below.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardSub963ViewHolder.this.onClick(v);
            }
        });
        rootView.setTag(item);
        return itemView;
    }

    @Override
    public void bindView(Card mCardModel, int position) {
        super.bindView(mCardModel, position);
        // A card with no items hides the whole holder and returns before clearing, so the old
        // cells stay in place but hidden.
        if (ListUtils.isEmpty(mCardModel.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Clearing first keeps a rebind from appending to the cells of a previous card.
        itemContainer.removeAllViews();
        for (int i = 0; i < mCardModel.bItems.size(); i++) {
            _B cell = mCardModel.bItems.get(i);

            View itemView = createItemView(cell);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the gaps between cells get itemMargin, so the first cell sits flush left.
            if (i > 0) {
                layoutParams.leftMargin = itemMargin;
            }
            itemContainer.addView(itemView, layoutParams);

        }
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
}
