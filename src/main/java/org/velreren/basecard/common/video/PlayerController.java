package org.velreren.basecard.common.video;

/**
 * Control of a card video's player panel.
 */
public interface PlayerController {
    /** True when the layers stay shown instead of hiding after a delay. */
    boolean isAlwaysShowLayer();
}
