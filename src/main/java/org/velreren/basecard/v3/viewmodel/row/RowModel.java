package org.velreren.basecard.v3.viewmodel.row;

/**
 * A row of a card; the holders of its items are given the row's card holder.
 */
public interface RowModel {
    CardModelHolder getCardHolder();
}
