/*
 * Shows a card's first two items in two BItemViews, which are sized once at construction from the
 * shared album height and each view's aspect ratio. bindView copies the card's items into the
 * views in order. The first item drives either a title bar on large screens or a mark overlay
 * otherwise, and it is stored as the tag of itemContainer. Attaching to the window registers
 * itemContainer and the first item view with AutoPlayManager under a key built from this holder's
 * hashCode, and detaching unregisters that same key. When DeviceUtils2.getForcedFlag() is true,
 * the container is made invisible and is never registered.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.autoplay.AutoPlayManager;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558723, mType = 614)
public class CardSub614ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    RelativeLayout itemContainer;
    List<BItemView> itemViews;
    BMaskView maskView;
    PadCardTitleView titleView;
    FrameLayout contentLayout;

    /**
     * Number of item views that adjustItemSizes sizes; it must not exceed the two views added in
     * the constructor, or itemViews.get throws.
     */
    int itemCount = 2;

    public CardSub614ViewHolder(Context context, View convertView) {
        super(context, convertView);
        itemContainer = (RelativeLayout) convertView.findViewById(2131367871);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) convertView.findViewById(2131362059));
        itemViews.add((BItemView) convertView.findViewById(2131362063));
        maskView = (BMaskView) convertView.findViewById(2131364719);
        titleView = (PadCardTitleView) convertView.findViewById(2131362768);
        contentLayout = (FrameLayout) convertView.findViewById(2131362771);
        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        itemContainer.setOnClickListener(this::onClick);
        adjustItemSizes();
    }

    // Clears the last `start` views and shows the placeholder image in them
    private void resetTrailingItems(List<BItemView> views, int start) {
        // end is the last index, so the loop walks backwards: with two views and start 1, only
        // index 1 is reset. A list of one view has end 0 and is never reset, and start 0 does
        // nothing.
        int end = views.size() - 1;
        if (start >= 1 && end >= 1) {
            for (int i = 0; i < start; i++) {
                int index = end - i;
                views.get(index).setTag(null);
                views.get(index).setPlaceholder(getPlaceHodlerImgId());
            }
        }
    }

    /**
     * Called only from the constructor. Heights are written back into the same layout params
     * object, so the MATCH_PARENT check sees the inflated value only on this first pass.
     */
    private void adjustItemSizes() {
        for (int i = 0; i < itemCount; i++) {
            BItemView itemView = itemViews.get(i);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // a MATCH_PARENT item takes a double-height slot
            if (lp.height == -1) {
                lp.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                lp.height = ScreenUtils.getInstance().getAlbumHeight();
            }

            // Width follows height: with album height 200, a MATCH_PARENT item gets height 400
            // and, at aspect ratio 1.5, width 600.
            lp.width = (int) (lp.height * itemView.getAspectRatio());
            itemView.setLayoutParams(lp);
            // The container takes the first item's size minus the two offsets, which both read the
            // same dimension resource, so it is smaller than that item by the same amount in each
            // direction.
            if (i == 0) {
                int offsetRight = mContext.getResources().getDimensionPixelOffset(2131165773);
                int offsetBottom = mContext.getResources().getDimensionPixelOffset(2131165773);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) itemContainer.getLayoutParams();
                lp2.height = lp.height - offsetBottom;
                lp2.width = lp.width - offsetRight;
                itemContainer.setLayoutParams(lp2);
            }

        }
        if (DeviceUtils2.getForcedFlag()) {
            itemContainer.setVisibility(View.INVISIBLE);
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
        // The container's tag is the first item set in bindView, so the autoplay entry uses the
        // most recent binding; the hashCode string is the same key that onViewDetachedFromWindow
        // removes.
        if (!DeviceUtils2.getForcedFlag()) {
            AutoPlayManager.INSTANCE.register(hashCode() + "", itemContainer, itemViews.get(0),
                    (_B) itemContainer.getTag(), false, mBabelStatics);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        AutoPlayManager.INSTANCE.unregister(hashCode() + "");
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    protected void bindView(Card card, int pos) {
        super.bindView(card, pos);

        if (card.bItems == null) {
            return;
        }
        // Only min(items, views) entries are bound. With one item, valid is 1 and invalid is 1, so
        // the second view is reset to the placeholder. An empty list gives invalid 2 and resets
        // both views. A null list returns above and leaves the previous binding in place.
        final int contentLength = card.bItems.size();
        final int allViewLength = itemViews.size();
        final int valid = Math.min(contentLength, allViewLength);
        for (int i = 0; i < valid; i++) {
            itemViews.get(i).setTag(card.bItems.get(i));
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(card.bItems.get(i));
            // Only the first item feeds the title or mask and the container tag; on large screens,
            // the top margins of the first item and of the content layout are also set from
            // dimension resources.
            if (i == 0) {
                if (DeviceUtils2.isLargeScreen()) {
                    titleView.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.GONE);
                    titleView.bindCard(card.bItems.get(0));
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemViews.get(0).getLayoutParams();
                    params.topMargin = mContext.getResources().getDimensionPixelOffset(2131166203);
                    itemViews.get(0).setLayoutParams(params);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                    params2.topMargin = mContext.getResources().getDimensionPixelOffset(2131166202);
                    contentLayout.setLayoutParams(params2);
                } else {
                    titleView.setVisibility(View.GONE);
                    maskView.setVisibility(View.VISIBLE);
                    maskView.bindMark(card.bItems.get(0));
                }
                itemContainer.setTag(card.bItems.get(0));
            }
        }
        final int invalid = allViewLength - valid;
        resetTrailingItems(itemViews, invalid);
    }

}
