/*
 * Shows the card's first item as a single ClubVideoItemView inside a FrameLayout, with a mask view
 * set from the card's top banner. The video view is created afresh on each bind and removed on
 * recycle or when the card has no items. Its tag holds the item, and its clicks go to the holder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BVerMaskView;
import com.velreren.video.child.widget.ClubVideoItemView;

import org.velreren.basecore.card.model.Card;

import app.globals.AppContext;

import app.log5.ListUtils;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558761, mType = 672)
public class CardSub672ViewHolder extends BaseNewViewHolder<Card> {

    FrameLayout container;
    BVerMaskView maskView;

    public CardSub672ViewHolder(Context context, View itemView) {
        super(context, itemView);

        container = itemView.findViewById(R.id.club_item_container);
        maskView = itemView.findViewById(R.id.mask_view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Removing the child on recycle means a reused holder never shows the previous card's video.
     */
    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        ViewGroup container = this.container;
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        if (card == null
                || ListUtils.isEmpty(card.bItems)) {
            container.removeAllViews();
            return;
        }

        // Height is twice the screen row height less a dimension offset; for example, row height
        // 250 and offset 20 give 480. Items after the first are not shown.
        container.removeAllViews();
        ClubVideoItemView videoItem = new ClubVideoItemView(mContext);
        container.addView(videoItem);
        videoItem.applyHeight(ScreenUtils.getInstance().getRowHeight() * 2 -
                AppContext.getContext().getResources().getDimensionPixelOffset(2131165773));
        videoItem.bindItem(card.bItems.get(0));
        videoItem.setTag(card.bItems.get(0));
        videoItem.setOnClickListener(this);

        maskView.setBanner(card.top_banner);
    }
}
