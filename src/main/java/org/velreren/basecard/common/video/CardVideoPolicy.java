package org.velreren.basecard.common.video;

/**
 * Feature flags of a card video: ability n is bit n of the ability mask.
 */
public class CardVideoPolicy {
    public long abilities;

    public boolean hasAbility(int ability) {
        return ability >= 0 && ability < 64 && (abilities & (1L << ability)) != 0;
    }
}
