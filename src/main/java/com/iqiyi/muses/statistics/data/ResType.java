/*
 * Resource kinds, each carrying the integer returned by getBiValue. AUDIO through DUB hold 1 to 18
 * in declaration order, so ordinal()+1 matches for them. CUSTOM_RES holds -1, so read getBiValue
 * instead of deriving the value from the ordinal.
 */
package com.iqiyi.muses.statistics.data;

import keep.KeepAnnotation;

@KeepAnnotation
public enum ResType {
    @KeepAnnotation
    AUDIO(1),
    @KeepAnnotation
    FILTER(2),
    @KeepAnnotation
    STICKER(3),
    @KeepAnnotation
    CAMERA_ITEM(4),
    @KeepAnnotation
    FONT(5),
    @KeepAnnotation
    EFFECT(6),
    @KeepAnnotation
    TRANSITION(7),
    @KeepAnnotation
    VIDEO(8),
    @KeepAnnotation
    AUDIO_EFFECT(9),
    @KeepAnnotation
    FONT_EFFECT(10),
    @KeepAnnotation
    FONT_ART(11),
    @KeepAnnotation
    ANIMATION_VIDEO(12),
    @KeepAnnotation
    ANIMATION_STICKER(13),
    @KeepAnnotation
    ANIMATION__FONT(14),
    @KeepAnnotation
    VIDEO_TEMPLATE(15),
    @KeepAnnotation
    CANVAS(16),
    @KeepAnnotation
    TEMPLATE(17),
    @KeepAnnotation
    DUB(18),
    @KeepAnnotation CUSTOM_RES(-1);

    private final int biValue;

    ResType(int biValue) {
        this.biValue = biValue;
    }

    public final int getBiValue() {
        return biValue;
    }


}
