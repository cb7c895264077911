package org.velreren.basecore.card.model;

import java.io.Serializable;

import org.velreren.basecore.card.model.unit.Divider;

/**
 * What every card has, whether it came from the server or was made by the app: its id and
 * internal name, its show type, and its top and bottom backgrounds with their dividers.
 */
public abstract class BaseCard implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Where a card came from: parsed from the server's page, or made by the app. */
    public enum CardFromType {
        ORIGINAL,
        CUSTOM
    }

    public String id;
    public String internal_name;
    public int show_type;
    public int subshow_type;

    public boolean has_top_bg;
    public int top_bg_type;
    public boolean has_bottom_bg;
    public int bottom_bg_type;

    public Divider top_divider;
    public Divider bottom_divider;

    public abstract CardFromType getCardFromType();
}
