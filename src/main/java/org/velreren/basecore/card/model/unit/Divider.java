package org.velreren.basecore.card.model.unit;

import java.io.Serializable;

import org.velreren.basecore.card.model.BaseCard;

/**
 * The divider above or below a card: whether it is drawn, its type and its theme (the card's
 * background mode). It belongs to that card.
 */
public class Divider implements Serializable {

    private static final long serialVersionUID = 1L;

    public transient BaseCard card;
    public boolean has_divider;
    public int divider_type;
    public String divider_theme;

    public Divider(BaseCard card) {
        this.card = card;
    }
}
