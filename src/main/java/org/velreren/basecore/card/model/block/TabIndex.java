package org.velreren.basecore.card.model.block;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecore.card.model.Card;

/**
 * The tabs of a tabbed card and which one is current.
 */
public class TabIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    public int tab_size;
    public int current_tab;
    public transient Card card;
    public List<Tab> tabs;
}
