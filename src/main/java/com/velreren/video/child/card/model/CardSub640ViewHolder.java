/*
 * Shows a grid of up to six images taken from a card of type 640, plus a more button. The image
 * size is computed once in the constructor from screen metrics. bindItems tags each shown image
 * with its item and records its position, and tags the more button with the whole card. onClick
 * sends item-tagged taps to the base holder and opens the card's exchange_vip_url for the more
 * button.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.AdPingbackSender;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_item_640, mType = 640)
public class CardSub640ViewHolder extends BaseNewViewHolder<Card> {
    FontTextView card_title; // bound by the view binding; the holder finds its own views


    List<FrescoImageView> imageViews;
    FontTextView moreButton;

    public CardSub640ViewHolder(Context context, View rootView) {
        super(context, rootView);
        imageViews = new ArrayList<>();
        imageViews.add(rootView.findViewById(R.id.img1));
        imageViews.add(rootView.findViewById(R.id.img2));
        imageViews.add(rootView.findViewById(R.id.img3));
        imageViews.add(rootView.findViewById(R.id.img4));
        imageViews.add(rootView.findViewById(R.id.img5));
        imageViews.add(rootView.findViewById(R.id.img6));
        moreButton = rootView.findViewById(R.id.buy);

        for (FrescoImageView imageView : imageViews) {
            imageView.setOnClickListener(this::onClick);
        }
        moreButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        resizeImages();
    }

    /**
     * With an empty item list, every image is hidden and untagged; otherwise images past the item
     * count are hidden, and each of the others shows its item.
     */
    private void bindItems(Card card) {

        // When there are no items, the images are hidden and their tags cleared.
        if (ListUtils.isEmpty(card.bItems)) {
            for (FrescoImageView imageView : imageViews) {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setTag(null);
            }
            moreButton.setTag(card);
            return;
        }

        int i = 0;
        // i counts the items bound so far; the loop keeps going over the remaining views so each
        // one past the list is hidden.
        for (FrescoImageView imageView : imageViews) {
            if (i >= card.bItems.size()) {
                imageView.setVisibility(View.INVISIBLE);
                continue;

            }
            imageViews.get(i).setVisibility(View.VISIBLE);
            _B item = card.bItems.get(i);
            imageView.setImageUrl(item.img);
            // Makes sure the item has an other-info map before writing its index as a string; the
            // third image stores pos "2".
            item.other = item.hasOtherInfo() ? item.other : new HashMap<>();
            item.putStrOtherInfo("pos", i + "");
            imageView.setTag(item);
            i++;
        }

        moreButton.setTag(card);
    }

    /**
     * Height is (2 × albumHeight − two spacing dimensions) / 3, and width is height × 1.78,
     * truncated. With albumHeight 300 and spacings of 31 and 39 px, that gives 530 / 3 = 176 and a
     * width of 313.
     */
    private void resizeImages() {
        for (FrescoImageView imageView : imageViews) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height =
                    (ScreenUtils.getInstance().getAlbumHeight() * 2
                            - mContext.getResources().getDimensionPixelOffset(R.dimen.qb_px_31)
                            - mContext.getResources().getDimensionPixelOffset(R.dimen.qb_px_39)
                            )
                            / 3;
            layoutParams.width = (int) (layoutParams.height * 1.78);
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is checked first: any view tagged with an item goes to the base holder, while
        // the more button is tagged with a Card and falls through to the switch.
        if (v.getTag() instanceof _B) {
            super.onClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.buy:
                Card card = (Card) moreButton.getTag();
                if (card != null && card.mOthers != null) {
                    PingbackHelper.sendCard(mBabelStatics, card, "more");
                    // The params map stays null unless the screen is large, where it carries
                    // webview_type 2.
                    HashMap<String, String> params = null;
                    if (DeviceUtils2.isLargeScreen()) {
                        params = new HashMap<>();
                        params.put("webview_type", "2");
                    }
                    AdPingbackSender.openWebPage(mContext,
                            (String) card.mOthers.get("exchange_vip_url"),
                            "",
                            params);
                }
        }
    }

    @Override
    public void bindView(Card card, int pos) {
        super.bindView(card, pos);
        bindItems(card);
    }
}
