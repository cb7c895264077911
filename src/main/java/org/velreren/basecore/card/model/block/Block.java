package org.velreren.basecore.card.model.block;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * One block of a card's index: its name, the ids of its items, the items themselves and how the
 * block is shown.
 */
public class Block implements Serializable {

    private static final long serialVersionUID = 1L;

    public transient Card card;
    public String block;
    public List<String> ids;
    public List<_B> itemList;
    public String showType;
    public String pType;
}
