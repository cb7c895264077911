/*
 * Binds a card of up to six item views and a more entry that opens a second-level page with the
 * card's full item list. bindView stores the card and calls fillCard, which sets the background,
 * fills the first six slots and marks unused slots INVISIBLE so the grid keeps its shape.
 * Width-dependent layout is applied to an item only when it is unbound or the container width has
 * changed. containerWidth, lastBoundWidth and itemBound are shared by fillCard and
 * refreshItemStates to track this. On the first bind the width is unknown, so a posted task
 * measures it and then forces a layout pass on the visible items.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.knowledge.KnowledgeSecondPageActivity;
import com.velreren.video.child.widget.PhoneBItemView;

import app.pingback3.PingbackHelper;

import logging.Logger2;

import java.util.ArrayList;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558830, mType = 942)
public class CardSub942ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    /**
     * Inner width of measureView, that is its width minus horizontal padding; it stays 0 until the
     * posted measurement succeeds.
     */
    private int containerWidth = 0;
    /**
     * 记录上次绑定数据时的布局宽度，用于检测宽度变化
     */
    private int lastBoundWidth = 0;

    FrescoImageView bgImage;

    PhoneBItemView firstItem;
    PhoneBItemView secondItem;
    PhoneBItemView thirdItem;
    PhoneBItemView fourthItem;
    PhoneBItemView fifthItem;
    PhoneBItemView sixthItem;
    View moreView;
    View measureView;

    /** 保存当前 Card 数据，用于 more 按钮点击时传递给二级页 */
    private Card currentCard;

    /** 保存所有 PhoneBItemView 的数组，方便统一管理 */
    private PhoneBItemView[] itemViews;

    /** 记录每个位置是否已完成布局参数绑定（避免重复绑定） */
    private boolean[] itemBound;


    public CardSub942ViewHolder(Context context, View view) {
        super(context, view);
        bgImage = (FrescoImageView) view.findViewById(R.id.bg_image);
        firstItem = (PhoneBItemView) view.findViewById(R.id.first_item);
        secondItem = (PhoneBItemView) view.findViewById(R.id.second_item);
        thirdItem = (PhoneBItemView) view.findViewById(R.id.third_item);
        fourthItem = (PhoneBItemView) view.findViewById(R.id.fourth_item);
        fifthItem = (PhoneBItemView) view.findViewById(R.id.fifth_item);
        sixthItem = (PhoneBItemView) view.findViewById(R.id.sixth_item);
        moreView = view.findViewById(R.id.more_view);
        measureView = view.findViewById(R.id.measure_view);

        initClicks(view);
    }

    /**
     * Does nothing until the arrays exist and a positive width is known. A forced pass re-lays out
     * every visible item regardless of its bound flag.
     */
    private void refreshItemStates(boolean forceRefresh) {
        // 强制刷新：用于初次测量得到 containerWidth 后补齐未初始化的 item
        if (itemViews == null || containerWidth <= 0) {
            return;
        }

        for (int i = 0; i < itemViews.length; i++) {
            PhoneBItemView ir = itemViews[i];
            if (ir == null) {
                continue;
            }
            if (ir.getVisibility() != View.VISIBLE) {
                continue;
            }
            // An item is laid out when forced, when not yet bound, or when the width differs from
            // the last bound width.
            if (forceRefresh || !itemBound[i] || containerWidth != lastBoundWidth) {
                ir.updateLayout(containerWidth);
                itemBound[i] = true;
            }
        }
        // Records the width just applied so later binds can detect a change.
        lastBoundWidth = containerWidth;
    }

    private void initClicks(View view) {
        // The array order matches slot order, and itemBound is a parallel array of the same
        // length, indexed the same way.
        this.itemViews = new PhoneBItemView[]{firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem};
        this.itemBound = new boolean[itemViews.length];

        // Reports the click with the block taken from the card's block extra. Navigation happens
        // only when the current card has at least one item.
        moreView.setOnClickListener(v -> {
            if (mBabelStatics != null && currentCard != null) {
                PingbackHelper.sendEventWithRandom(mBabelStatics.setBlockId(currentCard.getOtherStr("block", "")).setRseat("more"));
            }
            if (currentCard != null && currentCard.bItems != null && !currentCard.bItems.isEmpty()) {
                openSecondPage();
            }
        });
    }

    /**
     * 跳转到二级页
     */
    private void openSecondPage() {
        try {
            // Passes a copy of the item list, the title, the background, the card id and an rpage
            // built from the id; for example, id 123 gives dhw_knowledge_123. A failure to start
            // the page is only logged.
            Intent intent = new Intent(mContext, KnowledgeSecondPageActivity.class);
            // 传递 bItems 列表
            intent.putExtra("extra_b_items",
                    new ArrayList<>(currentCard.bItems));
            // 传递标题
            intent.putExtra("extra_title",
                    currentCard.name);
            // 传递背景图
            intent.putExtra("extra_bg_image",
                    currentCard.getOtherStr("player_tab_bg", ""));
            // 传递卡片 ID
            intent.putExtra("extra_card_id",
                    currentCard.id);
            // 传递 rpage
            intent.putExtra("extra_rpage",
                    "dhw_knowledge_" + currentCard.id);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Logger2.error("CardSub942ViewHolder", "navigateToSecondPage error: " + e.getMessage());
        }
    }

    private void fillCard(Card data) {
        try {
            bgImage.setImageURI(data.getOtherStr("player_tab_bg", ""));
            // No items hides every slot and the more entry.
            if (data.bItems == null || data.bItems.isEmpty()) {
                hideAllItems();
                moreView.setVisibility(View.GONE);
                return;
            }

            // 首次进入：布局可能未 measure 完成，异步拿到宽度后再刷新一次
            if (containerWidth <= 0 && measureView != null) {
                measureView.post(() -> {
                    containerWidth = measureView.getWidth()
                            - (measureView.getPaddingLeft() + measureView.getPaddingRight());
                    if (containerWidth > 0) {
                        refreshItemStates(true);
                    }
                });
            }

            // At most six items are shown. With 8 items, slots 0 to 5 are filled; with 3 items,
            // slots 3 to 5 become INVISIBLE.
            int count = Math.min(data.bItems.size(), 6);

            // 批量填充 itemData，遍历 itemViews 数组方便统一管理
            for (int i = 0; i < itemViews.length; i++) {
                PhoneBItemView ir = itemViews[i];
                if (ir == null) {
                    continue;
                }
                if (i < count) {
                    _B itm = data.bItems.get(i);
                    if (itm != null) {
                        ir.setVisibility(View.VISIBLE);

                        // 仅在「未绑定 / 宽度变化」时绑定布局参数
                        if (!itemBound[i] || containerWidth != lastBoundWidth) {
                            // Before measurement, refreshLayout is used instead. The slot is still
                            // marked bound, and the later forced refresh re-lays it out with the
                            // measured width.
                            if (containerWidth > 0) {
                                ir.updateLayout(containerWidth);
                            } else {
                                ir.refreshLayout();
                            }
                            itemBound[i] = true;
                            lastBoundWidth = containerWidth;
                        }

                        // The item is stored as the view's tag, and each item's click goes to the
                        // holder's onClick.
                        ir.setTag(itm);
                        ir.setStatics(mBabelStatics);
                        ir.bindAll(itm, true, true);
                        // 每个 item 单独设置点击事件
                        ir.setOnClickListener(v -> onClick(v));
                    } else {
                        // A null item leaves its slot as INVISIBLE space.
                        ir.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ir.setVisibility(View.INVISIBLE);
                }
            }

            moreView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger2.error("CardSub942ViewHolder", "fillCard error: " + e.getMessage());
        }
    }

    /**
     * 隐藏所有 item 项
     */
    private void hideAllItems() {
        // 遍历 itemViews 统一设置不可见，维持空白占位
        if (itemViews == null) {
            return;
        }
        for (View view : itemViews) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void sendItemPingback() { // 曝光 PingBack
        // Calls hideImage on each visible item view and skips hidden or missing ones.
        if (itemViews == null) {
            return;
        }
        for (PhoneBItemView view : itemViews) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // The card is stored before fillCard, so the more click always sees the card bound most
        // recently.
        this.currentCard = data;
        fillCard(data);
    }
}
