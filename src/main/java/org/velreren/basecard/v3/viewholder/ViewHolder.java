package org.velreren.basecard.v3.viewholder;

import android.view.View;

import org.velreren.basecard.v3.viewmodel.item.CardViewModel;
import org.velreren.basecard.v3.viewmodel.row.CardModelHolder;
import org.velreren.basecard.v3.viewmodel.row.RowModel;

/**
 * Views of one item of a row, kept as the item view's tag, with the position, row, item model and
 * card holder it was last bound to.
 */
public class ViewHolder {
    public final View rootView;
    protected int position;
    protected RowModel rowModel;
    protected CardViewModel itemModel;
    protected CardModelHolder cardHolder;

    public ViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRowModel(RowModel rowModel) {
        this.rowModel = rowModel;
    }

    public void setItemModel(CardViewModel itemModel) {
        this.itemModel = itemModel;
    }

    public void setCardHolder(CardModelHolder cardHolder) {
        this.cardHolder = cardHolder;
    }
}
