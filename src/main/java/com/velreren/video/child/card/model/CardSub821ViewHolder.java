/*
 * Shows a card of type 821 as four merchandise views and a title, and reports each item's
 * exposure. bindView fills the views by index and tags each one with its item. When the holder is
 * attached to the window, the tagged item of each visible view is reported, unless a hasShown
 * extra on the item marks it as already reported.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.score.view.PadMerchItemView;
import com.velreren.video.child.widget.PadCardTitle;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_layout_sub_821, mType = 821)
public class CardSub821ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    List<PadMerchItemView> merchViews;
    PadCardTitle title;

    public CardSub821ViewHolder(Context context, View itemView) {
        super(context, itemView);
        merchViews = new ArrayList<>();
        merchViews.add(itemView.findViewById(R.id.merchandise0));
        merchViews.add(itemView.findViewById(R.id.merchandise1));
        merchViews.add(itemView.findViewById(R.id.merchandise2));
        merchViews.add(itemView.findViewById(R.id.merchandise3));
        title = itemView.findViewById(R.id.cardTitleView);

        for (PadMerchItemView item : merchViews) {
            item.setOnClickListener(this::onClick);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {
        for (int i = 0; i < merchViews.size(); i++) {
            PadMerchItemView itemView = merchViews.get(i);
            // Checks the view's current visibility, so views that bindView left INVISIBLE for
            // missing items are skipped.
            if (itemView.getVisibility() == View.VISIBLE) {
                reportItemShown(itemView);
            }
        }
    }

    private void reportItemShown(PadMerchItemView itemView) {
        if (itemView.getTag() instanceof _B){
            _B cardItem = (_B) itemView.getTag();
            // The marker is stored on the item itself. An item is therefore reported only once
            // over later attaches, for example after the card scrolls off and back, as long as the
            // same item object stays bound. The block name joins the tabCode and goodsId extras,
            // as in goods_<tabCode>_<goodsId>.
            if (!"true".equals(cardItem.getStrOtherInfo("hasShown"))) {
                PingbackHelper.sendBlock(mBabelStatics, "goods_" + cardItem.getStrOtherInfo("tabCode") + "_" + cardItem.getStrOtherInfo("goodsId"));
                cardItem.putStrOtherInfo("hasShown", "true");
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    protected void bindView(Card data, int rowPos) {
        super.bindView(data, rowPos);

        // Only a null list hides the card. An empty list keeps it visible with all four views
        // INVISIBLE; INVISIBLE rather than GONE keeps each slot's space in the row.
        if (data.bItems == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        int size = data.bItems.size();
        for (int i = 0; i < merchViews.size(); i++) {
            if (i >= size) {
                merchViews.get(i).setVisibility(View.INVISIBLE);
                continue;
            }
            PadMerchItemView view = merchViews.get(i);
            view.setVisibility(View.VISIBLE);
            view.bindItem(data.bItems.get(i));
            view.setTag(data.bItems.get(i));
        }
        title.bind(data, mBabelStatics);
    }
}
