/*
 * Binds up to five of a card's items to five views in list order, shows the first item in the
 * title, and keeps the fourth item as the tag of an autoplay area laid over the fourth view.
 * Window attach reads that tag to show the area and register it with AutoPlayManager, and detach
 * unregisters it under the same hash-code key. Views beyond the item count are reset to the
 * placeholder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.autoplay.AutoPlayManager;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

@ViewHolder(mType = 10020, mLayoutId = 2131558663)
public class CardSub10020ViewHolder extends BaseNewViewHolderPad<Card> implements AttachListener {

    /**
     * Slot 3 is the view the autoplay area overlays; the area takes its size and item from that
     * slot.
     */
    List<BItemView> itemViews;
    PadCardTitleView titleView;
    RelativeLayout autoPlayContainer;

    public CardSub10020ViewHolder(Context mContext, View root) {
        super(mContext, root);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) root.findViewById(2131362059));
        itemViews.add((BItemView) root.findViewById(2131362063));
        itemViews.add((BItemView) root.findViewById(2131362065));
        itemViews.add((BItemView) root.findViewById(2131362066));
        itemViews.add((BItemView) root.findViewById(2131362067));

        titleView = (PadCardTitleView) root.findViewById(2131362768);
        autoPlayContainer = (RelativeLayout) root.findViewById(2131367871);

        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        autoPlayContainer.setOnClickListener(this::onClick);

        resizeItemViews();
    }


    // Resets the last trailingSize item views to the placeholder
    private void clearTrailingItems(List<BItemView> itemViews, int trailingSize) {
        int lastIndex = itemViews.size() - 1;
        if (trailingSize >= 1 && lastIndex >= 1) {
            for (int m = 0; m < trailingSize; m++) {
                int index = lastIndex - m;
                itemViews.get(index).setTag(null);
                itemViews.get(index).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    /**
     * Views whose layout height is MATCH_PARENT get twice the album height, the rest one album
     * height, and width follows the aspect ratio. Example: album height 200 and ratio 0.75 give
     * 400 by 300 for a MATCH_PARENT view and 200 by 150 otherwise.
     */
    private void resizeItemViews() {
        for (int i = 0; i < itemViews.size(); i++) {
            BItemView itemView = itemViews.get(i);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // MATCH_PARENT can be seen only on the first call, since the height is replaced with
            // pixels below.
            if(layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = ScreenUtils.getInstance().getAlbumHeight() << 1;
            } else
                layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            layoutParams.width = (int) (layoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(layoutParams);
            if (i == 3) {
                int itemW = mContext.getResources().getDimensionPixelOffset(2131166200);
                int itemH = mContext.getResources().getDimensionPixelOffset(2131166198)
                        + mContext.getResources().getDimensionPixelOffset(2131166201);
                // The cast requires the autoplay area's layout params to be FrameLayout params;
                // any other kind throws ClassCastException.
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) autoPlayContainer.getLayoutParams();
                videoParams.height = itemView.getLayoutParams().height - itemH;
                videoParams.width = itemView.getLayoutParams().width - itemW;
                autoPlayContainer.setLayoutParams(videoParams);
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {
        _B cardItem = (_B) autoPlayContainer.getTag();
        // Autoplay is shown and registered only when this item's coming_player_type is "autoplay"
        // and DeviceUtils2.getForcedFlag() is false; otherwise the area is hidden.
        if (cardItem != null
                && cardItem.getStrOtherInfo("coming_player_type").equals("autoplay")
                && !DeviceUtils2.getForcedFlag()
        ) {
            autoPlayContainer.setVisibility(View.VISIBLE);
            AutoPlayManager.INSTANCE.register(hashCode() + "", autoPlayContainer, itemViews.get(3), cardItem, false, mBabelStatics);
        } else {
            autoPlayContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        AutoPlayManager.INSTANCE.unregister(hashCode() + "");
    }

    @Override
    public void sendItemPingback() {
        // Calls hideImage on every item view when the list is not empty.
        if (!StringUtils.isListEmpty(itemViews)) {
            for (BItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    protected void bindView(Card cardItems, int position) {
        super.bindView(cardItems, position);
        // A null card or an empty item list returns here, and every view keeps its previous
        // content.
        if (cardItems == null || ListUtils.isEmpty(cardItems.bItems)) return;
        int totalSize = cardItems.bItems.size();
        int viewCount = itemViews.size();
        // Cleared first, so a card with fewer than four items leaves no earlier item for the next
        // attach; bindView only sets the tag and leaves registration to attach and detach.
        autoPlayContainer.setTag(null);
        for (int i = 0; i < viewCount && i < totalSize; i++) {
            itemViews.get(i).setTag(cardItems.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(cardItems.bItems.get(i));
            if (i == 0) {
                titleView.bindCard(cardItems.bItems.get(i));
            }
            if (i == 3) {
                autoPlayContainer.setTag(cardItems.bItems.get(3));
            }
        }
        // With more items than views the difference is negative and nothing is reset.
        clearTrailingItems(itemViews, viewCount - totalSize);
    }
}
