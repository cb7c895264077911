package org.velreren.basecore.card.model;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecore.card.model.item._B;

/**
 * The title bar of a card: its name and subname, icon, title style, and the items shown in it
 * (e.g. "more" links); shown only when effective.
 */
public class CardTopBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The card the banner belongs to. */
    public transient Card card;
    /** Whether the banner is shown ("effective": 1). */
    public boolean effective;
    public String card_name;
    public String subname;
    public String icon;
    public String icon_bigger;
    public String icon_size;
    public String icon_type;
    public String title_style;
    public List<_B> item_list;
}
