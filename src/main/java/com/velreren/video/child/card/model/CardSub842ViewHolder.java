/*
 * Shows a card as a horizontally scrolling row of columns over a background image, with up to two
 * item views stacked in each column. bindView resets the scroll to the left edge. bindItems then
 * rebuilds every column from the card's bItems list, pairing items 0–1, 2–3 and so on. When the
 * scroll view reports that scrolling has stopped, sendItemPingback walks the columns left by the
 * latest bind and calls hideImage on each visible item. Item clicks are routed to the holder's own
 * onClick.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PadBItemView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_sub_842, mType = 842)
public class CardSub842ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    FrescoImageView backgroundImage;
    ObservableHorizontalScrollView scrollView;
    LinearLayout itemsLayout;

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    public CardSub842ViewHolder(Context context, View rootView) {
        super(context, rootView);
        backgroundImage = rootView.findViewById(R.id.background_image);
        scrollView = rootView.findViewById(R.id.scroll_view);
        itemsLayout = rootView.findViewById(R.id.items_container);
        // The listener is set once per holder, so it always acts on whatever columns the latest
        // bind left in itemsLayout.
        scrollView.setScrollListener(
            new ObservableHorizontalScrollView.ScrollListener() {
                @Override
                public void onScrollStateChanged(int scrollState) {
                    // 0: scrolling has stopped
                    if (scrollState == 0) {
                        sendItemPingback();
                    }
                }
            }
        );
    }

    @Override
    public void sendItemPingback() {
        // Returns early before any bind, or after a bind that found no items, since that bind
        // removes all views and leaves the container empty.
        if (itemsLayout == null || itemsLayout.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View horizontalChild = itemsLayout.getChildAt(i);
            if (horizontalChild != null) {
                // Each child is one inflated column; either slot may be missing or GONE (a right
                // slot with no data), and only visible slots are touched.
                PadBItemView itemLeft = horizontalChild.findViewById(R.id.vertical_item_left);
                PadBItemView itemRight = horizontalChild.findViewById(R.id.vertical_item_right);
                if (itemLeft != null &&
                    itemLeft.getVisibility() == View.VISIBLE) {
                    itemLeft.hideImage();
                }
                if (itemRight != null &&
                    itemRight.getVisibility() == View.VISIBLE) {
                    itemRight.hideImage();
                }
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // Reset before rebinding so a recycled holder does not keep the previous card's scroll
        // offset.
        scrollView.scrollTo(0, 0);
        bindItems(data);
    }

    private void bindItems(Card data) {
        // Any exception during binding is caught and dropped, so the card keeps whatever columns
        // were added before the failure.
        try {
            // Falls back to an empty string when the card has no background_image value.
            backgroundImage.setImageURI(data.getOtherStr("background_image", ""));
            // Columns are rebuilt from scratch on each bind rather than reused, so views from a
            // previous card never remain.
            itemsLayout.removeAllViews();
            List<_B> items = data.bItems;
            if (items == null || items.isEmpty()) {
                itemsLayout.setVisibility(View.GONE);
            } else {
                itemsLayout.setVisibility(View.VISIBLE);
                int count = data.bItems.size();
                // each inflated column holds two items, one above the other
                for (int i = 0; i < count; i += 2) {
                    // attachToRoot is false because the column is added explicitly at the end of
                    // the loop with its own params.
                    View horizontalChild = LayoutInflater.from(mContext).inflate(R.layout.pad_card_842_item, itemsLayout, false);
                    PadBItemView itemLeft = horizontalChild.findViewById(R.id.vertical_item_left);
                    PadBItemView itemRight = horizontalChild.findViewById(R.id.vertical_item_right);

                    _B dataLeft = data.bItems.get(i);
                    // A missing slot or a null entry skips binding, and that slot keeps its
                    // inflated defaults.
                    if (itemLeft != null && null != dataLeft) {
                        itemLeft.updateLayoutSize();
                        itemLeft.setTag(dataLeft);
                        itemLeft.setStatics(mBabelStatics);
                        itemLeft.bindAll(dataLeft, true, true);
                        itemLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CardSub842ViewHolder.this.onClick(v);
                            }
                        });
                    }

                    // With an odd count the last column has no partner. For 5 items the columns
                    // start at i = 0, 2 and 4, and at i = 4 the index 5 is out of range, so the
                    // right slot is hidden.
                    int rightDataIndex = i + 1;
                    if (rightDataIndex < count) {
                        _B dataRight = data.bItems.get(rightDataIndex);
                        if (itemRight != null && null != dataRight) {
                            itemRight.updateLayoutSize();
                            itemRight.setTag(dataRight);
                            itemRight.setStatics(mBabelStatics);
                            itemRight.bindAll(dataRight, true, true);
                            itemRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CardSub842ViewHolder.this.onClick(v);
                                }
                            });
                        }
                    } else {
                        if (itemRight != null) {
                            itemRight.setVisibility(View.GONE);
                        }
                    }
                    // -2 is LayoutParams.WRAP_CONTENT, used for both width and height.
                    itemsLayout.addView(horizontalChild, new LinearLayout.LayoutParams(-2, -2));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
