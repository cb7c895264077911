package org.velreren.basecore.card.model.item;

/**
 * One sort option of a card: its number, its label and the label's colour when selected.
 */
public class Sort extends _ITEM {

    private static final long serialVersionUID = 1L;

    public int sortNum;
    public String sortText;
    public String selected_color;
}
