/*
 * Shows the user's play records, loaded from CloudRecordApi on every bind, in six item slots under
 * a banner title, or an empty view when there are none. Each bind first makes all slots visible
 * and hides the empty view, then hides, caps or binds slots by the record count and clears the
 * tags of unused slots. More than six records are cut to the first six. Title clicks are
 * throttled, enabled only when records exist, and open the child center detail after the base
 * click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.EmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.playrecord.CloudRecordApi;

import app.ui.ClickThrottle;
import app.util6.CartoonRouterUtils;
import app.util6.ImageUrlUtil;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.log5.ListUtils;

/**
 * Pad card showing up to six play records, or an empty view when there are none.
 */
@ViewHolder(mLayoutId = R.layout.card_10637_layout, mType = 10637)
public class CardSub10637ViewHolder extends BaseNewViewHolder<Card> {
    List<BItemView> itemViews;
    PadCardTitleView titleView;
    EmptyView emptyView;

    public CardSub10637ViewHolder(Context context, View convertView) {
        super(context, convertView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) convertView.findViewById(R.id.item_1));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_2));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_3));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_4));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_5));
        itemViews.add((BItemView) convertView.findViewById(R.id.item_6));
        titleView = (PadCardTitleView) convertView.findViewById(R.id.titleView);
        emptyView = convertView.findViewById(R.id.emptyView);

        for (BItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        // The title click is throttled; bindView turns its clickability off when there are no
        // records.
        titleView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        adjustItemSizes();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; the title then also opens the child center
        // detail.
        super.onClick(v);
        if (v.getId() == R.id.titleView) {
            CartoonRouterUtils.openChildCenterDetail(mContext, 0);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(itemViews)) {
            for (BItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    private void adjustItemSizes() {
        for (BItemView itemView : itemViews
        ) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Height is screen width, doubled for MATCH_PARENT views, and width follows from
                // each view's aspect ratio, e.g. a width of 1000 and a ratio of 1.6 give 1600.
                layoutParams.height = 2 * ScreenUtils.getInstance().getScreenWidth();
            } else {
                layoutParams.height = ScreenUtils.getInstance().getScreenWidth();
            }
            layoutParams.width = (int) (layoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Clears the tags and shows the placeholder on the last trailingItemCout slots, counting back
     * from the sixth; a count below one, or a list of one view or fewer, does nothing.
     */
    private void clearTrailingItems(List<BItemView> itemViews, int trailingItemCout) {
        int itemViewsSize = itemViews.size();
        if (trailingItemCout < 1 || itemViewsSize - 1 < 1)
            return;
        for (int i = 0; i < trailingItemCout; i++) {
            itemViews.get(itemViewsSize - 1 - i).setTag(null);
            itemViews.get(itemViewsSize - 1 - i).setPlaceholder(this.getPlaceHodlerImgId());
        }
    }

    /**
     * A reused holder may carry hidden items or a visible empty view from an earlier bind, so
     * every bind starts with all items visible.
     */
    private void resetVisibility() {
        emptyView.setVisibility(View.GONE);
        for (BItemView bItemView : itemViews) {
            bItemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        resetVisibility();
        if (data.top_banner != null && data.top_banner.effective) {
            titleView.setMoreVisibility(View.VISIBLE);
            titleView.bindBanner(data.top_banner);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Records come from CloudRecordApi, not from data.bItems, so the card's own items are
        // never bound here.
        List<_B> bItems = CloudRecordApi.loadModuleRecords();
        // Reset on each bind because the empty branch below turns it off.
        titleView.setClickable(true);
        if (ListUtils.isEmpty(bItems)) {
            for (BItemView bItemView : itemViews) {
                bItemView.setVisibility(View.GONE);
            }
            titleView.setClickable(false);
            titleView.setMoreVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty(R.string.child_track_empty_text, R.drawable.ph_cry_small, 0, null);
            return;
        } else if (bItems.size() <= 6) {
            // hide the slots beyond the record count rounded up to an even number
            for (int j = itemViews.size() - 1; j >= bItems.size() % 2 + bItems.size(); j--) {
                itemViews.get(j).setVisibility(View.GONE);
            }
        } else if (bItems.size() > 6) {
            // subList is a view onto the loaded list that keeps its first six records.
            bItems = bItems.subList(0, 6);
        }
        int actualCount = bItems.size();
        int expectCount = itemViews.size();
        int bind_count = Math.min(actualCount, expectCount);
        for (int i = 0; i < bind_count; i++) {
            _B item = bItems.get(i);
            // The record's own img field is overwritten with the rewritten URL before binding.
            item.img = ImageUrlUtil.replaceImageSuffix(item.img, "_480_270.jpg");
            itemViews.get(i).setTag(item);
            itemViews.get(i).setStatics(mBabelStatics);
            itemViews.get(i).bind(item);
        }
        // Example: three records leave three trailing slots, at indices 5, 4 and 3, cleared with
        // the placeholder; six records leave none.
        clearTrailingItems(itemViews, expectCount - bind_count);
    }

}
