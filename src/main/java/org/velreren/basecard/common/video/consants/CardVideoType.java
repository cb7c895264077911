/*
 * Plain enum with four constants and no fields or behavior.
 */
package org.velreren.basecard.common.video.consants;

/**
 * video type.
 */
public enum CardVideoType {
    DEFAULT,
    SPECIAL,
    AD,
    LIVE
}
