/*
 * Binds a card to up to six item views, a title, and an optional bottom banner placed below the
 * last visible item. When repeat_record is "1", items flagged no_repeat stay in their original
 * slots. The other items pass through doFilterHistoryCard and fill the remaining slots in order,
 * and the card is kept as the title's tag so onResume can bind it again. Otherwise, item i simply
 * fills view i. The repeat flag also makes item clicks send their own pingback with the slot
 * index.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

import app.log5.ListUtils;

@ViewHolder(mType = 949, mLayoutId = 2131558836)
public class CardSub949ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    List<PhoneBItemView> itemViews;
    PhoneCardTitle titleView;
    FontTextView bottomBannerView;
    /**
     * Set on every bindCard from repeat_record. It is read later by needCustomClickPingback,
     * onClick and onResume.
     */
    private boolean repeatEnabled;

    public CardSub949ViewHolder(Context context, View view) {
        super(context, view);
        itemViews = new ArrayList<>();
        itemViews.add((PhoneBItemView) view.findViewById(2131362059));
        itemViews.add((PhoneBItemView) view.findViewById(2131362063));
        itemViews.add((PhoneBItemView) view.findViewById(2131362065));
        itemViews.add((PhoneBItemView) view.findViewById(2131362066));
        itemViews.add((PhoneBItemView) view.findViewById(2131362067));
        itemViews.add((PhoneBItemView) view.findViewById(2131362069));

        titleView = (PhoneCardTitle) view.findViewById(2131362770);
        bottomBannerView = (FontTextView) view.findViewById(2131368445);

        for (PhoneBItemView item : itemViews) {
            item.setOnClickListener(this::onClick);
            item.setOnLongClickListener(this::onLongClick);
        }
        bottomBannerView.setOnClickListener(this::onClick);
        initItemViews(view);
    }

    /**
     * Removes from dstList each non-null item whose no_repeat info is 1 and returns those items'
     * positions in originList. Example: with A, B and C where B and C are flagged, dstList ends as
     * just A and the result is {1, 2}. An empty dstList gives an empty set.
     */
    private Set<Integer> filterRepeatedItems(List<_B> originList, List<_B> dstList) {
        Set<Integer> repeatSet = new HashSet<>();
        if (TextHelper.isListEmpty(dstList)) {
            return repeatSet;
        }

        for (Iterator<_B> it = dstList.iterator(); it.hasNext(); ) {
            _B next = it.next();
            // indexOf finds the first equal element, so the first entry, and any later entry equal
            // to it, is never removed.
            if (next == null || dstList.indexOf(next) == 0) {
                continue;
            }
            if (next.getIntOtherInfo("no_repeat") == 1) {
                repeatSet.add(originList.indexOf(next));
                it.remove();
            }
        }
        return repeatSet;
    }

    private void bindCard(Card data) {
        // Any value other than "1", including a missing one, turns repeat mode off.
        repeatEnabled = data.getOtherStr("repeat_record", "").equals("1");
        List<_B> items = new ArrayList<>();
        if (data.bItems != null) {
            items.addAll(data.bItems);
        }
        int toBeSetSize = items.size();
        int maxViewSize = itemViews.size();
        if (repeatEnabled) {
            titleView.setTag(data);
            // Flagged items are taken out of the copy, and their original positions are kept in
            // repeatPos for the slot loop below.
            Set<Integer> repeatPos = filterRepeatedItems(data.bItems, items);
            doFilterHistoryCard(items);
            // items.size() is read after doFilterHistoryCard has run. If the remaining items plus
            // the flagged ones number fewer than six, the full original list is used instead.
            // Example: 4 left plus 1 flagged gives 5, so items becomes data.bItems.
            if (items.size() + repeatPos.size() < 6) {
                items = data.bItems;
            }
            toBeSetSize = items == null ? 0 : items.size();
            int burIndex = 0;
            // Slots in repeatPos show the original item at that same index. Every other slot takes
            // the next entry of items through burIndex, and slots left over after items run out
            // are hidden. Example: repeatPos {2} with X, Y, Z fills slots 0, 1 and 3, keeps slot 2
            // flagged, and hides slots 4 and 5.
            for (int i = 0; i < maxViewSize; i++) {
                if (repeatPos.contains(i)) {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(data.bItems.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(data.bItems.get(i));
                } else if (burIndex >= toBeSetSize) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(items.get(burIndex));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(items.get(burIndex));
                    burIndex++;
                }
            }
        } else {
            for (int i = 0; i < maxViewSize; i++) {
                if (i >= toBeSetSize) {
                    itemViews.get(i).setVisibility(View.GONE);
                    continue;
                }

                itemViews.get(i).setVisibility(View.VISIBLE);
                itemViews.get(i).setTag(items.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(items.get(i));
            }
        }
        //data binding
        titleView.bind(data, mBabelStatics);

        // This runs after the visibilities are set, so the banner is anchored under the last item
        // that is shown. If no item is shown, the earlier BELOW rule stays as it was.
        View lastItemView = findLastVisibleItem();
        if (lastItemView != null) {
            RelativeLayout.LayoutParams bottomRlp = (RelativeLayout.LayoutParams) bottomBannerView.getLayoutParams();
            bottomRlp.addRule(RelativeLayout.BELOW, lastItemView.getId());// 让控件在指定 id 的控件下方
            bottomBannerView.setLayoutParams(bottomRlp);
        }

        // The banner shows only when its item list has an entry, and it carries the first entry as
        // its tag.
        if (data.bottom_banner != null && !ListUtils.isEmpty(data.bottom_banner.item_list)) {
            bottomBannerView.setVisibility(View.VISIBLE);
            bottomBannerView.setTag(data.bottom_banner.item_list.get(0));
        } else {
            bottomBannerView.setVisibility(View.GONE);
            bottomBannerView.setTag(null);
        }
    }

    private View findLastVisibleItem() {
        if (itemViews == null) {
            return null;
        }
        for (int i = itemViews.size() - 1; i >= 0; i--) {
            PhoneBItemView item = itemViews.get(i);
            if (item != null && item.getVisibility() == View.VISIBLE) {
                return item;
            }
        }
        return null;
    }

    private void initItemViews(final View view) {
        int size = itemViews.size();
        for (int i = 0; i < size; i++) {
            itemViews.get(i).refreshLayout();
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    protected boolean needCustomClickPingback() {
        if (repeatEnabled) {
            return true;
        }
        return super.needCustomClickPingback();
    }

    @Override
    public void onClick(View v) {
        // In repeat mode, a click on an item view first sends a pingback with the item and the
        // view's position in itemViews as a string. The usual click handling runs after that.
        if (repeatEnabled && v.getTag() instanceof _B && (v instanceof PhoneBItemView)) {
            PingbackHelper.sendBItemWithBlock(
                    mBabelStatics.setIndex(1), (_B) v.getTag(),
                    itemViews.indexOf(v) + "");
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume runs history filtering again on the card that was stored on the
        // title when repeat mode was last bound.
        if (repeatEnabled && titleView.getTag() instanceof Card) {
            bindCard((Card) titleView.getTag());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewDetachedFromWindow() {
    }

    @Override
    public void sendItemPingback() {
        if (itemViews != null) {
            for (PhoneBItemView item : itemViews) {
                // The only work done here is calling hideImage on each item view.
                item.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindCard(data);
    }


}
