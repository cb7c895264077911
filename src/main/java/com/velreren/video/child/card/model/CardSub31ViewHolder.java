/*
 * Shows a card of six item views, with an autoplay container laid over slot 4. The constructor
 * collects the slots in index order, wires clicks and long clicks to this holder and sizes the
 * slots from the screen row height. bindView binds one item per slot, stores the slot-4 item on
 * the container's tag and turns slots that have no item into placeholders. Attach and detach read
 * that tag and register or unregister autoplay under a key built from hashCode().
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

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import utils.DeviceUtils;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.card_sub31, mType = 31)
public class CardSub31ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    BMaskView maskView;
    List<BItemView> itemViews;
    RelativeLayout autoPlayContainer;

    public CardSub31ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item1));
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item2));
        itemViews.add((BItemView) itemView.findViewById(R.id.card_sub20_item3));
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item4));
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item5));
        // Six slots, so a fifth item (index 4) is needed before the autoplay container gets a tag.
        itemViews.add((BItemView) itemView.findViewById(R.id.cartoon_item6));
        maskView = itemView.findViewById(R.id.bl_mark);
        autoPlayContainer = (RelativeLayout) itemView.findViewById(R.id.container);
        for (BItemView view : itemViews) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        autoPlayContainer.setOnClickListener(this);
        layoutItems();
    }

    /**
     * Clears appendNumber slots, counting back from the last one. For example, with six slots and
     * four items appendNumber is 2 and endIndex is 5, so slots 5 and 4 get a null tag and the
     * placeholder. Nothing is done for a zero or negative count, or when there are fewer than two
     * slots.
     */
    private void clearTrailingItems(List<BItemView> itemViews, int appendNumber) {
        int endIndex = itemViews.size() - 1;
        if (appendNumber < 1 || endIndex < 1) {
            return;
        }
        for (int i = 0; i < appendNumber; i++) {
            BItemView item = itemViews.get(endIndex - i);
            item.setTag(null);
            item.setPlaceholder(getPlaceHodlerImgId());
        }
    }

    private void layoutItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            BItemView itemView = itemViews.get(i);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // -1 is MATCH_PARENT and gets two row heights; any other height gets one row. The
            // width follows from the view's aspect ratio.
            if (lp.height == -1) {
                lp.height = ScreenUtils.getInstance().getRowHeight() * 2;
            } else {
                lp.height = ScreenUtils.getInstance().getRowHeight();
            }
            lp.width = (int) (lp.height * itemView.getAspectRatio());
            itemView.setLayoutParams(lp);
            // The container covers slot 4, less the title bottom margin and the side margin.
            if (i == 4) {
                int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.cartoon_px_25);
                int titleMarginBottom = mContext.getResources().getDimensionPixelOffset(R.dimen.cartoon_px_59);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) autoPlayContainer.getLayoutParams();
                layoutParams.height = lp.height - titleMarginBottom;
                layoutParams.width = lp.width - margin;
                autoPlayContainer.setLayoutParams(layoutParams);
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
        _B item = (_B) autoPlayContainer.getTag();
        if (item != null && item.getStrOtherInfo("coming_player_type").equals("autoplay") && !DeviceUtils.getForcedFlag()) {
            autoPlayContainer.setVisibility(View.VISIBLE);
            // The container is sized over slot 4, and slot 4's view is the one passed here.
            AutoPlayManager.INSTANCE.register(hashCode() + "", autoPlayContainer, itemViews.get(4), item, false, mBabelStatics);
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
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView item : itemViews) {
                item.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        // data itself must be non-null. With a null item list, super.bindView is skipped and the
        // earlier bind stays on screen. An empty list clears all six slots further down.
        if (data.bItems == null) {
            return;
        }
        super.bindView(data, position);
        int resSize = data.bItems.size();
        int itemSize = itemViews.size();
        // Cleared before the loop so that a card with fewer than five items leaves no stale
        // autoplay item.
        autoPlayContainer.setTag(null);

        for (int i = 0; i < itemSize && i < resSize; i++) {
            BItemView item = itemViews.get(i);
            item.setTag(data.bItems.get(i));
            item.setStatics(mBabelStatics);
            item.bind(data.bItems.get(i));
            if (i == 0) {
                maskView.bindMark(data.bItems.get(i));
            }
            if (i == 4) {
                autoPlayContainer.setTag(data.bItems.get(4));
            }
        }
        // This is negative when the card has more items than slots, and clearTrailingItems then
        // returns without changes.
        int appendNumber = itemSize - resSize;
        clearTrailingItems(itemViews, appendNumber);
    }
}
