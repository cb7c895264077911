package org.velreren.basecore.card.model.item;

import org.velreren.basecore.card.model.unit.FilterLeaf;

/**
 * A group of filter leaves of a card; its sub id and sub name are also its id and name as a leaf.
 */
public class FilterLeafGroup extends FilterLeaf {

    private static final long serialVersionUID = 1L;

    public String subId;
    public String subName;
}
