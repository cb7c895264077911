package org.velreren.basecard.common.video.constants;

/**
 * Window modes of a card video view; only LANDSCAPE is checked in the shown code, for touch
 * interception and full screen.
 */
public enum CardVideoWindowMode {
    PORTRAIT,
    LANDSCAPE,
    FULL_PORTRAIT,
    /** The small floating window. */
    TINY
}
