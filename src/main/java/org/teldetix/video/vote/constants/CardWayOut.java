/*
 * Declares two constants, PLAY and DLAN, with no fields or methods.
 */
package org.teldetix.video.vote.constants;

/**
 * 卡片退场
 */
public enum CardWayOut {
    PLAY,
    DLAN
}
