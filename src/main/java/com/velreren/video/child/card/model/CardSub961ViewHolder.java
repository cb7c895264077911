/*
 * Builds a horizontally scrolling row: one inflated view per bItems entry, skipping entries whose
 * click_event type is 124, then a vertical "more" button made from the first top_banner item.
 * bindView clears and rebuilds the whole row each time, resets scroll to the start when the card
 * is not the object in itemView's tag, and hides the holder when there are no items. The separate
 * moreView from the layout also gets the first top_banner item as its click target. When the
 * scroll state changes to 0, sendItemPingback marks each item image reported visible as sent
 * through SentStateMarker.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ad.click.AdClickHandler;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.SentStateMarker;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.cl, mType = 961)
public class CardSub961ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    View viewMore; // bound by the view binding; the holder finds its own views
    LinearLayout itemContainer;
    ObservableHorizontalScrollView scrollView;
    View moreView;
    /**
     * Read once when the holder is created and used as the gap between items and before the more
     * button.
     */
    int cardPadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.of);

    public CardSub961ViewHolder(Context context, View view) {
        super(context, view);
        moreView = view.findViewById(R.id.k_a);
        scrollView = view.findViewById(R.id.khc);
        itemContainer = view.findViewById(R.id.ke);
        initScrollListener(view);
    }

    /**
     * Dropping the tag and listener keeps a card without top_banner items from reusing the
     * previous card's action.
     */
    private void clearMoreEntry() {
        if (moreView == null) {
            return;
        }
        moreView.setTag(null);
        moreView.setOnClickListener(null);
    }

    private void initScrollListener(View view) {
        scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(int scrollState) {
                // Only state 0 triggers the visibility check; other states are ignored.
                switch (scrollState) {
                    case 0:
                        sendItemPingback();
                        break;
                }
            }
        });
    }

    /**
     * Items with click_event type 124 are left out of the row in bindView.
     */
    private boolean isSpecialClickEvent(_B cardItem) {
        return cardItem != null && cardItem.click_event != null
                && cardItem.click_event.type == 124;
    }

    private void addItemView(final _B item, boolean hasPrevious) {
        // Inflating with attachToRoot false keeps the LinearLayout params from the item layout, so
        // the margin set below can be applied before adding.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ro, itemContainer, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        // The first added view gets the R.dimen.ni edge margin and later ones get cardPadding.
        if (hasPrevious) {
            layoutParams.leftMargin = cardPadding;
        } else {
            layoutParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.ni);
        }
        itemContainer.addView(itemView, layoutParams);
        final FrescoImageView image = itemView.findViewById(R.id.ie);
        image.setCornersRadius2(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.of));
        image.bindPingbackTag(item, mBabelStatics);
        image.setImageUrlWithPlaceholder(item.img, R.drawable.i_);
        FontTextView titleText = itemView.findViewById(R.id.c9n);
        // Uses the first meta entry's text, or empty text when there is no meta or that text is
        // null.
        titleText.setText((!ListUtils.isEmpty(item.meta) && item.meta.get(0).text != null ? item.meta.get(0).text : ""));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardSub961ViewHolder.this.onClick(v);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the item is forwarded as a click on the image, so the
                // holder's onClick always receives the view that carries the pingback tag.
                CardSub961ViewHolder.this.onClick(image);
            }
        });
    }

    private void addMoreButton(Card data) {
        if (data == null || data.top_banner == null || ListUtils.isEmpty(data.top_banner.item_list)) {
            return;
        }
        _B item = data.top_banner.item_list.get(0);
        final FontTextView moreButton = new FontTextView(mContext);
        // The newlines stack the label one character per line.
        moreButton.setText("查\n看\n更\n多");
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.ln));
        moreButton.setTextColor(Color.parseColor("#01D059"));
        moreButton.setBackgroundResource(R.drawable.zh);
        moreButton.setGravity(Gravity.CENTER);
        moreButton.setTag(item);
        int buttonWidth = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.ob);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = cardPadding;
        layoutParams.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.ni);
        itemContainer.addView(moreButton, layoutParams);
        // 与第一张卡片同高
        if (itemContainer.getChildCount() > 1) {
            final View firstChild = itemContainer.getChildAt(0);
            firstChild.post(new Runnable() {
                @Override
                public void run() {
                    int height = firstChild.getHeight();
                    if (height > 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moreButton.getLayoutParams();
                        params.height = height;
                        moreButton.setLayoutParams(params);
                    }
                }
            });
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is handed to AdClickHandler only when the tag holds an item with a
                // click_event; otherwise it does nothing.
                if (v.getTag() instanceof _B) {
                    _B bMoreItem = (_B) v.getTag();
                    if (bMoreItem.click_event != null) {
                        AdClickHandler.getInstance().handleClick(v.getContext(), bMoreItem, mBabelStatics);
                    }
                }
            }
        });
    }

    private void bindMoreEntry(Card card) {
        if (card == null || card.top_banner == null || ListUtils.isEmpty(card.top_banner.item_list)) {
            clearMoreEntry();
            return;
        }
        // Only the first top_banner item is used; it becomes moreView's tag and click target.
        final _B item = card.top_banner.item_list.get(0);
        if (moreView != null) {
            moreView.setTag(item);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof _B) {
                        _B bMoreItem = (_B) v.getTag();
                        if (bMoreItem.click_event != null) {
                            AdClickHandler.getInstance().handleClick(v.getContext(), bMoreItem, mBabelStatics);
                        }
                    }
                }
            });
        }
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
        if (itemContainer != null && itemContainer.getChildCount() > 0) {
            int childCount = itemContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = itemContainer.getChildAt(i);
                // Only LinearLayout children with a FrescoImageView first are checked, so the more
                // button is skipped.
                if (childView instanceof LinearLayout) {
                    ViewGroup item = (LinearLayout) childView;
                    if (item.getChildCount() > 0 && item.getChildAt(0) instanceof FrescoImageView) {
                        FrescoImageView imageView = (FrescoImageView) item.getChildAt(0);
                        Rect globalRect = new Rect();
                        scrollView.getHitRect(globalRect);
                        // An image is marked only when getLocalVisibleRect reports some part of it
                        // visible.
                        if (imageView.getLocalVisibleRect(globalRect)) {
                            SentStateMarker.INSTANCE.markSentFrescoItem(imageView);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        if (data != itemView.getTag()) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(data, position);

        if (data != null && !ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.VISIBLE);
            bindMoreEntry(data);
            // Removing old children first keeps a rebind from stacking a second copy of the row.
            itemContainer.removeAllViews();
            boolean hasPrevious = false;
            for (int i = 0; i < data.bItems.size(); i++) {
                _B cardItem = data.bItems.get(i);
                if (isSpecialClickEvent(cardItem)) {
                    continue;
                }
                addItemView(cardItem, hasPrevious);
                // hasPrevious tracks whether a view was added, not the loop index, so if item 0 is
                // skipped, item 1 gets the first-item margin.
                hasPrevious = true;
            }
            // The more button is appended even when every item was skipped, as long as top_banner
            // has an item.
            addMoreButton(data);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

}
