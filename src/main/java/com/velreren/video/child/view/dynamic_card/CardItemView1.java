/*
 * A card cell holding one album item view. It fills that view from a card item, stores the item as
 * its own tag, and reports view type "1" along with the item view's aspect ratio.
 */
package com.velreren.video.child.view.dynamic_card;

import android.content.Context;

import butterknife.BindView;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.BItemView;

import cardview.BaseCardItemView;

import org.velreren.basecore.card.model.item._B;

public class CardItemView1 extends BaseCardItemView {
    @BindView(2131362001)
    BItemView album_num_1;

    @Override // cardview.BaseCardItemView
    public void setCardData(_B cardItem) {
        // The tag is set after the child is filled and replaces any earlier tag.
        this.album_num_1.setItemData(cardItem, false);
        setTag(cardItem);
    }

    @Override // cardview.BaseCardItemView
    public int getLayoutId() {
        return 2131558620;
    }

    @Override // cardview.BaseCardItemView
    public String getViewType() {
        return "1";
    }

    @Override // cardview.BaseCardItemView
    public float getItemRatio() {
        // The ratio comes from the child, so the child must be bound before this is called.
        return this.album_num_1.getRatio();
    }

    /**
     * Empty, so nothing in this cell is cleared between items.
     */
    @Override // cardview.BaseCardItemView
    public void reset() {
    }

    public CardItemView1(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
    }
}
