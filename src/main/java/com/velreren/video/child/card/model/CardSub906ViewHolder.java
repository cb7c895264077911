/*
 * Shows a card as a horizontally scrolling ranked list. Each item is wrapped in a FrameLayout that
 * holds a PhoneBItemView and, when the item carries a positive rank, a rank badge drawn on top.
 * bindView resets the scroll for a new card, hides the row when there are no items and rebuilds
 * every frame. bindTopBanner then wires the separate banner view and, when the card has a top
 * banner, appends a vertical "more" button after the items. When the scroll view reports state 0,
 * sendItemPingback walks the frames and calls hideImage on each item that is at least partly on
 * screen.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ad.click.AdClickHandler;

import app.log5.ListUtils;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PhoneBItemView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558809, mType = 906)
    public class CardSub906ViewHolder extends BaseNewViewHolder<Card> {
        View viewMore; // bound by the view binding; the holder finds its own views

        /**
         * Gap between neighbouring items, also used before the more button. It is read once when
         * the holder is created.
         */
        int itemMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165759);

        LinearLayout container;
        View topBannerView;

        /**
         * Icons for ranks 1 to 3, indexed by rank - 1. Every higher rank uses defaultRankIcon with
         * the number drawn over it.
         */
        private int[] rankIcons = {
                2131232253,
                2131232254,
                2131232255
        };

        private int defaultRankIcon = 2131232256;

        ObservableHorizontalScrollView scrollView;

        public CardSub906ViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.container = (LinearLayout) itemView.findViewById(2131366487);
            this.scrollView = (ObservableHorizontalScrollView) itemView.findViewById(2131368084);
            this.topBannerView = itemView.findViewById(2131370032);
            setupScrollListener(itemView);
        }

        private void setupScrollListener(View itemView) {
            scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
                @Override
                public void onScrollStateChanged(int newState) {
                    // Item reporting runs only when the reported scroll state is 0, not on every
                    // scroll event.
                    if (newState == 0) {
                        CardSub906ViewHolder.this.sendItemPingback();

                    }
                }
            });
        }

        @Override
        public void bindView(Card data, int position) {
            // A card object different from the view's tag returns the row to its start; rebinding
            // the same card keeps its scroll offset.
            if (data != itemView.getTag()) {
                scrollView.scrollTo(0, 0);
            }
            super.bindView(data, position);
            if (data == null || ListUtils.isEmpty(data.bItems)) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // All item frames and any earlier more button are discarded here, so each bind
            // rebuilds the row and appends at most one new button.
            container.removeAllViews();
            if (data.bItems != null) {
                int childCount = data.bItems.size();
                for (int i = 0; i < childCount; i++) {
                    FrameLayout itemFrame = new FrameLayout(mContext);
                    LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first item is offset by its own start inset, and every later item by
                    // itemMargin.
                    if (i != 0) {
                        containerLayoutParams.leftMargin = itemMargin;
                    } else {
                        containerLayoutParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165511);
                    }
                    container.addView(itemFrame, containerLayoutParams);
                    PhoneBItemView item = new PhoneBItemView(mContext, "HOT_COMMON_ITEM");
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    frameLayoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165663);
                    itemFrame.addView(item, frameLayoutParams);
                    item.refreshLayout();
                    _B bItem = data.bItems.get(i);
                    // The same item is stored on both the inner view and its frame, so either view
                    // yields the item from its tag. The click handlers receive the inner view.
                    item.setTag(bItem);
                    itemFrame.setTag(bItem);
                    item.setStatics(mBabelStatics);
                    item.bind(bItem);
                    // The badge is added after the item, so it is drawn above it and the item
                    // stays at child index 0 of the frame, which sendItemPingback relies on.
                    addRankBadge(itemFrame, bItem);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CardSub906ViewHolder.this.onClick(v);
                        }
                    });
                    item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return CardSub906ViewHolder.this.onLongClick(v);
                        }
                    });
                }
            }
            bindTopBanner(data);
        }

        private void addRankBadge(FrameLayout itemFrame, _B bItem) {
            int rank = bItem.getIntOtherInfo("rank");
            // A rank of 0 or below adds no badge at all.
            if (rank <= 0) {
                return;
            }
            // Each badge is built fresh as a FrameLayout holding the icon and, for ranks above 3,
            // the number.
            FrameLayout badge = new FrameLayout(mContext);
            int badgeWidth = AppContext.getContext().getResources().getDimensionPixelOffset(2131165628);
            int badgeHeight = AppContext.getContext().getResources().getDimensionPixelOffset(2131165661);
            int horizontalMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(badgeWidth, badgeHeight);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.setMarginStart(horizontalMargin);
            badge.setLayoutParams(relativeLayoutParams);

            // the first three ranks have their own icon, the others show the number on a common one
            FrescoImageView icon = new FrescoImageView(mContext);
            FrameLayout.LayoutParams iconLayoutParam = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
            icon.setLayoutParams(iconLayoutParam);
            // For example, rank 2 loads rankIcons[1], while rank 7 loads defaultRankIcon and the
            // text branch below centres the label 7 on it.
            if (rank < 4) {
                icon.loadImageResource(rankIcons[rank - 1]);
            } else {
                icon.loadImageResource(defaultRankIcon);
            }
            badge.addView(icon);

            if (rank > 3) {
                FontTextView text = new FontTextView(mContext);
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.gravity = Gravity.CENTER;
                text.setLayoutParams(layoutParam);
                text.setText(String.valueOf(rank));
                text.setTextColor(Color.parseColor("#01D059"));
                // The size is passed in pixels, matching the pixel offset read from resources.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(2131165499));
                badge.addView(text);
            }

            itemFrame.addView(badge);
        }

        private void bindTopBanner(Card data) {
            // Without a top banner, the banner view loses its item and click listener, so a row
            // rebound from an earlier card cannot open that card's banner. No more button is added
            // in this case.
            if (data == null || data.top_banner == null || ListUtils.isEmpty(data.top_banner.item_list)) {
                if (topBannerView != null) {
                    topBannerView.setTag(null);
                    topBannerView.setOnClickListener(null);
                }
                return;
            }
            // Only the first banner entry is used, for both the banner view and the more button.
            _B topData = data.top_banner.item_list.get(0);

            if (topBannerView != null) {
                topBannerView.setTag(topData);
                topBannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read from the tag at click time. Items without a click_event
                        // are ignored; the others go to AdClickHandler with the holder's
                        // statistics.
                        Object tag = v.getTag();
                        if (tag instanceof _B) {
                            _B i = (_B) tag;
                            if (i.click_event == null) {
                                return;
                            }
                            AdClickHandler.getInstance().handleClick(v.getContext(), i, CardSub906ViewHolder.this.mBabelStatics);
                        }
                    }
                });
            }

            FontTextView moreButton = new FontTextView(mContext);
            // The newlines stack the label one character per line so it fits the narrow button.
            moreButton.setText("查\n看\n更\n多");
            moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(2131165465));
            moreButton.setTextColor(Color.parseColor("#01D059"));
            moreButton.setBackgroundResource(2131231031);
            moreButton.setTag(topData);
            int width = AppContext.getContext().getResources().getDimensionPixelOffset(2131165699);
            // The button starts at the container's full height; the posted task below may shrink
            // it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = itemMargin;
            layoutParams.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165511);
            layoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165663);
            moreButton.setLayoutParams(layoutParams);

            // match the button height to the first item's image once it is laid out
            if (container.getChildCount() > 0) {
                View child = container.getChildAt(0);
                if (child instanceof FrameLayout) {
                    // Posting defers the measurement until after layout, when getHeight returns a
                    // real value. A height of 0, as when the view has not been laid out, leaves
                    // the button unchanged.
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            View iconView = child.findViewById(2131362074);
                            if (iconView != null) {
                                int iconViewHeight = iconView.getHeight();
                                if (iconViewHeight > 0) {
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) moreButton.getLayoutParams();
                                    lp.height = iconViewHeight;
                                    moreButton.setLayoutParams(lp);
                                }
                            }
                        }
                    });
                }
            }

            moreButton.setGravity(Gravity.CENTER);
            // Clicking the more button handles its item the same way as the banner view.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof _B) {
                        _B i = (_B) tag;
                        if (i.click_event == null) {
                            return;
                        }
                        AdClickHandler.getInstance().handleClick(v.getContext(), i, CardSub906ViewHolder.this.mBabelStatics);
                    }
                }
            });
            // The button is added last, so it follows every item at the end of the scroll.
            container.addView(moreButton);
        }

        @Override
        public void sendItemPingback() {
            View currentItem;
            // Only FrameLayout children whose first child is a PhoneBItemView are considered,
            // which skips the more button.
            for (int i = 0; i < container.getChildCount(); i++) {
                currentItem = container.getChildAt(i);
                if (currentItem instanceof FrameLayout) {
                    FrameLayout frameItem = (FrameLayout) currentItem;
                    if (frameItem.getChildCount() > 0 && frameItem.getChildAt(0) instanceof PhoneBItemView) {
                        PhoneBItemView item = (PhoneBItemView) frameItem.getChildAt(0);
                        Rect r = new Rect();
                        scrollView.getHitRect(r);
                        // getLocalVisibleRect returns true when any part of the item is on screen
                        // and writes its visible area into r.
                        if (item.getLocalVisibleRect(r)) {
                            item.hideImage();
                        }
                    }
                }
            }
        }
    }
