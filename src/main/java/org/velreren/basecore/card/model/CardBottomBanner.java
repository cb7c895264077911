package org.velreren.basecore.card.model;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecore.card.model.item._B;

/**
 * The banner under a card: whether it is shown and the items it holds.
 */
public class CardBottomBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean effective;
    public transient Card card;
    public List<_B> item_list;
}
