/*
 * Shows a card's items as a horizontally scrolling row of item views that are created at bind
 * time, with a title above. Each bind clears the container and builds one view per item, tagged
 * with its item and given the statistics object. Every view except the first gets a fixed gap
 * before it. When scrolling stops, sendItemPingback tests each child against the scroll view's
 * bounds and calls hidePoster on those that are visible. The scroll position resets only when a
 * different card object is bound.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PhoneCardTitle;
import com.velreren.video.child.widget.VipCommingSoonItemViewNPhone;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558824 ,mType = 927)
public class CardSub927ViewHolder extends BaseNewViewHolder<Card>  {
    LinearLayout itemContainer ;
    /**
     * Read through the application context when the holder is created, not through the holder's
     * own context.
     */
    int itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(2131165744);
    PhoneCardTitle title;
    ObservableHorizontalScrollView scrollView;

    public CardSub927ViewHolder(Context context, View rootView){
        super(context,rootView);
        itemContainer = rootView.findViewById(R.id.ll_item_container);
        title = (PhoneCardTitle) rootView.findViewById(R.id.title);
        scrollView =(ObservableHorizontalScrollView) rootView.findViewById(R.id.sv_root);
        setupScrollListener(rootView);
    }
    private void setupScrollListener(View rootView) {
        scrollView.setScrollListener(new ObservableHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(int scrollState) {
                // 0: scrolling has stopped
                if (scrollState == 0) {
                    sendItemPingback();
                }
            }
        });
    }

    @Override
    public void sendItemPingback() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            // The cast relies on the container holding only views that bindView added, since
            // bindView clears it before each fill.
            VipCommingSoonItemViewNPhone childView = (VipCommingSoonItemViewNPhone) itemContainer.getChildAt(i);
            Rect visibleRect = new Rect();
            scrollView.getHitRect(visibleRect);
            if (childView.getLocalVisibleRect(visibleRect)) {
                childView.hidePoster();
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        // The card is compared by reference with itemView's tag, read before super.bindView runs.
        // Binding a different card object scrolls the row back to the start, while re-binding the
        // same card keeps its scroll position.
        if (data != itemView.getTag()) {
            scrollView.scrollTo(0, 0);
        }
        super.bindView(data, position);
        if (data == null || ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        itemContainer.removeAllViews();
        if (null != data.bItems) {
            for (int i = 0; i < data.bItems.size(); i++) {
                VipCommingSoonItemViewNPhone view = new VipCommingSoonItemViewNPhone(mContext);
                view.adjustSize();
                view.setTag(data.bItems.get(i));
                view.setBabelStatics(mBabelStatics);
                view.bind(data.bItems.get(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the gaps between views get the spacing; three items get left margins of 0,
                // s and s.
                if (i != 0) {
                    lp.leftMargin = itemSpacing;
                }
                itemContainer.addView(view, lp);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardSub927ViewHolder.this.onClick(v);
                    }
                });
            }
        }
        title.bind(data, mBabelStatics);
    }
}
