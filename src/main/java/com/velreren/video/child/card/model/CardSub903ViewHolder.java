/*
 * Fills six fixed item slots and a title from a card. Normally the first six items go into the
 * slots in order, and unused slots are hidden. When the card's repeat_record is "1", items flagged
 * no_repeat keep their original slot and the remaining filtered items fill the other slots in
 * order. In that mode the card is also kept on the title view so onResume can run the same fill
 * again, and clicks send an item pingback with the slot index before the base click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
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

@ViewHolder(mLayoutId = 2131558806, mType = 903)
public class CardSub903ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    PhoneCardTitle titleView;

    List<PhoneBItemView> itemViews;
    /**
     * Set on each bind from repeat_record; needCustomClickPingback, onClick and onResume all read
     * it.
     */
    private boolean repeatRecord;

    public CardSub903ViewHolder(Context mContext, View view) {
        super(mContext, view);
        itemViews = new ArrayList<>();
        itemViews.add((PhoneBItemView) view.findViewById(2131362059));
        itemViews.add((PhoneBItemView) view.findViewById(2131362063));
        itemViews.add((PhoneBItemView) view.findViewById(2131362065));
        itemViews.add((PhoneBItemView) view.findViewById(2131362066));
        itemViews.add((PhoneBItemView) view.findViewById(2131362067));
        itemViews.add((PhoneBItemView) view.findViewById(2131362069));
        titleView = (PhoneCardTitle) view.findViewById(2131362770);
        for (PhoneBItemView itemView : itemViews) {
            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);
        }
        resetItemViews(view);
    }

    /**
     * Takes flagged items out of noRepeatItems in place and returns their positions in items. Null
     * items, and any item equal to the copy's first element, are skipped, so the first item is
     * never pinned. Positions come from indexOf on the original list, which returns the first
     * equal element.
     */
    private Set<Integer> filterNoRepeat(List<_B> items,List<_B> noRepeatItems){
        Set<Integer> indexChange = new HashSet<>();

        // An empty copy gives an empty set, so every slot is filled in order.
        if(TextHelper.isCollectionEmpty(noRepeatItems)){
            return indexChange;
        }

        Iterator<_B> iter = noRepeatItems.iterator();
        while(iter.hasNext()){
            _B item = iter.next();
            if(item == null || noRepeatItems.indexOf(item) == 0){
                continue;
            }
            if(item.getIntOtherInfo("no_repeat") == 1){
                indexChange.add(items.indexOf(item));
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the copy.
                iter.remove();
            }
        }
        return indexChange;
    }

    private void bindItems(Card data){
        repeatRecord = data.getOtherStr("repeat_record","").equals("1");
        List<_B> cardItems = new ArrayList<>();
        if(data.bItems != null ){
            cardItems.addAll(data.bItems);
        }
        // Counted before filtering, so the fill below never takes more items than the card had.
        int bitemCount = cardItems.size();
        int count = itemViews.size();
        if(repeatRecord){
            titleView.setTag(data);
            // Filters a copy, leaving data.bItems itself unchanged for the pinned slots and the
            // fallback.
            Set<Integer> indexChange = filterNoRepeat(data.bItems,cardItems);
            doFilterHistoryCard(cardItems);
            // If the filtered items plus the pinned ones cannot cover the six slots, the
            // unfiltered list is used instead. For example, 8 items with slots 2 and 4 pinned
            // leave 6 in the copy. If doFilterHistoryCard then leaves 5, 5 + 2 = 7, so the
            // filtered list is kept.
            if(cardItems.size()+indexChange.size()<6){
                cardItems = data.bItems;
            }
            int curItemIndex = 0;
            // "no_repeat" items keep their original slot, the rest are filled in order
            for (int i =0; i < count; i ++) {
                // A flagged item whose original index is 6 or more matches no slot, so it is
                // dropped from the fill order and not shown.
                if(indexChange.contains(i)){
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(data.bItems.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(data.bItems.get(i));
                }else if(curItemIndex < bitemCount && curItemIndex < cardItems.size()){
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(cardItems.get(curItemIndex));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(cardItems.get(curItemIndex));
                    curItemIndex ++;
                }else{
                    itemViews.get(i).setVisibility(View.GONE);
                }
            }
        }else{
            // Without repeat_record, slot i shows item i. For example, 4 items fill slots 0 to 3
            // and hide slots 4 and 5.
            for(int i = 0; i < count; i ++) {
                if (i >= bitemCount) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(cardItems.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(cardItems.get(i));
                }
            }
        }
        titleView.bind(data, mBabelStatics);
    }

    private void resetItemViews(View view) {
        int count = itemViews.size();
        for (int i = 0; i < count; i++) {
            itemViews.get(i).refreshLayout();
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    protected boolean needCustomClickPingback() {
        if(repeatRecord){
            return true;
        }
        return super.needCustomClickPingback();
    }

    @Override
    public void onClick(View view) {
        if(repeatRecord){
            if (view.getTag() instanceof _B && view instanceof PhoneBItemView) {
                // The slot index is sent as a string, taken from the view's position in itemViews.
                PingbackHelper.sendBItemWithBlock(mBabelStatics.setIndex(1), (_B) view.getTag(), itemViews.indexOf(view)+"");
            }
        }
        super.onClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
        return super.onLongClick(view);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindItems(data);
    }

    @Override
    public void sendItemPingback() {
        if (itemViews != null) {
            for (PhoneBItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from the card stored on the title, so the slots are filtered again each time
        // the screen resumes.
        if(repeatRecord){
            if(titleView.getTag() instanceof Card){
                bindItems((Card) titleView.getTag());
            }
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
}
