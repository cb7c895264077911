/*
 * Shows a card of type 827 as a title and a horizontally scrolling row of item views that is
 * rebuilt on each bind. The scroll view reports changes of scroll state. When the state becomes 0,
 * sendItemPingback marks each child that is at least partly visible through a shared marker.
 * bindView resets the scroll position when a different card arrives.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PadCardTitle;
import com.velreren.video.child.widget.VipCommingSoonItemView;

import app.globals.AppContext;

import app.log5.ListUtils;

import org.velreren.basecore.card.model.Card;

import app.util6.SentStateMarker;

@ViewHolder(mLayoutId = R.layout.rec_pad_card_layout_827, mType = 827)
public class CardSub827ViewHolder extends BaseNewViewHolder<Card> {

    LinearLayout itemContainer;
    PadCardTitle title;
    ObservableHorizontalScrollView scrollView;
    /**
     * The left margin placed between neighbouring items; its value comes from the item-radius
     * dimension.
     */
    int itemSpacing;

    public CardSub827ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.pad_card_item_radius);
        itemContainer = itemView.findViewById(R.id.itemsContainer);
        title = itemView.findViewById(R.id.cardTitleView);
        scrollView = itemView.findViewById(R.id.cardScrollView);
        setupScrollListener(itemView);
    }

    /**
     * 为ScrollView设置滚动监听器，状态为0时触发打点上报
     */
    private void setupScrollListener(View itemView) {
        ObservableHorizontalScrollView.ScrollListener scrollListener = 
                new ObservableHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                // Only state 0 triggers reporting; all other states are ignored.
                if (newState == 0) {
                    sendItemPingback();
                }
            }
        };
        scrollView.setScrollListener(scrollListener);
    }

    /**
     * 发送所有可见Item的打点数据
     * 
     * 遍历所有VipCommingSoonItemView，判断哪些Item对用户可见，
     * 对可见的Item发送打点上报
     */
    @Override
    public void sendItemPingback() {
        // 遍历所有Item
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            // Every child is cast to VipCommingSoonItemView, so the container must hold only those
            // views, which is how bindView builds it.
            VipCommingSoonItemView child = 
                    (VipCommingSoonItemView) itemContainer.getChildAt(i);
            
            Rect rect = new Rect();
            // 获取ScrollView的可见区域
            scrollView.getHitRect(rect);
            
            // 判断Item是否有部分可见（至少有一点在可见区域内）
            if (child.getLocalVisibleRect(rect)) {
                // 对可见Item发送打点
                SentStateMarker.INSTANCE.markSentVipItem(child);
            }
        }
    }

    @Override
    public void bindView(Card data, int rowPos) {
        // The check runs before super.bindView, against the tag the item view held from earlier.
        // Binding a different card returns the row to its start, while rebinding the same card
        // keeps the user's scroll offset.
        if (data != itemView.getTag()) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(data, rowPos);

        if (data == null || ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // Old children are removed first, so a rebind replaces the row instead of adding to it.
        itemContainer.removeAllViews();
        if (data.bItems != null) {
            for (int i = 0; i < data.bItems.size(); i++) {
                VipCommingSoonItemView item = new VipCommingSoonItemView(mContext);
                item.adjustSize();

                item.setTag(data.bItems.get(i));
                item.setBabelStatics(mBabelStatics);
                item.bind(data.bItems.get(i));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the first item has no left margin, so n items get n - 1 gaps.
                if (i != 0) {
                    params.leftMargin = itemSpacing;
                }
                itemContainer.addView(item, params);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardSub827ViewHolder.this.onClick(v);
                    }
                });
            }
        }
        title.bind(data, mBabelStatics);
    }
}
