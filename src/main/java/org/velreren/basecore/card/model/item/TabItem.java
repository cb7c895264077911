package org.velreren.basecore.card.model.item;

/**
 * One tab of a card's tab bar: its card type and sub type, with the item's texts, click event and
 * statistics.
 */
public class TabItem extends _ITEM {

    private static final long serialVersionUID = 1L;

    public int ctype;
    public int stype;
}
