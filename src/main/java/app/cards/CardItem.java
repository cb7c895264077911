/*
 * Card model giving holders a title, data, block id and view type.
 */
package app.cards;

import org.velreren.basecore.card.model.item._B;

/**
 * 在UI层使用的CardItem,支持多态
 */
public interface CardItem {
    String getTitle();


    _B getData();

    String getBlockId();

    int getType();
}
