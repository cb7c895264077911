/*
 * Layout modes for a card video: three landscape percentages or fill, and three portrait modes.
 */
package org.velreren.basecard.common.video.consants;

public enum CardVideoSize {
    LANDSCAPE_FILL,
    LANDSCAPE_100,
    LANDSCAPE_75,
    LANDSCAPE_50,
    PORTRAIT_DEFAULT,
    PORTRAIT_WRAP_CONTENT,
    PORTRAIT_FIXED
}
