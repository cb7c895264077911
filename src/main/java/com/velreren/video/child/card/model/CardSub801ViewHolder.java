/*
 * Renders a home card with one featured item and three side slots. The side slots show the play
 * history, or, when CardAssembler.getRecordItemsThree() returns null, the card's remaining items
 * as a "today hot" list. bindView fills the featured item, stores the card on historyContainer's
 * tag, calls refreshHistoryItems, and registers a local play-record listener and the EventBus.
 * Those listeners, message 4189 and onResume all call refreshHistoryItems again, which reads the
 * card back from that tag. onViewRecycled removes both registrations. The click and exposure
 * pingbacks choose the history key or the hot key by the same split.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadHomeHistoryItem;

import app.dislike.DislikeState;

import app.mode.CardAssembler;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.playrecord.CloudRecordApi;
import app.playrecord.PhonePlayRecordController;

import app.util6.ParamBuilder;
import app.ui.ClickThrottle;
import app.util6.CartoonRouterUtils;
import app.util6.EventBusUtils;

import app.log5.ListUtils;

@ViewHolder(mType = 801, mLayoutId = R.layout.card_model_801_layout)
public class CardSub801ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    PadBItemView mainItem;
    FontTextView titleText;
    FrescoImageView coverImage;
    List<PadHomeHistoryItem> historyItems;
    LinearLayout historyContainer;
    RelativeLayout headerLayout;
    FontTextView moreText;
    /**
     * Ignores the tags and rebuilds the side slots each time the local play-record controller
     * reports a change. It is added in bindView and removed in onViewRecycled.
     */
    private PhonePlayRecordController.LocalRcListener listener = tags -> refreshHistoryItems();
    /**
     * Block keys for click pingbacks. The focus key belongs to the featured item; a side slot uses
     * the history key or the hot key, depending on the data it shows.
     */
    private String focusCardKey = "card_focus";
    private String historyCardKey = "card_playhistory";
    private String hotCardKey = "card_today_hot";

    public CardSub801ViewHolder(Context context, View rootView) {
        super(context, rootView);
        mainItem = (PadBItemView) rootView.findViewById(R.id.bitemview_1);
        titleText = (FontTextView) rootView.findViewById(R.id.title_text);
        coverImage = (FrescoImageView) rootView.findViewById(R.id.cover_image);
        historyItems = new ArrayList<>();
        // The list order sets the slot index. item_1 is slot 0, so it receives the first side item
        // and reports position "0".
        historyItems.add((PadHomeHistoryItem) rootView.findViewById(R.id.item_1));
        historyItems.add((PadHomeHistoryItem) rootView.findViewById(R.id.item_2));
        historyItems.add((PadHomeHistoryItem) rootView.findViewById(R.id.item_3));
        historyContainer = (LinearLayout) rootView.findViewById(R.id.history_container);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_layout);
        moreText = (FontTextView) rootView.findViewById(R.id.more_text);
        mainItem.setOnClickListener(this);
        mainItem.setOnLongClickListener(this::onLongClick);
        for (PadHomeHistoryItem item : historyItems) {
            item.setOnClickListener(this);
            item.setOnLongClickListener(this::onLongClick);
        }
        // Only the more link is wrapped by ClickThrottle. Its click is handled by the more_text
        // branch of onClick.
        moreText.setOnClickListener(ClickThrottle.wrap(this::onClick));

        adjustHistoryMargins();
    }

    private void adjustHistoryMargins() {
        mainItem.updateLayoutSize();
        // Posted so that it runs after layout. Before layout, the measured sizes used below are
        // still zero.
        historyContainer.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < historyItems.size(); i++) {
                    // The first slot keeps its own margin, so only the second and third slots get
                    // the computed top gap.
                    if (i == 0) {
                        continue;
                    }
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) historyItems.get(i).getLayoutParams();
                    // The gap is half of the height left after the header and three slots. Each
                    // slot is taken to be as tall as half the container width divided by 1.77.
                    // Example: a container 600 wide and 700 tall with a 100-pixel header gives
                    // 300/1.77*3 ≈ 508.5, then (700-100-508.5)/2 ≈ 45.8, which rounds up to 46.
                    layoutParams.topMargin = (int) Math.ceil((historyContainer.getMeasuredHeight() -
                            headerLayout.getMeasuredHeight() - historyContainer.getMeasuredWidth() / 2d / 1.77 * 3) / 2d);
                    historyItems.get(i).setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }

    private void sendClickPingback(View view) {
        _B item = (_B) view.getTag();
        // onClick has already checked that the tag is a _B, so item is not null here. A side item
        // whose card field is null is reported under the history key; otherwise it goes under the
        // hot key. The view id chooses the position string.
        switch (view.getId()) {
            case R.id.bitemview_1:
                PingbackHelper.sendBItem(mBabelStatics.setIndex(1), focusCardKey, item, "0");
                break;
            case R.id.item_1:
                PingbackHelper.sendBItem(mBabelStatics.setIndex(1), item.card == null ? historyCardKey : hotCardKey, item, "0");
                break;
            case R.id.item_2:
                PingbackHelper.sendBItem(mBabelStatics.setIndex(1), item.card == null ? historyCardKey : hotCardKey, item, "1");
                break;
            case R.id.item_3:
                PingbackHelper.sendBItem(mBabelStatics.setIndex(1), item.card == null ? historyCardKey : hotCardKey, item, "2");
                break;
        }
    }

    private void refreshHistoryItems() {
        // A null list selects the hot branch, which is built from the bound card. Any non-null
        // list, even an empty one, is shown as history, and an empty list hides all three slots.
        List<_B> items = CardAssembler.getRecordItemsThree();
        boolean isHistory = true;
        if (items == null) {
            Card card = null;
            // Reads back the card that bindView stored. Before any bind there is no card, and the
            // method returns without changing anything.
            if (historyContainer.getTag() instanceof Card) {
                card = (Card) historyContainer.getTag();
            }
            if (card == null) {
                return;
            }
            isHistory = false;
            titleText.setText("今日热播");
            moreText.setVisibility(View.GONE);
            headerLayout.setBackgroundResource(R.drawable.ad7);
            items = new ArrayList<>();
            // A card with only the main item has nothing for the side slots; the header has
            // already switched to the hot style, so the side views are hidden and the dislike
            // list emptied.
            if (card.bItems.size() <= 1) {
                DislikeState.getInstance().cardList.clear();
                for (PadHomeHistoryItem item : historyItems) {
                    item.setVisibility(View.GONE);
                }
                return;
            }
            // Index 0 is the featured item, so the side items start at 1. A card with 5 items
            // yields 4 side items, and only the first three fill slots.
            for (int i = 1; i < card.bItems.size(); i++) {
                items.add(card.bItems.get(i));
            }
        } else {
            titleText.setText("播放历史");
            moreText.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundResource(R.drawable.ad6);
        }
        // Rebuilds the dislike list so it holds exactly the items now visible in the slots, in
        // slot order.
        DislikeState.getInstance().cardList.clear();
        for (int index = 0; index < historyItems.size(); index++) {
            if (index >= items.size()) {
                historyItems.get(index).setVisibility(View.GONE);
            } else {
                historyItems.get(index).setVisibility(View.VISIBLE);
                // The slot number passed to bind counts from 1, while the list index counts from
                // 0.
                historyItems.get(index).bind(items.get(index), mBabelStatics, isHistory, index + 1);
                historyItems.get(index).setTag(items.get(index));
                DislikeState.getInstance().cardList.add(items.get(index));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handerClickMessage(ParamBuilder<Integer> builder) {
        // Only the limit value 4189 triggers a refresh, and other ParamBuilder messages are
        // ignored. Delivery happens on the main thread, which the view updates require.
        switch (builder.getLimit()) {
            case 4189:
                refreshHistoryItems();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The more link opens the detail page with argument 3 and sends no pingback. Every other
        // view needs a _B tag, so hidden or unbound slots do nothing.
        if (v.getId() == R.id.more_text) {
            CartoonRouterUtils.openPadChildCenterDetail(mContext, 3);
            return;
        }
        if (!(v.getTag() instanceof _B)) {
            return;
        }
        sendClickPingback(v);
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here makes the side slots reflect any record changes made while the page was
        // not in front.
        refreshHistoryItems();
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
    protected void onViewRecycled() {
        super.onViewRecycled();
        // Undoes the listener and EventBus registration made in bindView, so a recycled holder
        // stops refreshing a card it no longer shows.
        PhonePlayRecordController.getInstance().removeLocalRcListener(listener);
        EventBusUtils.unregister(this);
    }

    @Override
    public void sendCardPingback(int blockPos, Card card) {
        PingbackHelper.sendCardBlock(mBabelStatics, "card_focus", blockPos, card);
        // Uses the same null test as refreshHistoryItems, so the exposure block key matches what
        // the side slots display.
        if (CardAssembler.getRecordItemsThree() == null) {
            PingbackHelper.sendCardBlock(mBabelStatics, "card_today_hot", blockPos, card);
        } else {
            PingbackHelper.sendCardBlock(mBabelStatics, "card_playhistory", blockPos, card);
        }
    }

    @Override
    public void sendItemPingback() {
        mainItem.hideImage();
        for (PadHomeHistoryItem item : historyItems) {
            if (item.getVisibility() == View.VISIBLE) {
                item.recycle();
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        // An empty item list hides the whole holder and returns before super.bindView, so no
        // listener or EventBus registration is made for that card.
        if (ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        super.bindView(card, position);
        mainItem.bindWithVisibility(card.bItems.get(0), false);
        mainItem.setTag(card.bItems.get(0));
        mainItem.setStatics(mBabelStatics);
        // Stored here so that later refreshes, started by listeners, events or onResume, can find
        // the card.
        historyContainer.setTag(card);
        // Sets the featured item as the current dislike target, next to the side-slot list that
        // refreshHistoryItems builds.
        DislikeState.getInstance().currentCard = card.bItems.get(0);
        CloudRecordApi.replaceWithCard(card);
        refreshHistoryItems();
        PhonePlayRecordController.getInstance().addLocalRcListener(listener);
        EventBusUtils.register(this);
    }
}
