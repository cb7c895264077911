package com.iqiyi.video.qyplayersdk.cupid.cooperate;

/**
 * Arbitrates between the ads on the player: each ad registers an {@link AdItem} (its priority,
 * screen rectangle and listener) and is told by the manager whether it may show.
 */
public interface ICooperateManager {

    /** The registered item of the given priority, or null. */
    AdItem getItem(int adPriority);

    /** Registers the item (or updates it) and answers whether it may show now. */
    boolean showOrAdd(AdItem item);

    void removeAd(AdItem item);

    /** Drops the item of the given priority without asking the others to come back. */
    void justRemoveItem(int adPriority);

    /** The item's coordinates changed: the manager weighs the overlaps again. */
    void notifyAdItemUpdated(AdItem item);

    /** Asks to show the whole-corner ad; true when no other ad is in its way. */
    boolean requestShowWholeCornerAdItem(AdItem item);

    void requestRemoveWholeCornerAdItem();
}
