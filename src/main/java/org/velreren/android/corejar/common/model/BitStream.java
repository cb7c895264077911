/*
 * Maps each bit-stream level to an integer code and back: every constant stores its code, and
 * getObjectByValue turns a code into a constant through a switch that has one case for each of the
 * fourteen constants.
 */
package org.velreren.android.corejar.common.model;

public enum BitStream {

    BS_150(100), BS_Standard(200), BS_High(300), BS_Super(400),
    /**
     * BS_720_ORIG is declared before BS_720 although its code 590 is higher, so ordinal() and
     * compareTo() do not follow the numeric codes.
     */
    BS_720_ORIG(590),
    BS_720(500), BS_1080(600), BS_1080_50(610), BS_1080_6M(660), BS_1080_8M(670), BS_1080_ORIG(690), BS_2K(700), BS_2K_ORIG(790), BS_4K(800);

    private final int value;

    public int getValue() {
        return value;
    }

    private BitStream(int value) {
        this.value = value;
    }

    /**
     * An unknown code, such as 0 or 550, falls back to BS_High, so callers cannot tell it apart
     * from a real 300.
     */
    public static BitStream getObjectByValue(int value) {
        switch(value) {
            case 100:
                return BS_150;
            case 200:
                return BS_Standard;
            case 300:
                return BS_High;
            case 400:
               return BS_Super;
            case 500:
                return BS_720;
            case 590:
               return BS_720_ORIG;
            case 600:
                return BS_1080;
            case 610:
                return BS_1080_50;
            case 660:
                return BS_1080_6M;
            case 670:
                return BS_1080_8M;
            case 690:
                return BS_1080_ORIG;
            case 700:
                return BS_2K;
            case 790:
                return BS_2K_ORIG;
            case 800:
                return BS_4K;
            default:
                return BS_High;
        }

    }

}
