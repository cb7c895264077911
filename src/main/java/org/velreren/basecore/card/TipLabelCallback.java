package org.velreren.basecore.card;

import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecore.card.item.CardItem;

/**
 * Supplies the tip-label rows a CardAdapter shows after its cards; positions are counted from the
 * first tip label.
 */
public interface TipLabelCallback {
    int getCount();

    CardItem getItem(int position);

    View getView(int position, View convertView, ViewGroup parent);

    int getItemViewType(int position);
}
