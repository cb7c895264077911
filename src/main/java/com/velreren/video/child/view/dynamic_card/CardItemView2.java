/*
 * A card cell with one album item view and a text label. It fills the item view from a card item,
 * writes count into the label, stores the item as its tag, and reports view type "2" with the item
 * view's ratio.
 */
package com.velreren.video.child.view.dynamic_card;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.BItemView;

import cardview.BaseCardItemView;

import org.velreren.basecore.card.model.item._B;

public class CardItemView2 extends BaseCardItemView {
    @BindView(2131362001)
    BItemView album_num_1;
    private int count;

    @BindView(2131364939)
    TextView mTv;

    @Override // cardview.BaseCardItemView
    public void setCardData(_B cardItem) {
        // Uses setItem, whereas the type-1 cell uses setItemData.
        this.album_num_1.setItem(cardItem);
        // The label shows count as decimal text, so for example 12 becomes "12".
        this.mTv.setText(this.count + "");
        setTag(cardItem);
    }

    @Override // cardview.BaseCardItemView
    public int getLayoutId() {
        return 2131558621;
    }

    @Override // cardview.BaseCardItemView
    public String getViewType() {
        return "2";
    }

    @Override // cardview.BaseCardItemView
    public float getItemRatio() {
        // The ratio comes from the bound item view, so the binding must have run first.
        return this.album_num_1.getRatio();
    }

    @Override // cardview.BaseCardItemView
    public void reset() {
    }

    public CardItemView2(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
    }
}
