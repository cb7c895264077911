package org.teldetix.video.constants;

/** Look of the player page: the full player, or the simple one used by recording and previews. */
public enum PlayerStyle {
    DEFAULT,
    SIMPLE
}
