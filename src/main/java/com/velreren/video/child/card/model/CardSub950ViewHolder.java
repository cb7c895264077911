/*
 * Builds a horizontally scrolling row of club work views from a card, with a vertical show-more
 * button made from the card's last item. Sizes are computed once in the constructor, fitting three
 * items per screen width, and are reused on every bind. The scroll view's trigger callback
 * performs a click on the button, so the trigger and a tap both go through the same listener. Each
 * bind rebuilds the row from scratch and resets the scroll position when a different card arrives.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import ad.click.AdClickHandler;

import app.globals.AppContext;

import app.log5.ListUtils;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.NPhoneHomeClubWorkView;
import com.velreren.video.child.widget.ScrollTriggerHorizontalScrollView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.ScreenUtils;

import logging.Logger;

/**
 * Club video module view holder
 */
@ViewHolder(mType = 950, mLayoutId = 2131558837)
public class CardSub950ViewHolder extends BaseNewViewHolder<Card> {
    LinearLayout itemContainer;
    ScrollTriggerHorizontalScrollView scrollView;
    int itemMargin;
    /**
     * itemWidth and itemHeight are fixed at construction. They are used for the work views and
     * also for the button's height.
     */
    int itemWidth;
    int itemHeight;

    private static final String TAG = "ScrollTrigger";

    public CardSub950ViewHolder(Context context, View view) {
        super(context, view);
        itemContainer = (LinearLayout) view.findViewById(2131362984);
        scrollView = (ScrollTriggerHorizontalScrollView) view.findViewById(2131362985);
        initViews(view);
    }


    /**
     * A new button replaces this one on each bind that has items. It is null before the first such
     * bind, and in that case a trigger only logs a warning.
     */
    private FontTextView showMoreView;

    private static final int HALF_SECOND = 500;

    private void setupScrollTrigger() {
        Logger.debug(TAG, "setupScrollTrigger called, scrollView=" + scrollView);
        if (scrollView != null) {
            Logger.debug(TAG, "Setting up scroll trigger listener");
            scrollView.setListener(new ScrollTriggerHorizontalScrollView.ClickListener() {
                @Override
                public void onTriggerClick() {
                    Logger.debug(TAG, "OnScrollTriggerListener.onScrollTriggered called");
                    triggerShowMoreClick();
                }
            });
        } else {
            Logger.warn(TAG, "scrollView is null, cannot setup trigger");
        }
    }

    private void triggerShowMoreClick() {
        Logger.debug(TAG, "triggerShowMoreClick called, showMoreView=" + showMoreView);
        if (showMoreView != null) {
            Logger.debug(TAG, "Performing click on showMoreView");
            // performClick runs the button's own listener, so the trigger goes through the same
            // throttle and tag check as a tap.
            showMoreView.performClick();
        } else {
            Logger.warn(TAG, "showMoreView is null, cannot trigger click");
        }
    }

    private void addShowMoreButton(_B cItem) {
        if (cItem == null) {
            return;
        }
        // A new button is made on each bind. The old one is dropped together with the container's
        // other children by removeAllViews.
        showMoreView = new FontTextView(this.mContext);
        showMoreView.setText("查\n看\n更\n多");
        showMoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(2131165465));
        showMoreView.setTextColor(Color.parseColor("#01D059"));
        showMoreView.setBackgroundResource(2131231031);
        showMoreView.setTag(cItem);

        int moreW = AppContext.getContext().getResources().getDimensionPixelOffset(2131165699);
        // The button matches the item height so it lines up with the work views, and it uses the
        // same left gap.
        int moreH = itemHeight;
        int margin = itemMargin;
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                moreW, moreH);
        ll.leftMargin = margin;
        showMoreView.setLayoutParams(ll);
        showMoreView.setGravity(Gravity.CENTER);

        showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickThrottle reports a rapid click within 500 ms.
                if (ClickThrottle.isRapidClickWithin(HALF_SECOND)) {
                    return;
                }
                if (v.getTag() instanceof _B) {
                    _B item = (_B) v.getTag();
                    // Nothing happens when the item has no click_event.
                    if (item.click_event != null) {
                        AdClickHandler.getInstance().handleClick(v.getContext(), item, mBabelStatics);
                    }
                }
            }
        });
        itemContainer.addView(showMoreView);
    }

    private void initViews(View view) {
        computeItemSizes();
        setupScrollTrigger();
    }

    private void computeItemSizes() {
        itemMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165759);
        //  card outer padding - marings in between/3
        int screenW = ScreenUtils.getInstance().getScreenWidth() -
                AppContext.getContext().getResources().getDimensionPixelOffset(2131166082) * 2 -
                AppContext.getContext().getResources().getDimensionPixelOffset(2131165759) * 2;
        // Example: screen 1080, card padding 30 and margin 12 give 1080 − 60 − 24 = 996, so
        // itemWidth is 332.
        itemWidth = (int) ((float) screenW / 3f);
        // The height scales the width by 146/106 and adds two fixed dimensions. With itemWidth
        // 332, that is 457 plus those two dimensions.
        itemHeight = (int) (itemWidth / 106f * 146f) +
                AppContext.getContext().getResources().getDimensionPixelOffset(2131165666) +
                AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);
    }

    @Override
    public void bindView(Card data, int position) {
        // This check runs before super.bindView and compares the incoming card with itemView's
        // current tag. A different card resets the scroll to the left edge.
        if (data != itemView.getTag()) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(data, position);
        // A null card or an empty item list hides the whole row and returns before the row is
        // rebuilt.
        if (data == null || ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemContainer.removeAllViews();
        if (!ListUtils.isEmpty(data.bItems)) {
            // Every item except the last becomes a work view, and the last one feeds the show-more
            // button. Example: 5 items give 4 work views and one button, while a single item gives
            // no work view and only the button.
            for (int i = 0; i < data.bItems.size() - 1; i++) {
                NPhoneHomeClubWorkView item = new NPhoneHomeClubWorkView(mContext);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                if (i != 0) {
                    ll.leftMargin = itemMargin;
                }
                // The view is added with its params before bindItem, which also receives the item
                // height.
                itemContainer.addView(item, ll);
                item.bindItem(data.bItems.get(i), itemHeight);
                item.setTag(data.bItems.get(i));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardSub950ViewHolder.this.onClick(v);
                    }
                });
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return CardSub950ViewHolder.this.onLongClick(v);
                    }
                });
            }
            addShowMoreButton(data.bItems.get(data.bItems.size() - 1));
        }
    }
}
