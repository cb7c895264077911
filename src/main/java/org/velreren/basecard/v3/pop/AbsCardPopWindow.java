package org.velreren.basecard.v3.pop;

/**
 * Empty abstract base for card pop windows.
 */
public abstract class AbsCardPopWindow {
}
