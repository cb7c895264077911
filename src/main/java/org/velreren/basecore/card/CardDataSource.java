package org.velreren.basecore.card;

import org.velreren.basecore.card.item.CardItem;

/**
 * Supplies the cards a CardAdapter lists before its tip labels.
 */
public interface CardDataSource {
    int getCardCount();

    CardItem getCard(int index);

    int getItemViewType(int position);
}
