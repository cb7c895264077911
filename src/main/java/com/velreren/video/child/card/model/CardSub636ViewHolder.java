/*
 * Shows a card of up to four image tiles in two rows, plus a "more" link. The constructor looks up
 * the tiles, wires their click and long-click handlers, and sizes them twice: first from the
 * screen's album height, then again from the measured container just before the first draw.
 * bindView hides every tile, then fills tiles in order from the card's bItems. Each item is stored
 * as its tile's tag so onClick can read it back, and the first item also feeds the mask view's
 * mark.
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
import com.velreren.video.child.widget.BMaskView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

@ViewHolder(mType = 636, mLayoutId = R.layout.card_sub_636)
public class CardSub636ViewHolder extends BaseNewViewHolder<Card> {
    List<FrescoImageView> images;
    RelativeLayout container;
    BMaskView maskView;
    /**
     * Holds the tile width at index 0 and the container's usable height for both rows at index 1;
     * both are filled in the pre-draw pass.
     */
    private int[] sizes = new int[2];

    public CardSub636ViewHolder(Context context, View view) {
        super(context, view);

        images = new ArrayList<>();
        images.add((FrescoImageView) view.findViewById(R.id.img_game_1));
        images.add((FrescoImageView) view.findViewById(R.id.img_game_2));
        images.add((FrescoImageView) view.findViewById(R.id.img_game_3));
        images.add((FrescoImageView) view.findViewById(R.id.img_game_4));
        container = (RelativeLayout) view.findViewById(R.id.container);
        maskView = (BMaskView) view.findViewById(R.id.card_463_mask_v);

        for (FrescoImageView v : images) {
            v.setOnClickListener(this::onClick);
            v.setOnLongClickListener(this::onLongClick);
        }

        view.findViewById(R.id.to_more_text).setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        adjustLayout();
    }

    private void adjustLayout() {
        // Once the container is measured, size the images to fill two rows
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the resize runs once. The alive check is needed
                // because removing a listener from an observer that is no longer alive throws.
                if (container.getViewTreeObserver().isAlive()) {
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Example: a 400 px container with no padding and a 20 px row spacing gives 380,
                // so each tile is 190 high and (int)(190 * 1.25) = 237 wide.
                sizes[1] = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom() - mContext.getResources().getDimensionPixelOffset(R.dimen.card_common_item_vertical_space);
                sizes[0] = (int) ((sizes[1] / 2) * 1.25F);
                for (FrescoImageView v : images) {
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    layoutParams.height = sizes[1] / 2;
                    layoutParams.width = sizes[0];
                    v.setLayoutParams(layoutParams);
                }
                // Returning true lets the pending draw go ahead with the new sizes.
                return true;
            }
        });

        // Before measurement, sizes are estimated from twice the album height so the tiles have a
        // usable size on first layout. A tile declared MATCH_PARENT gets the whole two-row height,
        // and any other tile gets half of it.
        for (FrescoImageView v : images) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            int height = (ScreenUtils.getInstance().getAlbumHeight() * 2) - container.getPaddingTop() - container.getPaddingBottom() - mContext.getResources().getDimensionPixelOffset(R.dimen.card_common_item_vertical_space);
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = height;
            } else {
                layoutParams.height = height / 2;
            }
            // Width follows height at a 1.25 ratio, the same ratio bindView sets on each tile.
            layoutParams.width = (int) (layoutParams.height * 1.25F);
            v.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onClick(View v) {
        // The more link sends its pingback and opens the comic page, then still goes through the
        // tag check and the base handler below, as the tiles do.
        if (v.getId() == R.id.to_more_text) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_town", "more"));
            CartoonRouterUtils.openComic(mContext, "child_home");
        }

        _B bItem = (_B) v.getTag();
        // A pingback carrying the item's show order, or an empty string by default, goes out only
        // for items whose card is named game_history.
        if (bItem != null && bItem.card != null && TextHelper.contentEquals(bItem.card.internal_name, "game_history")) {
            PingbackHelper.sendBItemWithBlock(mBabelStatics, bItem, TextHelper.toStringOrDefault(bItem.show_order, ""));
        }

        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);

        // Reset the mask and tiles so nothing of the previous card stays; when bItems is null
        // the rest of the bind is skipped.
        maskView.setVisibility(View.GONE);
        for (FrescoImageView v : images) {
            v.setTag(null);
            // INVISIBLE rather than GONE keeps the space of unused tiles, so the two-row grid
            // keeps its shape when there are fewer than four items.
            v.setVisibility(View.INVISIBLE);
        }
        if (card.bItems != null) {
            CardTopBanner top_banner = card.top_banner;
            if (top_banner != null && top_banner.effective) {
                maskView.setBanner(top_banner);
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }

            int szI = card.bItems.size();
            int szV = images.size();

            // Extra items past four are ignored; with fewer items the remaining tiles stay
            // hidden.
            for (int idx = 0; idx < szV && idx < szI; idx++) {
                FrescoImageView v = images.get(idx);
                v.setVisibility(View.VISIBLE);
                v.setTag(card.bItems.get(idx));
                v.setBabelStatics(mBabelStatics);
                v.setAspectRatio(1.25F);
                v.setImageUrl(card.bItems.get(idx).img);
                if (idx == 0) {
                    // Only the first item's mark is shown on the mask view.
                    maskView.bindMark(card.bItems.get(idx));
                }
            }

        }
    }
}
