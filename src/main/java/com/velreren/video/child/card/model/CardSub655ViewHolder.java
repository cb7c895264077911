/*
 * Binds a growth plan card with up to five plan item views, a day label and a refresh control. The
 * constructor gathers the five item views in order, gives them a fixed size, and routes their
 * clicks and the refresh click to onClick. bindView keeps the card's items in boundItems and fills
 * the views in order. It locks them when the card's day index is ahead of the user's, and hides
 * views that have no data. On an item click, onClick hands boundItems to the shared CardItemCache
 * before the base click handling runs.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.growthplan.view.GrowthPlanItemView;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.CardItemCache;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.EventBusUtils;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558753, mType = 655)
public class CardSub655ViewHolder extends BaseNewViewHolderPad<Card> {
    List<GrowthPlanItemView> itemViews;
    FontTextView dayTextView;
    FontTextView refreshView;

    /**
     * Items of the last bound card, or null after an empty bind; passed to CardItemCache on item
     * clicks.
     */
    private List<_B> boundItems;

    public CardSub655ViewHolder(Context mContext, View contentView) {
        super(mContext, contentView);

        itemViews = new ArrayList<>();
        itemViews.add((GrowthPlanItemView) contentView.findViewById(R.id.item0));
        itemViews.add((GrowthPlanItemView) contentView.findViewById(R.id.item1));
        itemViews.add((GrowthPlanItemView)contentView.findViewById(R.id.item2));
        itemViews.add((GrowthPlanItemView)contentView.findViewById(R.id.item3));
        itemViews.add((GrowthPlanItemView)contentView.findViewById(R.id.item4));
        dayTextView = (FontTextView)contentView.findViewById(R.id.days);
        refreshView = (FontTextView)contentView.findViewById(R.id.refresh);

        for (GrowthPlanItemView itemView: itemViews) {
            itemView.setOnClickListener(this::onClick);
        }
        refreshView.setOnClickListener(this::onClick);

        resizeItems();
    }

    /**
     * Hides extraCount views counting back from the end and clears their tags. Example: five views
     * and three items give extraCount 2, so views 4 and 3 are hidden. A zero or negative count
     * does nothing, for example when items outnumber views. A list with fewer than two views is
     * also left alone.
     */
    private void hideExtraItems(List<GrowthPlanItemView> itemViews,int extraCount) {

        int lastViewIndex = itemViews.size() - 1;

        if (extraCount < 1 || lastViewIndex < 1) {
            return;
        }

        for (int index = 0; index < extraCount; ++index) {
            itemViews.get(lastViewIndex - index).setTag(null);
            itemViews.get(lastViewIndex - index).setVisibility(View.GONE);
        }
    }

    /**
     * Every item view gets the same height and width from dimension resources.
     */
    private void resizeItems() {
        for (GrowthPlanItemView itemView : itemViews) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = mContext.getResources().getDimensionPixelOffset(2131165503);
            lp.width = mContext.getResources().getDimensionPixelOffset(2131165538);
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // The refresh control posts an event and sends a pingback, and it skips both the item
        // cache and the base click handling.
        if (v.getId() == R.id.refresh) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4282));
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "videolist", "refresh"));
            return;
        }
        // The whole item list is stored, not only the clicked item, before the base handler runs.
        CardItemCache.INSTANCE.setItemList(boundItems);
        super.onClick(v);
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        // Clearing boundItems keeps a later click from publishing the previous card's items.
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            boundItems = null;
            return;
        }
        boundItems = card.bItems;
        String userDay = card.getOtherStr("user_index_day", "0");
        String day = card.getOtherStr("index_day", "0");
        // Equal day strings mean the user is on the card's day: a fixed label is shown and refresh
        // is visible. Otherwise the label is formatted with the day and refresh is hidden. Both
        // strings default to "0".
        if (TextHelper.contentEquals(userDay, day)) {
            dayTextView.setText("今天");
            refreshView.setVisibility(View.VISIBLE);
        } else {
            day = card.getOtherStr("index_day", "0");
            dayTextView.setText(mContext.getString(2131821492, day));
            refreshView.setVisibility(View.GONE);
        }

        int dataCount = card.bItems.size();
        int itemViewCount = itemViews.size();
        // Integer.parseInt throws NumberFormatException if either day string is not a number.
        int currentIndex = Integer.parseInt(userDay);
        int realIndex =Integer.parseInt(day);
        int count = 0;

        for (; count < itemViewCount && count < dataCount; ++count) {
            itemViews.get(count).setTag(card.bItems.get(count));
            itemViews.get(count).setVisibility(View.VISIBLE);
            itemViews.get(count).setPingbackStatics(mBabelStatics);
            itemViews.get(count).bind(card.bItems.get(count));
            itemViews.get(count).setContainerVisible(false);
            itemViews.get(count).setClickable(true);
            // When the card's day is ahead of the user's, each filled view shows its overlay
            // container and stops taking clicks. Otherwise the reset just above leaves it
            // unlocked, which matters because views are reused.
            if (realIndex > currentIndex) {
                itemViews.get(count).setContainerVisible(true);
                itemViews.get(count).setClickable(false);
            }
        }

        // Views hidden on an earlier bind are made visible again by the loop above when they get data.
        hideExtraItems(itemViews, itemViewCount - dataCount);
    }
}
