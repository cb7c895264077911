/*
 * Binds a title and up to eight item slots from a card, in one of two modes chosen by card extras.
 * In the normal mode, slots take items in order and unused slots are hidden. When repeat_record is
 * set, items flagged no_repeat keep their original slots, the remaining items are filtered by
 * doFilterHistoryCard and packed into the other slots, and the card is kept on the title's tag so
 * onResume can bind it again. In repeat-record and hot-ranking modes, clicks send extra pingbacks
 * before the base handling runs.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

@ViewHolder(mType = 803, mLayoutId = R.layout.card_model_803_layout)
public class CardSub803ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    List<PadBItemView> itemViews;
    PadCardTitle titleView;
    private boolean repeatRecord;
    private boolean hotRankingPage;

    public CardSub803ViewHolder(Context context, View rootView) {
        super(context, rootView);
        // Slots are listed in view order 1, 5, 2, 3, 4, 6, 7, 8. The list index, not the view id,
        // decides which item a slot gets and which position its click pingback reports.
        itemViews = new ArrayList<>();
        itemViews.add((PadBItemView) rootView.findViewById(R.id.bitemview_1));
        itemViews.add((PadBItemView) rootView.findViewById(R.id.bitemview_5));
        itemViews.add((PadBItemView) rootView.findViewById(R.id.bitemview_2));
        itemViews.add((PadBItemView) rootView.findViewById(R.id.bitemview_3));
        itemViews.add((PadBItemView) rootView.findViewById(R.id.bitemview_4));
        itemViews.add((PadBItemView) rootView.findViewById(R.id.bitemview_6));
        itemViews.add((PadBItemView) rootView.findViewById(R.id.bitemview_7));
        itemViews.add((PadBItemView) rootView.findViewById(R.id.bitemview_8));
        titleView = (PadCardTitle) rootView.findViewById(R.id.title_view);
        for (PadBItemView itemView : itemViews) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        resetItems();
    }

    /**
     * Removes from list every no_repeat item that is not at its head, and returns the items'
     * positions in strongItems. For example, [A, B*, C, D*], where * marks a flagged item, leaves
     * list as [A, C] and returns {1, 3}. Positions come from indexOf, so each is the first equal
     * occurrence.
     */
    private Set<Integer> collectDuplicateIndexes(List<_B> strongItems, List<_B> list) {
        Set<Integer> duplicateIndexes = new HashSet<>();
        if (!TextHelper.isCollectionEmpty(list)) {
            Iterator<_B> iterator = list.iterator();
            while (iterator.hasNext()) {
                _B item = iterator.next();
                if (item != null) {
                    // indexOf is checked on the shrinking list, so an item that is currently first
                    // is never removed.
                    if (list.indexOf(item) != 0 && item.getIntOtherInfo("no_repeat") == 1) {
                        duplicateIndexes.add(strongItems.indexOf(item));
                        iterator.remove();
                    }
                }
            }
        }
        return duplicateIndexes;
    }

    private void bindItems(Card card) {
        // Both modes are worked out again on every bind, so onClick and needCustomClickPingback
        // follow the card bound last.
        repeatRecord = card.getOtherStr("repeat_record", "").equals("1");
        hotRankingPage = card.getOtherStr("isHotRankingPage", "").equals("true");
        // Works on a copy so that filtering never changes card.bItems, which still supplies the
        // items for the pinned slots.
        List<_B> tempList = new ArrayList<>();
        if (card.bItems != null) {
            tempList.addAll(card.bItems);
        }
        int virtualSize = tempList.size();
        int realSize = itemViews.size();
        if (repeatRecord) {
            titleView.setTag(card);
            Set<Integer> duplicate = collectDuplicateIndexes(card.bItems, tempList);
            doFilterHistoryCard(tempList);
            int i = 0;
            int j = 0;
            List<_B> newDataSource = null;
            // If the pinned items plus the filtered items would fill fewer than 8 slots, the
            // unfiltered card list is used instead. For example, 3 pinned plus 4 filtered makes 7,
            // so card.bItems becomes the source.
            if ((tempList.size() + duplicate.size()) < 8) {
                newDataSource = card.bItems;
            } else {
                newDataSource = tempList;
            }
            for (; i < realSize; i++) {
                // A pinned slot shows the item at the same index in card.bItems. j advances only
                // when a slot is filled from newDataSource, so the other items pack in order
                // around the pinned ones.
                if (duplicate.contains(i)) {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(card.bItems.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(card.bItems.get(i));
                } else if (newDataSource == null || j >= newDataSource.size()) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(newDataSource.get(j));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(newDataSource.get(j));
                    j++;
                }
            }
        } else {
            // Without repeat_record, slot i shows item i, and slots beyond the item count are
            // hidden.
            for (int i = 0; i < realSize; i++) {
                if (i >= virtualSize) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(tempList.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(tempList.get(i));
                }
            }
        }
        titleView.bind(card, mBabelStatics);
    }

    private void resetItems() {
        int size = itemViews.size();
        for (int i = 0; i < size; i++) {
            // Called once from the constructor, before any card is bound.
            itemViews.get(i).updateLayoutSize();
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    protected boolean needCustomClickPingback() {
        // Either mode reports its own click pingback; otherwise the base class decides.
        if (repeatRecord || hotRankingPage) {
            return true;
        } else {
            return super.needCustomClickPingback();
        }
    }

    @Override
    public void onClick(View v) {
        if (repeatRecord
                && v.getTag() instanceof _B
                && v instanceof PadBItemView) {
            // The position is the slot's index in itemViews, as a string, following the list order
            // set in the constructor.
            PingbackHelper.sendBItemWithBlock(mBabelStatics.setIndex(1),
                    (_B) v.getTag(), itemViews.indexOf(v) + "");
        }
        if (hotRankingPage
                && v.getTag() instanceof _B) {
            _B item = (_B) v.getTag();
            // The block id is the item's order minus one; for example, order 3 gives "2".
            PingbackHelper.sendEventWithRandom(
                    new BabelStatics()
                            .setRseat(mBabelStatics.getRseat())
                            .setPageId(mBabelStatics.getPageId())
                            .setBlockId(String.valueOf(item.order - 1)));
        }
        // The base click handling runs after any extra pingbacks, whichever mode is active.
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only repeat-record cards are bound again on resume. They use the card saved on the
        // title's tag, so the history filter runs again.
        if (repeatRecord && titleView.getTag() instanceof Card) {
            bindItems((Card) titleView.getTag());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void sendItemPingback() {
        if (itemViews != null) {
            for (PadBItemView view : itemViews) {
                view.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // bindItems runs after super.bindView, so the mBabelStatics it passes to each slot and to
        // the title is the one in place after the base bind.
        bindItems(card);
    }
}
