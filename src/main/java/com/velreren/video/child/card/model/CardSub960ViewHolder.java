/*
 * Fills eight item slots from a card's bItems, then lays up to two play-record entries over the
 * front slots. bindView, and onResume in repeat_record mode, first run fillCard, which binds the
 * card's items and records each slot's item in slotItems. refreshHistory then fetches the records
 * and builds a final array with pickDisplayItems, using slotItems as the pool, and binds that
 * array through bindDisplayItems. Refreshes also come from historyListener and from EventBus
 * messages with limit 4189. Both sources are registered between attach and detach or recycle.
 * slotItems is the state shared by the two passes, so fillCard must run before refreshHistory for
 * the pool to match the current card.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;

import app.playrecord.PhonePlayRecordController;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.EventBusUtils;

import app.dislike.DislikeState;

import app.mode.CardAssembler;

import logging.Logger2;

@ViewHolder(mLayoutId = R.layout.ck, mType = 960)
public class CardSub960ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    private static final String TAG = "CardSub960ViewHolder";
    private static final String DEBUG_TAG = "Card960Debug";
    PhoneCardTitle titleView;
    /**
     * Guards subscribe and unsubscribe so the listener and EventBus registration are added and
     * removed at most once per attach.
     */
    private boolean subscribed;
    /**
     * Holds the item each of the eight slots showed after the last fillCard; refreshHistory only
     * reads it, so repeated refreshes keep picking from what fillCard last bound.
     */
    private final _B[] slotItems = new _B[8];
    /**
     * Kept in a field so unsubscribe removes the same instance; the lambda ignores the list it
     * receives and reloads records through refreshHistory.
     */
    private PhonePlayRecordController.LocalRcListener historyListener = list -> refreshHistory();
    List<PhoneBItemView> itemViews;
    /**
     * True when the card's repeat_record extra equals "1"; it switches fillCard to the no_repeat
     * layout and makes clicks send their own pingback.
     */
    private boolean repeatRecord;

    public CardSub960ViewHolder(Context context, View view) {
        super(context, view);
        // List order is the slot order: index i here is slot i in slotItems, in fillCard and in
        // the click pingback position.
        itemViews = new ArrayList<>();
        itemViews.add((PhoneBItemView) view.findViewById(R.id.b1));
        itemViews.add((PhoneBItemView) view.findViewById(R.id.b5));
        itemViews.add((PhoneBItemView) view.findViewById(R.id.b7));
        itemViews.add((PhoneBItemView) view.findViewById(R.id.b8));
        itemViews.add((PhoneBItemView) view.findViewById(R.id.b9));
        itemViews.add((PhoneBItemView) view.findViewById(R.id.b_));
        itemViews.add((PhoneBItemView) view.findViewById(R.id.ba));
        itemViews.add((PhoneBItemView) view.findViewById(R.id.bb));
        titleView = view.findViewById(R.id.be_);
        for (PhoneBItemView target : itemViews) {
            target.setOnClickListener(this::onClick);
            target.setOnLongClickListener(this::onLongClick);
        }
        initItemViews(view);
    }

    /**
     * Returns the number of history slots used. Example: history [A,B] and snapshot
     * [A,X,C,A,D,null,null,null] give [A,B,C,null,D,null,null,null] after the second loop; the
     * third loop then fills slot 3 with X, the first unused snapshot entry, and slots 5 to 7 stay
     * null.
     */
    private int pickDisplayItems(List<_B> historyItems, _B[] target) {
        if (target == null) {
            return 0;
        }
        // Clears the caller's array so entries from an earlier pass cannot leak into slots that
        // stay empty.
        for (int i = 0; i < target.length; i++) {
            target[i] = null;
        }
        // A null list counts as zero entries, and at most two history entries are shown, e.g. five
        // records still give historyCount 2.
        int historyCount = Math.min(historyItems == null ? 0 : historyItems.size(), 2);
        // 历史最多占前两项，其余位置先按快照原位置占位，再用快照中剩余的不重复卡片补足空位。
        // 这样刷新后可以尽量保留旧顺序，同时避免同一张卡在 8 个位置里重复露出。
        Set<String> usedIds = new HashSet<>();
        for (int i = 0; i < historyCount; i++) {
            _B historyItem = historyItems.get(i);
            target[i] = historyItem;
            addIdToSet(usedIds, historyItem);
            // Each placed history entry is also appended to DislikeState's cardList, which
            // refreshHistory clears before calling here.
            DislikeState.getInstance().cardList.add(historyItem);
        }
        for (int i = historyCount; i < target.length; i++) {
            _B snapshotItem = slotItems[i];
            if (isNotDuplicate(snapshotItem, usedIds)) {
                target[i] = snapshotItem;
                addIdToSet(usedIds, snapshotItem);
            }
        }
        for (int i = historyCount; i < target.length; i++) {
            if (target[i] != null) {
                continue;
            }
            _B fallbackItem = pickRecommendItem(usedIds);
            if (fallbackItem != null) {
                target[i] = fallbackItem;
                addIdToSet(usedIds, fallbackItem);
            }
        }
        return historyCount;
    }

    private boolean isNotDuplicate(_B item, Set<String> usedIds) {
        if (item == null) {
            return false;
        }
        // A null item is never usable; an item with an empty _id always passes, because addIdToSet
        // never records it, so it may fill more than one slot.
        return TextUtils.isEmpty(item._id) || !usedIds.contains(item._id);
    }

    private void clearSlotItems() {
        for (int i = 0; i < slotItems.length; i++) {
            slotItems[i] = null;
        }
    }

    /**
     * Removes from displayItems every item whose no_repeat extra is 1, except the item at index 0,
     * and returns each removed item's index in allItems so those slots keep their own item.
     */
    private Set<Integer> collectNoRepeatIndices(List<_B> allItems, List<_B> displayItems) {
        Set<Integer> noRepeat = new HashSet<>();
        if (!TextHelper.isCollectionEmpty(displayItems)) {
            Iterator<_B> iterator = displayItems.iterator();
            while (iterator.hasNext()) {
                _B target = iterator.next();
                if (target == null || displayItems.indexOf(target) == 0 || target.getIntOtherInfo("no_repeat") != 1) {
                    continue;
                }
                noRepeat.add(allItems.indexOf(target));
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
            }
        }
        return noRepeat;
    }

    //选区实际展示的8个bitem
    private void fillCard(Card card) {
        // Storing the card as the title tag lets onResume rebind the same card later.
        repeatRecord = card.getOtherStr("repeat_record", "").equals("1");
        titleView.setTag(card);
        // Clearing first means a slot that ends up hidden has null in the pool rather than an item
        // from the previous card.
        clearSlotItems();
        List<_B> displayItems = new ArrayList<>();
        if (card.bItems != null) {
            displayItems.addAll(card.bItems);
        }
        int bItemSize = displayItems.size();
        int targetSize = itemViews.size();
        if (repeatRecord) {
            Set<Integer> noRepeat = collectNoRepeatIndices(card.bItems, displayItems);
            // Example: with 8 items and two flagged, 6 + 2 is not below 8, so the shortened list
            // feeds the unflagged slots; with 7 items and two flagged, 5 + 2 = 7, so the full list
            // is used instead.
            if(displayItems.size() + noRepeat.size() < 8){
                displayItems = card.bItems;
            }
            int index = 0;
            for (int i = 0; i < targetSize; i++) {
                // A flagged slot shows the item at its own index in card.bItems.
                if (noRepeat.contains(i)) {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(card.bItems.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(card.bItems.get(i));
                    setSlotItem(i, card.bItems.get(i));
                } else {
                    // Unflagged slots take displayItems in order through index; once it passes
                    // bItemSize, the remaining slots are hidden and left null in the pool.
                    if (index >= bItemSize) {
                        itemViews.get(i).setVisibility(View.GONE);
                        setSlotItem(i, null);
                        continue;
                    }else{
                        itemViews.get(i).setVisibility(View.VISIBLE);
                        _B target = displayItems.get(index);
                        setSlotItem(i, target);
                        itemViews.get(i).setTag(target);
                        itemViews.get(i).setStatics(mBabelStatics);
                        itemViews.get(i).bind(target);
                        index++;
                    }
                }
                // Every slot shown here is reset to one title line, no badge and an empty
                // subtitle, removing history styling left by an earlier bindItemSlot.
                limitTitleLines(itemViews.get(i), 1);
                itemViews.get(i).hideBadge();
                itemViews.get(i).setSubtitle("", false, "#999999");
            }
        } else {
            for (int i = 0; i < targetSize; i++) {
                // Slot i shows item i; slots past the end of the list are hidden.
                if (i >= bItemSize) {
                    itemViews.get(i).setVisibility(View.GONE);
                    setSlotItem(i, null);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(displayItems.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(displayItems.get(i));
                    setSlotItem(i, displayItems.get(i));
                    limitTitleLines(itemViews.get(i), 1);
                    itemViews.get(i).hideBadge();
                    itemViews.get(i).setSubtitle("", false, "#999999");
                }
            }
        }

        Logger2.debug(TAG, "fillCard >> originalSnapshot=" + describeItems(slotItems));

        titleView.bind(card, mBabelStatics);
    }

    /**
     * Scans the pool in slot order and returns the first unused entry, or null when none is left;
     * the caller records its _id so the next gap gets a different one.
     */
    private _B pickRecommendItem(Set<String> usedIds) {
        for (_B slotItem : slotItems) {
            if (isNotDuplicate(slotItem, usedIds)) {
                return slotItem;
            }
        }
        return null;
    }

    /**
     * Returns empty text for a null item or when CardUtils.isIvgEnabled is true, so such history
     * slots show no progress line.
     */
    private String getHistoryProgressText(_B item) {
        if (item == null) {
            return "";
        }
        if (CardUtils.isIvgEnabled(item)) {
            return "";
        }
        // 系列视频或 videoType 为 2 时展示播放进度，其他场景展示集数。
        if ("1".equals(item.getStrOtherInfo("isSeries")) || "2".equals(item.getStrOtherInfo("videoType"))) {
            String result = "播放至" + item.getStrOtherInfo("videoProgress");
            Logger2.debug(DEBUG_TAG, "getHistoryProgressText >> isSeries/videoType branch, result=[" + result + "]");
            return result;
        }
        // order is inserted as it is, e.g. order 3 yields the episode text with 3 in it.
        String result = "观看至第" + item.order + "集";
        Logger2.debug(DEBUG_TAG, "getHistoryProgressText >> order branch, order=" + item.order + ", result=[" + result + "]");
        return result;
    }

    private void initItemViews(View view) {
        int itemCount = itemViews.size();
        for (int i = 0; i < itemCount; i++) {
            // Each item view gets one refreshLayout call when the holder is built.
            itemViews.get(i).refreshLayout();
        }
    }

    private void refreshHistory() {
        // The fetched list is passed on as it is; pickDisplayItems uses at most its first two
        // entries.
        List<_B> historyItems = CardAssembler.getRecordItemsFive();
        // 先清空上一次写入的历史记录。
        DislikeState.getInstance().cardList.clear();
        _B[] finalDisplay = new _B[slotItems.length];
        // 先拼出完整的展示结果，再统一绑定到页面。
        int historyCount = pickDisplayItems(historyItems, finalDisplay);
        Logger2.debug(TAG, "refreshHistory >> historySize=" + (historyItems == null ? 0 : historyItems.size())
                + ", historyCount=" + historyCount + ", finalDisplay=" + describeItems(finalDisplay));

        bindDisplayItems(finalDisplay, historyCount);
    }

    private void subscribe() {
        // Makes repeated attach callbacks harmless.
        if (subscribed) {
            return;
        }
        PhonePlayRecordController.getInstance().addLocalRcListener(historyListener);
        EventBusUtils.register(this);
        subscribed = true;
    }

    private void setSlotItem(int index, _B item) {
        // Indexes outside 0 to 7 are ignored.
        if (index < 0 || index >= slotItems.length) {
            return;
        }
        slotItems[index] = item;
    }

    private void limitTitleLines(PhoneBItemView itemView, int maxLines) {
        if (itemView == null) {
            return;
        }
        // The title is looked up inside each item view; if it is not found, the call does nothing.
        TextView titleTextView = itemView.findViewById(R.id.r);
        if (titleTextView == null) {
            return;
        }
        titleTextView.setMaxLines(maxLines);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void unsubscribe() {
        // Detach followed by recycle unregisters only once, because the second call sees
        // subscribed as false.
        if (!subscribed) {
            return;
        }
        PhonePlayRecordController.getInstance().removeLocalRcListener(historyListener);
        EventBusUtils.unregister(this);
        subscribed = false;
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    protected boolean needCustomClickPingback() {
        // In repeat_record mode the holder reports its own click pingback, which onClick sends.
        if (repeatRecord) {
            return true;
        }
        return super.needCustomClickPingback();
    }

    @Override
    public void onClick(View v) {
        if(repeatRecord){
            if (v.getTag() instanceof _B && v instanceof PhoneBItemView) {
                // Sets index 1 on mBabelStatics and sends the slot position as text, e.g. the
                // third view sends "2"; views without an item tag send nothing.
                PingbackHelper.sendBItemWithBlock(mBabelStatics.setIndex(1),(_B)v.getTag(), itemViews.indexOf(v)+"");
            }
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // fillCard must come first so the pool that refreshHistory reads belongs to this card.
        fillCard(data);
        refreshHistory();
    }

    private void addIdToSet(Set<String> usedIds, _B item) {
        // Empty or null ids are not recorded, which is why isNotDuplicate lets such items through.
        if (usedIds == null || item == null || TextUtils.isEmpty(item._id)) {
            return;
        }
        usedIds.add(item._id);
    }

    private void bindDisplayItems(_B[] finalDisplay, int historyCount) {
        if (finalDisplay == null || itemViews == null) {
            return;
        }
        int size = Math.min(itemViews.size(), finalDisplay.length);
        for (int i = 0; i < size; i++) {
            _B displayItem = finalDisplay[i];
            // A slot gets history styling only if it is within historyCount and holds an item;
            // with historyCount 2 and a null in slot 1, slot 1 is bound as hidden.
            boolean willExposeHistory = i < historyCount && displayItem != null;
            // With exactly one history entry, the item in slot 1 beside it is bound with the
            // subtitle flag true and empty text.
            boolean isRecommendedSecondHalf = !willExposeHistory && historyCount == 1 && i == 1;
            bindItemSlot(i, displayItem, willExposeHistory, isRecommendedSecondHalf);
        }
    }

    private void bindItemSlot(int index, _B item, boolean fromHistory, boolean recommendedSecondHalf) {
        PhoneBItemView target = itemViews.get(index);
        if (target == null) {
            return;
        }
        // Clearing the tag also makes a later click skip the custom pingback, which checks the tag
        // type.
        if (item == null) {
            target.setVisibility(View.GONE);
            target.setTag(null);
            target.hideBadge();
            target.setSubtitle("", false, "#999999");
            return;
        }
        target.setVisibility(View.VISIBLE);
        target.setTag(item);
        target.setStatics(mBabelStatics);
        target.bind(item);
        if (fromHistory) {
            // metaText is only used in the log line below.
            String metaText = item.meta != null && !item.meta.isEmpty() && item.meta.get(0) != null ? item.meta.get(0).text : "null";
            String progressText = getHistoryProgressText(item);
            Logger2.debug(DEBUG_TAG, "bindHistoryItem >> slot=" + index + ", _id=" + item._id
                    + ", metaText(albumName)=[" + metaText + "]"
                    + ", order=" + item.order
                    + ", isSeries=" + item.getStrOtherInfo("isSeries")
                    + ", videoType=" + item.getStrOtherInfo("videoType")
                    + ", subtitleText=[" + progressText + "]");
            // History slots get two title lines, a badge image and the progress text as a visible
            // subtitle.
            limitTitleLines(target, 2);
            target.setBadge("https://img.example/badge/history.png");
            target.setSubtitle(progressText, true, "#999999");
            Logger2.debug(TAG, "bindDisplayItem >> slot=" + index + " source=history _id=" + item._id);
            return;
        }
        // Non-history slots undo the history styling, because the same view may have shown a
        // history entry on the previous refresh.
        limitTitleLines(target, 1);
        target.hideBadge();
        target.setSubtitle("", recommendedSecondHalf, "#999999");
        Logger2.debug(TAG, "bindDisplayItem >> slot=" + index + " source=recommend _id=" + item._id);
    }

    /**
     * Produces a log string of the slot ids, e.g. "[a, null, b]".
     */
    private String describeItems(_B[] items) {
        if(items == null){
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            _B item = items[i];
            builder.append(item == null ? "null" : item._id);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Runs on the main thread; only limit 4189 triggers a refresh, and other limits are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handerClickMessage(ParamBuilder<Integer> paramBuilder){
        switch (paramBuilder.getLimit()) {
            case 4189: {
                refreshHistory();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In repeat_record mode the stored card is rebound first; otherwise only the history layer
        // is rebuilt from the existing pool.
        if (repeatRecord && titleView.getTag() instanceof Card) {
            Card card = (Card) titleView.getTag();
            fillCard(card);
        }
        refreshHistory();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() {
        // Attach and detach bound the listener's active span, so refreshes from the controller or
        // EventBus reach only views on screen.
        subscribe();
    }

    @Override
    public void onViewDetachedFromWindow() {
        unsubscribe();
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        // Recycling also unregisters, in case the holder is recycled without a detach callback.
        unsubscribe();
    }

    @Override
    public void sendItemPingback() {
        // Calls hideImage on each of the eight item views.
        if (itemViews != null) {
            for (PhoneBItemView b : itemViews) {
                b.hideImage();
            }
        }
    }

}
