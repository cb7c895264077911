/*
 * A card cell with one album item view. setCardData passes the item to that view and tags the cell
 * with it; the cell reports view type "3" and takes its ratio from the item view.
 */
package com.velreren.video.child.view.dynamic_card;

import android.content.Context;

import butterknife.BindView;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.BItemView;

import cardview.BaseCardItemView;

import org.velreren.basecore.card.model.item._B;

public class CardItemView3 extends BaseCardItemView {
    @BindView(2131362001)
    BItemView album_num_1;

    @Override // cardview.BaseCardItemView
    public void setCardData(_B cardItem) {
        this.album_num_1.setItem(cardItem);
        // The tag is set only after the child has been filled.
        setTag(cardItem);
    }

    @Override // cardview.BaseCardItemView
    public int getLayoutId() {
        return 2131558622;
    }

    @Override // cardview.BaseCardItemView
    public String getViewType() {
        return "3";
    }

    @Override // cardview.BaseCardItemView
    public float getItemRatio() {
        // The ratio comes from the child, which must already be bound.
        return this.album_num_1.getRatio();
    }

    /**
     * Empty, so no state is cleared between items.
     */
    @Override // cardview.BaseCardItemView
    public void reset() {
    }

    public CardItemView3(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
    }
}
