/*
 * Lays out up to two video items side by side under a title, creating new item views on every
 * bind. The container is emptied both on recycle and at the start of each bind, so views from an
 * earlier card never stay. Each item's width is half of the screen width left after edge padding
 * on both sides and one gap between the items.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.ClubVideoItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.globals.AppContext;

import app.log5.ListUtils;

import org.velreren.basecore.card.model.Card;

import app.util6.ScreenUtils;

@ViewHolder(mType = 947, mLayoutId = 2131558834)
public class CardSub947ViewHolder extends BaseNewViewHolder<Card> {

    PhoneCardTitle titleView;
    LinearLayout itemContainer;
    /**
     * Both dimensions are read from the application context once, when the holder is constructed.
     */
    private int itemMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);
    private int edgePadding = AppContext.getContext().getResources().getDimensionPixelOffset(2131165488);

    public CardSub947ViewHolder(Context context, View view) {
        super(context, view);
        titleView = (PhoneCardTitle) view.findViewById(2131362770);
        itemContainer = (LinearLayout) view.findViewById(2131362975);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        // 复用时清空子Item
        if (itemContainer != null) {
            itemContainer.removeAllViews();
        }
    }

    @Override
    protected void bindView(Card data, int position) {
        super.bindView(data, position);
        // A null card hides the whole row and returns before anything else is bound, including the
        // title.
        if (data == null) {
            this.itemView.setVisibility(View.GONE);
            return;
        }
        this.itemView.setVisibility(View.VISIBLE);
        // Clearing here as well as in onViewRecycled keeps a rebind of the same holder from
        // stacking new items on top of old ones.
        itemContainer.removeAllViews();
        if (!ListUtils.isEmpty(data.bItems)) {
            // 仅显示前2个视频
            int displayCount = Math.min(2, data.bItems.size());
            // Example: screen 1080, edge padding 40 and gap 20 give 1080 − 80 − 20 = 980, so each
            // item is 490 px wide.
            int contentWidth = ScreenUtils.getInstance().getScreenWidth() - (edgePadding * 2) - itemMargin;
            int w = (int) ((float) contentWidth / 2);

            for (int i = 0; i < displayCount; i++) {
                ClubVideoItemView item = new ClubVideoItemView(mContext);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Only the second item gets a left margin, so the gap falls between the items and
                // never before the first.
                if (i > 0) {
                    ll.leftMargin = itemMargin;
                }

                item.setLayoutParams(ll);
                item.applyWidth(w);
                item.bindItem(data.bItems.get(i));
                item.setTag(data.bItems.get(i));
                item.setOnClickListener(this);
                itemContainer.addView(item);
            }
        }
        titleView.bind(data, mBabelStatics);

    }
}
