/*
 * Binds a card of up to four image tiles inside a banner container, plus a separate "more" entry.
 * Tile sizes depend on the laid-out container, so a one-shot pre-draw listener sets the
 * container's margins and works out each tile's width and height from its measured width. bindView
 * fills the tiles in order and untags the leftovers. onClick handles the "more" entry, sends an
 * item pingback for one kind of card, and passes every click to the base handler.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.BaseCard;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.CartoonRouterUtils;

@ViewHolder(mLayoutId = R.layout.q8, mType = 809)
public class CardSub809ViewHolder extends BaseNewViewHolder<Card> {

    List<FrescoImageView> images;
    RelativeLayout bannerContainer;
    /**
     * Scratch slot for the computed row width; only index 0 is used.
     */
    private int[] location = new int[2];

    public CardSub809ViewHolder(Context context, View itemView) {
        super(context, itemView);
        images = new ArrayList<>();
        images.add((FrescoImageView) itemView.findViewById(R.id.ayj));
        images.add((FrescoImageView) itemView.findViewById(R.id.ayn));
        images.add((FrescoImageView) itemView.findViewById(R.id.ayp));
        images.add((FrescoImageView) itemView.findViewById(R.id.ayq));
        bannerContainer = (RelativeLayout) itemView.findViewById(R.id.awc);

        for (FrescoImageView image : images) {
            image.setOnClickListener(this::onClick);
            image.setOnLongClickListener(this::onLongClick);
        }
        // The "more" entry shares onClick with the tiles, but its clicks pass through
        // ClickThrottle first.
        itemView.findViewById(R.id.bya).setOnClickListener(ClickThrottle.throttleClick(this::onClick));

        setupPreDrawListener();
    }

    private void setupPreDrawListener() {
        bannerContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (bannerContainer.getViewTreeObserver().isAlive()) {
                    // The listener removes itself on its first call, so the sizing below runs once
                    // per holder. Returning true lets that frame draw.
                    bannerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                RelativeLayout.MarginLayoutParams bannerContainerLayoutParams = (RelativeLayout.MarginLayoutParams) bannerContainer.getLayoutParams();
                bannerContainerLayoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.kt);
                bannerContainerLayoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.kt);
                bannerContainerLayoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.jz);
                bannerContainer.setLayoutParams(bannerContainerLayoutParams);
                // The row width is the container width minus three kf gaps and two kt paddings,
                // and each of the four tiles gets a quarter. Example: width 1000, kf 20 and kt 30
                // give 1000 - 60 - 60 = 880, so each tile is 220 wide and 220 * 186 / 234 = 174
                // high after integer division.
                location[0] = bannerContainer.getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.kf) * 3 - mContext.getResources().getDimensionPixelOffset(R.dimen.kt) * 2;
                for (FrescoImageView view : images) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = location[0] / 4;
                    lp.height = lp.width * 186 / 234; // keeps a 234:186 width-to-height ratio
                    view.setLayoutParams(lp);
                }
                return true;
            }
        });
    }

    @Override
    public void bindView(Card cardData, int pos) {
        super.bindView(cardData, pos);
        List<_B> bItems = cardData.bItems;
        // A null item list returns without touching the tiles, so they keep whatever an earlier
        // bind left.
        if (bItems == null) {
            return;
        }
        CardTopBanner topBanner = cardData.top_banner;
        if (topBanner != null) {
            boolean hasPingback = topBanner.effective;
        }
        int iSize = bItems.size();
        int vSize = images.size();
        // Only the smaller of the slot count and the item count is bound. Unused slots are
        // untagged and hidden.
        for (int i = 0; i < vSize && i < iSize; i++) {
            FrescoImageView view = images.get(i);
            view.setVisibility(View.VISIBLE);
            view.setTag(cardData.bItems.get(i));
            view.setBabelStatics(mBabelStatics);
            view.setAspectRatio(1.25f);
            view.setImageUrl(cardData.bItems.get(i).img);
        }
        // This loop runs only when there are fewer items than tiles. INVISIBLE keeps each empty
        // tile's space in the row.
        for (int i = iSize; i < vSize; i++) {
            FrescoImageView view = images.get(i);
            view.setTag(null);
            view.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bya) { // "more" entry
            // Sends a pingback for the "more" entry with its page and block overridden, then calls
            // CartoonRouterUtils.openComic with "child_home".
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_town", "more"));
            CartoonRouterUtils.openComic(mContext, "child_home");
        }
        // Every click reaches this point, the "more" entry included. Only tiles whose item belongs
        // to a card named game_history send an extra item pingback, with show_order passed as
        // text.
        _B cardItem = (_B) v.getTag();
        if (cardItem != null) {
            BaseCard card = cardItem.card;
            if (card != null && TextHelper.contentEquals(card.internal_name, "game_history")) {
                PingbackHelper.sendBItemWithBlock(mBabelStatics, cardItem, TextHelper.toStringOrDefault(cardItem.show_order, ""));
            }
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}
