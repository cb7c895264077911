/*
 * Shows a card's items as square images in one of two modes chosen on each bind. Up to three items
 * use three fixed image views; more than three are laid out as a rebuilt, horizontally scrolling
 * row. bindView picks the mode, records it in scrollMode and stores the number shown in
 * visibleCount, which sendItemPingback later uses to report only the images that are on screen.
 * Clicks send a block pingback with the item's rseat before the base handling runs.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.log5.ListUtils;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558811, mType = 908)
    public class CardSub908ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

        /**
         * Number of images shown by the last bind; pingbackImageList reports at most this many
         * fixed views.
         */
        private int visibleCount = 0;
        /**
         * True when the last bind used the scrolling row; it selects which pingback path runs.
         */
        private boolean scrollMode = false;

        List<FrescoImageView> imageViews;
        LinearLayout listContainer;
        ObservableHorizontalScrollView scrollView;
        LinearLayout gridContainer;
        private final int itemSpacing;
        private final int sidePadding;

        public CardSub908ViewHolder(Context context, View itemView) {
            super(context, itemView);
            imageViews = new ArrayList<>();
            imageViews.add((FrescoImageView) itemView.findViewById(2131362059));
            imageViews.add((FrescoImageView) itemView.findViewById(2131362063));
            imageViews.add((FrescoImageView) itemView.findViewById(2131362065));

            listContainer = (LinearLayout) itemView.findViewById(2131363666);
            scrollView = (ObservableHorizontalScrollView) itemView.findViewById(2131368084);
            gridContainer = (LinearLayout) itemView.findViewById(R.id.scroll_layout);

            for (FrescoImageView i : imageViews) {
                i.setOnClickListener(this::onClick);
                i.setOnLongClickListener(this::onLongClick);
            }

            itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);
            sidePadding = AppContext.getContext().getResources().getDimensionPixelOffset(2131165465);
            setupScrollListener(itemView);
        }

        private void bindImageList(Card data) {
            listContainer.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            int bCount = data.bItems.size();
            int viewCount = imageViews.size();
            // This method only runs for at most three items, so the result equals the item count.
            // For example, two items show views 0 and 1 and hide view 2.
            visibleCount = Math.min(3, bCount);
            for (int i = 0; i < viewCount; i++) {
                FrescoImageView image = imageViews.get(i);
                if (i < visibleCount) {
                    image.setVisibility(View.VISIBLE);
                    image.bindPingbackTag(data.bItems.get(i), mBabelStatics);
                    image.setAspectRatio(1f);
                    image.setImageUrl(data.bItems.get(i).img);
                } else {
                    image.setVisibility(View.GONE);
                    // Clearing the tag on hidden views drops the item left from an earlier bind.
                    image.setTag(null);
                }
            }
        }

        private void bindGrid(Card data) {
            listContainer.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // A card object different from the view's tag returns the row to its start.
            if (data != itemView.getTag()) {
                scrollView.scrollTo(0, 0);
            }
            // The scrolling row is rebuilt on each bind, with new listeners for each image.
            gridContainer.removeAllViews();
            visibleCount = data.bItems.size();
            int displayWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
            // three square items fit across the screen
            int wh = (displayWidth - itemSpacing * 2 - sidePadding * 2) / 3;
            // For example, a 1080 px display with itemSpacing 20 and sidePadding 30 gives wh =
            // (1080 - 40 - 60) / 3 = 326, with integer division dropping any remainder. Items
            // beyond the third run past the screen width and need scrolling.
            for (int i = 0; i < data.bItems.size(); i++) {
                _B item = data.bItems.get(i);
                FrescoImageView image = new FrescoImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    layoutParams.leftMargin = itemSpacing;
                }
                gridContainer.addView(image, layoutParams);
                image.setAspectRatio(1);
                image.bindPingbackTag(item, mBabelStatics);
                image.setImageUrl(item.img);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardSub908ViewHolder.this.onClick(v);
                    }
                });
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return CardSub908ViewHolder.this.onLongClick(v);
                    }
                });
            }
        }

        private void setupScrollListener(View itemView) {
            scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
                @Override
                public void onScrollStateChanged(int newState) {
                    // Grid items are reported when the scroll state becomes 0; in list mode the
                    // same call reports the fixed views instead.
                    if (newState == 0) {
                        CardSub908ViewHolder.this.sendItemPingback();
                    }
                }
            });
        }

        private void pingbackImageList() {
            if (!TextHelper.isListEmpty(imageViews)) {
                // The bound limits reporting to the views filled in the last list-mode bind.
                for (int i = 0; i < Math.min(visibleCount, imageViews.size()); i++) {
                    imageViews.get(i).sendPingbackIfVisible(4);
                }
            }
        }

        private void pingbackGrid() {
            if (gridContainer != null && gridContainer.getChildCount() > 0) {
                View child;
                Rect r = new Rect();
                scrollView.getHitRect(r);
                for (int i = 0; i < gridContainer.getChildCount(); i++) {
                    child = gridContainer.getChildAt(i);
                    if (child instanceof FrescoImageView) {
                        FrescoImageView childImage = (FrescoImageView) child;
                        // Each child is reported only when some part of it is visible on screen.
                        if (childImage.getLocalVisibleRect(new Rect())) {
                            childImage.sendPingbackIfVisible(4);
                        }
                    }
                }
            }
        }

        @Override
        public boolean isNeedLifecycleObserver() {
            return true;
        }

        @Override
        protected boolean needCustomClickPingback() {
            // Paired with onClick below, which sends the click pingback itself.
            return true;
        }

        @Override
        public void onClick(View v) {
            _B item = (_B) v.getTag();
            if (item != null) {
                // The rseat falls back to the item's order as a string when the event yields none.
                // For example, an item with order 3 and no event rseat is reported as 3.
                String rseat = PingbackSender.getEventRseat(item);
                if (TextHelper.isNullString(rseat)) {
                    rseat = TextHelper.toStringOrDefault(Integer.valueOf(item.order), "");
                }
                PingbackHelper.sendBItemWithBlock(mBabelStatics, item, rseat);
            }
            // The pingback is sent before the base click handling, which runs even when the tag
            // holds no item.
            super.onClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            return super.onLongClick(v);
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
            if (scrollMode) {
                pingbackGrid();
            } else {
                pingbackImageList();
            }
        }

        @Override
        public void bindView(Card data, int position) {
            super.bindView(data, position);
            // An empty item list hides the row and zeroes visibleCount, so a later pingback
            // reports nothing.
            if (ListUtils.isEmpty(data.bItems)) {
                itemView.setVisibility(View.GONE);
                visibleCount = 0;
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // more than three items switch to the scrollable row
            scrollMode = data.bItems.size() > 3;
            if (scrollMode) {
                bindGrid(data);
            } else {
                bindImageList(data);
            }
        }
    }
