/*
 * Builds a horizontally scrolling row of items over a background image. bindView loads the
 * background from the card's card_bg_phone value, binds the title, and rebuilds itemContainer with
 * one FrameLayout per entry of bItems, each holding a PhoneBItemView and an optional rank badge.
 * It then appends a vertical text button built from the first top_banner entry. Two sizes depend
 * on layout, the background height and the button height, so both are applied in posted runnables
 * after measurement. The scroll position returns to the start when a different card is bound, and
 * a scroll-state change to 0 calls sendItemPingback, which walks the FrameLayout children.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.log5.ListUtils;

import ad.click.AdClickHandler;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558839, mType = 952)
public class CardSub952ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * The measured height of this layout becomes the height of the background image after each
     * bind.
     */
    RelativeLayout container;

    FrescoImageView backgroundImage;

    PhoneCardTitle titleView;

    LinearLayout itemContainer;

    ObservableHorizontalScrollView scrollView;

    /**
     * Read once per holder; it is the gap between neighbouring items and also the gap before the
     * trailing button.
     */
    int itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(2131165759);

    /**
     * Indexed by rank - 1 for ranks 1 to 3; any higher rank uses defaultRankIcon and has its
     * number drawn on top.
     */
    private int[] rankIconIds = new int[]{2131232253, 2131232254, 2131232255};
    private int defaultRankIcon = 2131232256;


    public CardSub952ViewHolder(Context context, View rootView) {
        super(context, rootView);

        container = (RelativeLayout) rootView.findViewById(R.id.vod_rankItemList);
        backgroundImage = (FrescoImageView) rootView.findViewById(R.id.card_background);
        titleView = (PhoneCardTitle) rootView.findViewById(R.id.card_title);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.liveEntranceList);
        scrollView = (ObservableHorizontalScrollView) rootView.findViewById(R.id.liveEntranceScrollView);

        setScrollListener(rootView);
    }

    @Override
    public void bindView(Card card, int pos) {
        //绑定到另一张卡片时滚动回起点
        if (card != itemView.getTag()) {
            scrollView.scrollTo(0,0);
        }
        super.bindView(card, pos);
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        String picUrl = card.getOtherStr("card_bg_phone", "");
        backgroundImage.setImageUrl(picUrl);
        titleView.bindCard(card, mBabelStatics, true);
        // The measured height is only valid after layout, so resizing the background here directly
        // would read 0.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                layoutParams.height = container.getMeasuredHeight();
                backgroundImage.setLayoutParams(layoutParams);
            }
        });
        // Every child, including the previous trailing button, is removed before rebuilding, so
        // rebinding never piles up views.
        itemContainer.removeAllViews();
        if (card.bItems != null) {
            for (int i = 0; i < card.bItems.size(); i++) {
                FrameLayout frameLayout = new FrameLayout(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only items after the first get a left margin, so n items have n - 1 gaps.
                if (i != 0) {
                    params.leftMargin = itemSpacing;
                }
                itemContainer.addView(frameLayout, params);
                // Inside the loop this local itemView hides the holder's itemView field.
                PhoneBItemView itemView = new PhoneBItemView(mContext, "HOT_COMMON_ITEM");
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165663);
                frameLayout.addView(itemView, layoutParams);

                itemView.refreshLayout();

                _B cardItem = card.bItems.get(i);
                itemView.setTag(cardItem);
                // Both the item view and its wrapper carry the entry as their tag.
                frameLayout.setTag(cardItem);
                itemView.setStatics(mBabelStatics);
                itemView.bind(cardItem);
                addRankBadge(frameLayout, cardItem);

                // Clicks and long clicks on each item go to the holder's own handlers, which
                // receive the item view as v.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardSub952ViewHolder.this.onClick(v);
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return CardSub952ViewHolder.this.onLongClick(v);
                    }
                });
            }
        }
        addMoreButton(card);
    }

    private void addRankBadge(FrameLayout parent, _B cardItem) {
        // A rank of 0 or below adds no badge.
        int rank = cardItem.getIntOtherInfo("rank");
        if (rank <= 0) {
            return;
        }

        Context context = mContext;
        int imgWidth = AppContext.getContext().getResources().getDimensionPixelOffset(2131165628);
        int imgHeight = AppContext.getContext().getResources().getDimensionPixelOffset(2131165661);
        int imgStartMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);

        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imgWidth, imgHeight);
        layoutParams.setMarginStart(imgStartMargin);
        frameLayout.setLayoutParams(layoutParams);

        FrescoImageView frescoImageView = new FrescoImageView(context);
        FrameLayout.LayoutParams imgViewLayoutParams = new FrameLayout.LayoutParams(imgWidth, imgHeight);
        frescoImageView.setLayoutParams(imgViewLayoutParams);
        // Example: rank 2 loads rankIconIds[1]; rank 7 loads defaultRankIcon and, below, gets a
        // centred "7" on top of it.
        if (rank < 4) {
            frescoImageView.loadImageResource(rankIconIds[rank - 1]);
        } else {
            frescoImageView.loadImageResource(defaultRankIcon);
        }
        frameLayout.addView(frescoImageView);

        if (rank > 3) {
            FontTextView fontTextView = new FontTextView(context);
            FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.gravity = Gravity.CENTER;
            fontTextView.setLayoutParams(textViewLayoutParams);
            fontTextView.setText(String.valueOf(rank));
            fontTextView.setTextColor(Color.parseColor("#01D059"));
            // The dimension is already in pixels, so the text size is set in COMPLEX_UNIT_PX
            // rather than being scaled again.
            fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(2131165499));
            frameLayout.addView(fontTextView);
        }

        // The badge is added after the item view, so within the FrameLayout it draws above it.
        parent.addView(frameLayout);
    }

    private void addMoreButton(Card card) {
        // No top banner, or an empty item_list, means no trailing button is added.
        if (card == null || card.top_banner == null || ListUtils.isEmpty(card.top_banner.item_list)) {
            return;
        }
        _B cardItem = card.top_banner.item_list.get(0);
        FontTextView moreButton = new FontTextView(mContext);
        // A newline after each character stacks the text vertically inside the narrow button.
        moreButton.setText("查\n看\n更\n多");
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(2131165465));
        moreButton.setTextColor(Color.parseColor("#01D059"));
        moreButton.setBackgroundResource(2131231031);
        moreButton.setTag(cardItem);
        int imgWidth = AppContext.getContext().getResources().getDimensionPixelOffset(2131165699);
        int itemSpacing = this.itemSpacing;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = itemSpacing;
        layoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165663);
        moreButton.setLayoutParams(layoutParams);
        // The button height is matched to the imgLayout of the first item, which is known only
        // after layout; if that view is missing or still has zero height, the button keeps
        // WRAP_CONTENT.
        if (itemContainer.getChildCount() > 0) {
            View itemView = itemContainer.getChildAt(0);
            if (itemView instanceof FrameLayout) {
                // Final copies are made so the anonymous Runnable can capture them.
                final View firstChild = itemView;
                final FontTextView finalMoreButton = moreButton;
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        View imgLayout = firstChild.findViewById(R.id.imgLayout);
                        if (imgLayout != null) {
                            int imgHeight = imgLayout.getHeight();
                            if (imgHeight > 0) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) finalMoreButton.getLayoutParams();
                                layoutParams.height = imgHeight;
                                finalMoreButton.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
            }
        }
        moreButton.setGravity(Gravity.CENTER);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is only forwarded when the tag has the expected type and carries a
                // click_event; otherwise the tap does nothing.
                if (view.getTag() instanceof _B) {
                    _B targetItem = (_B) view.getTag();
                    if (targetItem.click_event != null) {
                        AdClickHandler.getInstance().handleClick(view.getContext(), targetItem, mBabelStatics);
                    }
                }
            }
        });
        // The button is added last, so it always sits at the end of the row after every item.
        itemContainer.addView(moreButton);
    }

    private void setScrollListener(View rootView) {
        scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(int state) {
                // Only a change to state 0 triggers sendItemPingback; every other state is
                // ignored.
                if (state == 0) {
                    sendItemPingback();
                }
            }
        });
    }

    @Override
    public void sendItemPingback() {
        // Only FrameLayout children whose first child is a PhoneBItemView are checked, so the
        // trailing text button is skipped.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) child;
                if (frameLayout.getChildCount() > 0 && frameLayout.getChildAt(0) instanceof PhoneBItemView) {
                    PhoneBItemView phoneBItemView = (PhoneBItemView) frameLayout.getChildAt(0);
                    Rect visibleRect = new Rect();
                    // The rect is filled with the scroll view's hit rect, then getLocalVisibleRect
                    // overwrites it and returns true when any part of the item is visible; only
                    // those items get hideImage called.
                    scrollView.getHitRect(visibleRect);
                    if (phoneBItemView.getLocalVisibleRect(visibleRect)) {
                        phoneBItemView.hideImage();
                    }
                }
            }
        }
    }
}
