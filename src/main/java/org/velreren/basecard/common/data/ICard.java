package org.velreren.basecard.common.data;

/**
 * Marker interface for card data; the only member is the enum telling which card group a card
 * comes from.
 */
public interface ICard {
    /**
     * card from default card group or custom card group
     */
    enum CardSource{
        /**
         * belong to default card
         */
        DEFAULT,
        /**
         * belong to custom card
         */
        CUSTOM
    }

}
