package org.velreren.basecore.card.model.block;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecore.card.model.item.TabItem;
import org.velreren.basecore.card.model.item._B;

/**
 * One tab page of a tabbed card: the tab's own item, the items it shows and its bottom banner
 * items.
 */
public class Tab implements Serializable {

    private static final long serialVersionUID = 1L;

    public TabItem tabItem;
    public List<_B> items;
    public List<_B> bottomBanner;
}
